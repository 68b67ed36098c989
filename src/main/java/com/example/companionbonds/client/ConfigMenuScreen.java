/*
 * Shows a panel of settings carried by an OpenConfigScreenPayload, lets the user browse them by
 * category and, when the payload allows editing, change them with mouse, wheel or keyboard. The
 * payload's tab-separated text is parsed into Option objects and a first-seen-ordered category
 * list, and every draw, hit test and key handler then works on visibleOptions(), the current
 * category's options, rebuilt on each call. Panel geometry lives in fields that layout()
 * recomputes from field_22789 and field_22790 at the start of each frame and of each mouse
 * handler, and small getters derive every rectangle from those fields. The mouse hit tests repeat
 * the row and control arithmetic of the draw methods, so the two must change together. Each
 * accepted edit updates the local Option value before handing its key and new text to
 * ConfigMenuUpdateSender.send, and reload() swaps in a new payload while keeping the selection and
 * scroll positions where it can.
 */
package com.example.companionbonds.client;

import com.example.companionbonds.network.OpenConfigScreenPayload;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;
import org.lwjgl.glfw.GLFW;

/**
 * Draws and hit-tests every control itself from integer rectangles rather than adding child
 * objects, so focus, hover, dragging and scrolling are all tracked in the fields below.
 */
public final class ConfigMenuScreen extends class_437 {
    /**
     * Largest panel size; layout() shrinks the panel to fit smaller areas but never enlarges it
     * past these.
     */
    private static final int PANEL_W = 430;
    private static final int PANEL_H = 270;
    /**
     * Option row pitch, including the 2-pixel gap under each card; optionRowHeight() switches to
     * the compact 26 once the panel is shorter than 190.
     */
    private static final int OPTION_ROW_H = 30;
    private static final int COMPACT_OPTION_ROW_H = 26;
    /**
     * Category row pitch; each card is drawn 18 high, leaving a 2-pixel gap.
     */
    private static final int CATEGORY_ROW_H = 20;
    /**
     * Track widths; while a scrollbar is shown, row content stops this width plus 6 (options) or
     * plus 5 (categories) short of the panel's right edge.
     */
    private static final int OPTIONS_SCROLLBAR_W = 6;
    private static final int CATEGORY_SCROLLBAR_W = 5;

    // Opaque warm parchment palette.
    private static final int COLOR_PANEL = 0xFFF5E8CA;
    private static final int COLOR_PANEL_INNER = 0xFFEAD9B5;
    private static final int COLOR_HEADER = 0xFF637D52;
    private static final int COLOR_HEADER_DARK = 0xFF49613D;
    private static final int COLOR_CARD = 0xFFF8EFD9;
    private static final int COLOR_CARD_ALT = 0xFFF2E5C8;
    private static final int COLOR_CARD_HOVER = 0xFFFFF7E5;
    private static final int COLOR_CARD_SELECTED = 0xFFE3EDCD;
    private static final int COLOR_BORDER = 0xFF8D704E;
    private static final int COLOR_BORDER_SOFT = 0xFFC2A477;
    private static final int COLOR_TEXT = 0xFF3E3428;
    private static final int COLOR_TEXT_SOFT = 0xFF6C5E4D;
    private static final int COLOR_CREAM = 0xFFFFF4D6;
    private static final int COLOR_GOLD = 0xFFD5A946;
    private static final int COLOR_GREEN = 0xFF54775A;
    private static final int COLOR_GREEN_LIGHT = 0xFFE4F2D5;
    private static final int COLOR_OFF = 0xFF91665E;
    private static final int COLOR_OFF_LIGHT = 0xFFFFE3DA;
    private static final int COLOR_CONTROL = 0xFFDFCCAA;
    private static final int COLOR_CONTROL_HOVER = 0xFFF0DCB7;

    /**
     * Every parsed option in payload order; the current category's slice is filtered out on demand
     * by visibleOptions().
     */
    private final List<Option> options = new ArrayList<>();
    /**
     * Distinct categories in first-seen order; parse() always leaves at least one entry.
     */
    private final List<String> categories = new ArrayList<>();
    /**
     * When false the controls are greyed and every edit path returns before changing a value,
     * though rows can still be focused and scrolled.
     */
    private boolean canEdit;
    /**
     * Index into categories; reload() and selectCategory() keep it in range.
     */
    private int categoryIndex;
    /**
     * Index of the first category row drawn in the side list; forced to 0 in compact layout.
     */
    private int categoryScroll;
    /**
     * Index into visibleOptions() of the first option row drawn; reset to 0 when the selected
     * category changes.
     */
    private int scroll;
    /**
     * Index into visibleOptions(), not into options, so it only has meaning together with
     * categoryIndex.
     */
    private int focusedOptionIndex;
    /**
     * Which pane keyboard input goes to: true for the options list, false for categories. It also
     * decides which panel gets the gold outline.
     */
    private boolean optionsFocused;

    /**
     * Panel rectangle written by layout(); all other geometry is derived from it.
     */
    private int x, y, w, h;
    /**
     * Heights of the header and footer bands; a footerH of 0 means no footer is drawn.
     */
    private int headerH;
    private int footerH;
    /**
     * Vertical band shared by the category and options panels; contentBottom is never above
     * contentTop.
     */
    private int contentTop;
    private int contentBottom;
    /**
     * True when the panel is narrower than 344: categories then collapse into a single arrow
     * selector above the options.
     */
    private boolean compactLayout;
    /**
     * Set by a button-0 press in a scrollbar's hit box and cleared on release; each press sets one
     * and clears the other.
     */
    private boolean draggingOptionsScrollbar;
    private boolean draggingCategoryScrollbar;

    /**
     * Reads edit permission and entries once; geometry fields stay zero until layout() runs.
     */
    public ConfigMenuScreen(OpenConfigScreenPayload payload) {
        super(class_2561.method_43471("screen.companion_bonds.config"));
        this.canEdit = payload.canEdit();
        parse(payload.serializedEntries());
    }

    public void reload(OpenConfigScreenPayload payload) {
        // The category is remembered by name because the new entries may list categories in a
        // different order.
        String previousCategory = currentCategory();
        int previousIndex = categoryIndex;
        int previousScroll = scroll;
        int previousCategoryScroll = categoryScroll;
        int previousFocusedOption = focusedOptionIndex;

        this.canEdit = payload.canEdit();
        options.clear();
        categories.clear();
        parse(payload.serializedEntries());

        // If the old category still exists it stays selected; otherwise the old index is clamped,
        // so index 5 with 3 new categories selects index 2.
        int restoredIndex = categories.indexOf(previousCategory);
        if (restoredIndex >= 0) {
            this.categoryIndex = restoredIndex;
        } else {
            this.categoryIndex = Math.max(0, Math.min(previousIndex, categories.size() - 1));
        }

        // Old scroll and focus positions are reapplied and then clamped, since the new category
        // may hold fewer options than before.
        this.scroll = previousScroll;
        this.categoryScroll = previousCategoryScroll;
        this.focusedOptionIndex = previousFocusedOption;
        clampScroll();
        ensureSelectedCategoryVisible();
        clampFocusedOption();
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    protected void method_25426() {
        // Recomputes geometry and pulls category scroll, option scroll and focus back into range
        // for the current size.
        layout();
        clampScroll();
        ensureSelectedCategoryVisible();
        clampFocusedOption();
    }

    private void layout() {
        // With field_22789 and field_22790 both at least 96 a 6-pixel margin is kept on each side,
        // otherwise only 2.
        int margin = this.field_22789 >= 96 && this.field_22790 >= 96 ? 6 : 2;
        // Example: sizes 320 by 240 give w = min(430, 308) = 308 and h = min(270, 228) = 228,
        // centred at x = y = 6; both stay at least 1 even for tiny sizes.
        this.w = Math.max(1, Math.min(PANEL_W, this.field_22789 - margin * 2));
        this.h = Math.max(1, Math.min(PANEL_H, this.field_22790 - margin * 2));
        this.x = (this.field_22789 - w) / 2;
        this.y = (this.field_22790 - h) / 2;
        // Continuing the example, 308 < 344 selects the compact layout.
        this.compactLayout = w < 344;
        // The header shrinks below h 150, and the footer steps from 24 to 18 to 0 as h drops below
        // 180 and 128; h = 228 keeps 38 and 24.
        this.headerH = h < 150 ? 26 : 38;
        this.footerH = h < 128 ? 0 : (h < 180 ? 18 : 24);
        // Content starts 5 pixels under the header and ends 5 above the footer: 6 + 38 + 5 = 49
        // and 6 + 228 - 24 - 5 = 205 in the example.
        this.contentTop = Math.min(y + h, y + headerH + 5);
        this.contentBottom = Math.max(contentTop, y + h - footerH - 5);
        // Clamping after each layout keeps scroll offsets valid when a smaller size leaves fewer
        // visible rows.
        clampCategoryScroll();
        clampScroll();
    }

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float partialTick) {
        // Geometry is recomputed every frame from the current field_22789 and field_22790.
        layout();
        method_25420(g, mouseX, mouseY, partialTick);
        g.method_25294(x - 3, y - 3, x + w + 3, y + h + 3, 0xB8000000); // fade behind the menu only

        g.method_25294(x, y, x + w, y + h, COLOR_PANEL);
        outline(g, x, y, w, h, COLOR_BORDER);
        if (w > 8 && h > 8) outline(g, x + 3, y + 3, w - 6, h - 6, COLOR_BORDER_SOFT);

        // Later calls paint over earlier ones, so the description tooltip goes last to lie above
        // both panels.
        drawHeader(g);
        drawCategories(g, mouseX, mouseY);
        drawOptions(g, mouseX, mouseY);
        drawFooter(g);
        drawHoveredDescription(g, mouseX, mouseY);
    }

    private void drawHeader(class_332 g) {
        if (headerH <= 0 || w <= 2) return;
        int bottom = Math.min(y + h, y + headerH);
        g.method_25294(x + 1, y + 1, x + w - 1, bottom, COLOR_HEADER);
        g.method_25294(x + 1, Math.max(y + 1, bottom - 3), x + w - 1, bottom, COLOR_HEADER_DARK);
        // The title needs headerH of at least 15 and the permission line at least 34, so the
        // 26-pixel short header shows only the title.
        if (headerH >= 15) drawCentered(g, trim(this.field_22785.getString(), Math.max(20, w - 30)), x + w / 2, y + 7, COLOR_CREAM);
        if (headerH >= 34) {
            String sub = canEdit ? "Server settings • Changes save immediately" : "Read only • Operator permission required";
            drawCentered(g, trim(sub, Math.max(20, w - 24)), x + w / 2, y + 21, canEdit ? 0xFFE7F4D8 : 0xFFFFDDD4);
        }
    }

    private void drawCategories(class_332 g, int mouseX, int mouseY) {
        if (compactLayout) {
            drawCompactCategorySelector(g, mouseX, mouseY);
            return;
        }

        int cx = categoryPanelX();
        int cy = categoryPanelY();
        int cw = categoryPanelWidth();
        int ch = categoryPanelHeight();
        if (cw <= 1 || ch <= 1) return;

        g.method_25294(cx, cy, cx + cw, cy + ch, COLOR_PANEL_INNER);
        // The category panel takes the gold outline while it has keyboard focus; the options panel
        // does the reverse.
        outline(g, cx, cy, cw, ch, optionsFocused ? COLOR_BORDER_SOFT : COLOR_GOLD);

        int maxRows = maxVisibleCategoryRows();
        if (maxRows <= 0) return;

        // Re-clamped before drawing so the row loop never starts past the last category.
        clampCategoryScroll();
        boolean needsScrollbar = categories.size() > maxRows;
        // Rows stop 10 pixels short of the right edge while a scrollbar is drawn and 3 otherwise;
        // method_25402 repeats this arithmetic for its hit test.
        int contentRight = needsScrollbar ? cx + cw - (CATEGORY_SCROLLBAR_W + 5) : cx + cw - 3;

        for (int row = 0; row < maxRows; row++) {
            int index = categoryScroll + row;
            if (index >= categories.size()) break;
            // Rows start 4 pixels below the panel top and advance by CATEGORY_ROW_H.
            int yy = cy + 4 + row * CATEGORY_ROW_H;
            boolean selected = index == categoryIndex;
            boolean hover = inside(mouseX, mouseY, cx + 3, yy, contentRight - cx - 3, CATEGORY_ROW_H - 2);
            // Selection outranks hover, which outranks the alternating stripe chosen by on-screen
            // row rather than list index.
            int fill = selected ? COLOR_CARD_SELECTED : hover ? COLOR_CARD_HOVER : row % 2 == 0 ? COLOR_CARD : COLOR_CARD_ALT;
            g.method_25294(cx + 3, yy, contentRight, yy + CATEGORY_ROW_H - 2, fill);
            if (selected) outline(g, cx + 3, yy, contentRight - cx - 3, CATEGORY_ROW_H - 2, optionsFocused ? COLOR_BORDER_SOFT : COLOR_GREEN);
            // The name keeps a 7-pixel left inset and is shortened with an ellipsis by trim() when
            // it does not fit.
            g.method_51433(field_22793, trim(categories.get(index), Math.max(12, contentRight - cx - 13)), cx + 7, yy + 5, selected ? COLOR_GREEN : COLOR_TEXT, false);
        }

        drawCategoryScrollbar(g, mouseX, mouseY, maxRows);
    }

    private void drawCompactCategorySelector(class_332 g, int mouseX, int mouseY) {
        int cx = categoryPanelX();
        int cy = categoryPanelY();
        int cw = categoryPanelWidth();
        // At most 20 high, and 0 rather than negative when the content band has no room.
        int ch = Math.min(20, Math.max(0, contentBottom - cy));
        if (cw <= 1 || ch <= 1) return;

        g.method_25294(cx, cy, cx + cw, cy + ch, COLOR_PANEL_INNER);
        outline(g, cx, cy, cw, ch, optionsFocused ? COLOR_BORDER_SOFT : COLOR_GOLD);

        // Each arrow takes a sixth of the width clamped to 16..24; a 292-wide selector gives 48,
        // held to 24.
        int arrowW = Math.min(24, Math.max(16, cw / 6));
        boolean leftHover = inside(mouseX, mouseY, cx + 2, cy + 2, arrowW, ch - 4);
        boolean rightHover = inside(mouseX, mouseY, cx + cw - arrowW - 2, cy + 2, arrowW, ch - 4);
        drawSmallButton(g, cx + 2, cy + 2, arrowW, ch - 4, "‹", leftHover, false, true);
        drawSmallButton(g, cx + cw - arrowW - 2, cy + 2, arrowW, ch - 4, "›", rightHover, false, true);
        // The name is centred between the arrows with 8 pixels of padding on each side.
        drawCentered(g, trim(currentCategory(), Math.max(12, cw - arrowW * 2 - 16)), cx + cw / 2, cy + Math.max(3, (ch - 8) / 2), COLOR_TEXT);
    }

    private void drawCategoryScrollbar(class_332 g, int mouseX, int mouseY, int maxRows) {
        // No scrollbar while every category fits.
        if (categories.size() <= maxRows || maxRows <= 0) return;
        int trackX = categoryScrollbarX();
        int trackY = categoryScrollbarY();
        int trackH = categoryScrollbarHeight();
        if (trackH <= 2) return;

        // maxScroll is held at 1 or more so the thumb position below never divides by zero.
        int maxScroll = Math.max(1, categories.size() - maxRows);
        // Thumb height is the visible share of the track, at least 12: a 100-high track showing 5
        // of 10 categories gets 50.
        int thumbH = Math.min(trackH, Math.max(12, (trackH * maxRows) / categories.size()));
        // The thumb travels over trackH - thumbH; with categoryScroll 2 of maxScroll 5 it sits (50
        // * 2) / 5 = 20 below the track top.
        int thumbY = trackY + ((trackH - thumbH) * categoryScroll) / maxScroll;
        // Hover area is 2 pixels wider than the track on each side, the same box
        // insideCategoryScrollbar() tests.
        boolean hover = inside(mouseX, mouseY, trackX - 2, trackY, CATEGORY_SCROLLBAR_W + 4, trackH);

        g.method_25294(trackX, trackY, trackX + CATEGORY_SCROLLBAR_W, trackY + trackH, 0xFFCCB58C);
        outline(g, trackX, trackY, CATEGORY_SCROLLBAR_W, trackH, COLOR_BORDER_SOFT);
        g.method_25294(trackX + 1, thumbY + 1, trackX + CATEGORY_SCROLLBAR_W - 1, thumbY + thumbH - 1,
                draggingCategoryScrollbar || hover ? COLOR_GREEN : 0xFF82966A);
    }

    private void drawOptions(class_332 g, int mouseX, int mouseY) {
        int ox = optionsPanelX();
        int oy = optionsPanelY();
        int ow = optionsPanelWidth();
        int oh = optionsPanelHeight();
        if (ow <= 1 || oh <= 1) return;

        g.method_25294(ox, oy, ox + ow, oy + oh, COLOR_PANEL_INNER);
        outline(g, ox, oy, ow, oh, optionsFocused ? COLOR_GOLD : COLOR_BORDER_SOFT);

        List<Option> visible = visibleOptions();
        int maxRows = maxVisibleOptionRows();
        if (maxRows <= 0) return;

        // Same bound as clampScroll(), applied to the list already built for this frame.
        scroll = Math.max(0, Math.min(scroll, Math.max(0, visible.size() - maxRows)));
        clampFocusedOption();
        boolean needsScrollbar = visible.size() > maxRows;
        // Content stops 12 pixels short of the right edge while a scrollbar is drawn and 3
        // otherwise; hoveredOption() and method_25402 use the same rule.
        int contentRight = needsScrollbar ? ox + ow - (OPTIONS_SCROLLBAR_W + 6) : ox + ow - 3;
        int rowH = optionRowHeight();

        for (int row = 0; row < maxRows; row++) {
            int index = scroll + row;
            if (index >= visible.size()) break;
            Option option = visible.get(index);
            int yy = oy + 4 + row * rowH;
            int rowLeft = ox + 3;
            int rowRight = contentRight;
            boolean hover = inside(mouseX, mouseY, rowLeft, yy, rowRight - rowLeft, rowH - 2);
            // A row shows as focused only while the options pane has keyboard focus;
            // focusedOptionIndex itself is kept either way.
            boolean focused = optionsFocused && index == focusedOptionIndex;
            int fill = focused ? COLOR_CARD_SELECTED : hover ? COLOR_CARD_HOVER : row % 2 == 0 ? COLOR_CARD : COLOR_CARD_ALT;
            g.method_25294(rowLeft, yy, rowRight, yy + rowH - 2, fill);
            if (focused) outline(g, rowLeft, yy, rowRight - rowLeft, rowH - 2, COLOR_GREEN);

            ControlLayout control = controlLayout(option, rowLeft, rowRight, yy, rowH);
            // The label gets whatever width the control leaves, less a 6-pixel gap.
            int labelRight = control.x - 6;
            g.method_51433(field_22793, trim(option.label, Math.max(12, labelRight - rowLeft - 8)), rowLeft + 7, yy + Math.max(4, (rowH - 10) / 2), COLOR_TEXT, false);

            drawOptionControl(g, option, control, mouseX, mouseY, focused);
        }

        // The message needs at least 18 pixels of panel height; parse() leads here when no line
        // was valid, leaving the lone General category empty.
        if (visible.isEmpty() && oh >= 18) g.method_51433(field_22793, "No settings in this section.", ox + 9, oy + 8, COLOR_TEXT_SOFT, false);
        drawOptionsScrollbar(g, mouseX, mouseY, visible.size(), maxRows);
    }

    private void drawOptionControl(class_332 g, Option option, ControlLayout control, int mouseX, int mouseY, boolean focused) {
        if (control.w <= 2 || control.h <= 2) return;
        // Only the exact type "bool" gets a switch; any other type string is drawn as a numeric
        // stepper.
        if (option.type.equals("bool")) {
            boolean enabled = option.booleanValue();
            boolean hover = inside(mouseX, mouseY, control.x, control.y, control.w, control.h);
            int fill = enabled ? COLOR_GREEN : COLOR_OFF;
            // Hover shades apply only when editable; without permission the fill is a flat grey
            // whatever the value.
            if (hover && canEdit) fill = enabled ? 0xFF648C69 : 0xFFA8786E;
            g.method_25294(control.x, control.y, control.x + control.w, control.y + control.h, canEdit ? fill : 0xFF938B7C);
            outline(g, control.x, control.y, control.w, control.h, focused ? COLOR_GOLD : COLOR_BORDER);
            drawCentered(g, enabled ? "ON" : "OFF", control.x + control.w / 2, control.y + Math.max(3, (control.h - 8) / 2), enabled ? COLOR_GREEN_LIGHT : COLOR_OFF_LIGHT);
            return;
        }

        // Stepper layout: minus button, value box and plus button with 2 pixels between each,
        // where sideW is the button width from controlLayout().
        int minusX = control.x;
        int valueX = control.x + control.sideW + 2;
        // With w 102 and sideW 20 the value box is 102 - 40 - 4 = 58 wide, and never less than 8.
        int valueW = Math.max(8, control.w - control.sideW * 2 - 4);
        int plusX = control.x + control.w - control.sideW;
        boolean minusHover = inside(mouseX, mouseY, minusX, control.y, control.sideW, control.h);
        boolean plusHover = inside(mouseX, mouseY, plusX, control.y, control.sideW, control.h);
        drawSmallButton(g, minusX, control.y, control.sideW, control.h, "−", minusHover, focused, canEdit);
        g.method_25294(valueX, control.y, valueX + valueW, control.y + control.h, 0xFFFFF8E8);
        outline(g, valueX, control.y, valueW, control.h, focused ? COLOR_GOLD : COLOR_BORDER_SOFT);
        drawCentered(g, trim(option.displayValue(), Math.max(8, valueW - 5)), valueX + valueW / 2, control.y + Math.max(3, (control.h - 8) / 2), COLOR_TEXT);
        drawSmallButton(g, plusX, control.y, control.sideW, control.h, "+", plusHover, focused, canEdit);
    }

    private void drawSmallButton(class_332 g, int bx, int by, int bw, int bh, String label, boolean hover, boolean focused, boolean enabled) {
        if (bw <= 1 || bh <= 1) return;
        // Disabled wins over hover, so read-only buttons never light up.
        int fill = !enabled ? 0xFFC5B9A2 : hover ? COLOR_CONTROL_HOVER : COLOR_CONTROL;
        g.method_25294(bx, by, bx + bw, by + bh, fill);
        outline(g, bx, by, bw, bh, focused ? COLOR_GOLD : COLOR_BORDER_SOFT);
        drawCentered(g, label, bx + bw / 2, by + Math.max(2, (bh - 8) / 2), enabled ? COLOR_TEXT : 0xFF82796B);
    }

    /**
     * Same geometry as the category scrollbar but with the wider track and a 14-pixel minimum
     * thumb.
     */
    private void drawOptionsScrollbar(class_332 g, int mouseX, int mouseY, int optionCount, int maxRows) {
        if (optionCount <= maxRows || maxRows <= 0) return;
        int trackX = optionsScrollbarX();
        int trackY = optionsScrollbarY();
        int trackH = optionsScrollbarHeight();
        if (trackH <= 2) return;
        int maxScroll = Math.max(1, optionCount - maxRows);
        int thumbH = Math.min(trackH, Math.max(14, (trackH * maxRows) / optionCount));
        int thumbY = trackY + ((trackH - thumbH) * scroll) / maxScroll;
        boolean hover = inside(mouseX, mouseY, trackX - 2, trackY, OPTIONS_SCROLLBAR_W + 4, trackH);
        g.method_25294(trackX, trackY, trackX + OPTIONS_SCROLLBAR_W, trackY + trackH, 0xFFCCB58C);
        outline(g, trackX, trackY, OPTIONS_SCROLLBAR_W, trackH, COLOR_BORDER_SOFT);
        g.method_25294(trackX + 1, thumbY + 1, trackX + OPTIONS_SCROLLBAR_W - 1, thumbY + thumbH - 1, draggingOptionsScrollbar || hover ? COLOR_GREEN : 0xFF82966A);
    }

    private void drawFooter(class_332 g) {
        if (footerH <= 0 || w <= 2) return;
        int fy = y + h - footerH;
        g.method_25294(x + 1, fy, x + w - 1, y + h - 1, 0xFFE3D0A9);
        g.method_25294(x + 1, fy, x + w - 1, fy + 1, COLOR_BORDER_SOFT);
        // The count covers only the current category's options.
        String count = visibleOptions().size() + " settings";
        int countW = field_22793.method_1727(count);
        // Below 170 wide the key hints are dropped and the category name with the count is centred
        // instead.
        if (w >= 170) {
            String hint = optionsFocused
                    ? "↑↓ move • ←→ change • Tab sections • Esc close"
                    : "↑↓ sections • Tab settings • Esc close";
            // Hints are trimmed to leave room for the right-aligned count plus 28 pixels of
            // padding.
            g.method_51433(field_22793, trim(hint, Math.max(12, w - countW - 28)), x + 10, fy + Math.max(4, (footerH - 9) / 2), COLOR_TEXT_SOFT, false);
            g.method_51433(field_22793, count, x + w - countW - 10, fy + Math.max(4, (footerH - 9) / 2), COLOR_GREEN, false);
        } else {
            drawCentered(g, trim(currentCategory() + " • " + count, Math.max(12, w - 16)), x + w / 2, fy + Math.max(4, (footerH - 9) / 2), COLOR_TEXT_SOFT);
        }
    }

    private void drawHoveredDescription(class_332 g, int mouseX, int mouseY) {
        // No tooltip when the area is smaller than 80 by 60.
        if (this.field_22789 < 80 || this.field_22790 < 60) return;
        Option option = hoveredOption(mouseX, mouseY);
        int anchorX = mouseX;
        int anchorY = mouseY;
        // With nothing under the pointer, a focused option still shows its description, anchored
        // mid-panel just below its row, so keyboard navigation gets it too.
        if (option == null && optionsFocused) {
            option = focusedOption();
            // row is negative when the focused option is scrolled above view; it is then placed as
            // the first row.
            int row = focusedOptionIndex - scroll;
            anchorX = optionsPanelX() + optionsPanelWidth() / 2;
            anchorY = optionsPanelY() + 4 + Math.max(0, row) * optionRowHeight() + optionRowHeight();
        }
        // Options with a null or blank description show no tooltip.
        if (option == null || option.description == null || option.description.isBlank()) return;

        // Text width is capped at 280 and at 20 less than field_22789, but kept at least 24.
        int maxTextWidth = Math.max(24, Math.min(280, this.field_22789 - 20));
        List<String> lines = new ArrayList<>();
        // The first line is the trimmed label; the description follows, wrapped to the same width.
        lines.add(trim(option.label, maxTextWidth));
        lines.addAll(wrap(option.description, maxTextWidth));

        int tooltipW = 0;
        for (String line : lines) tooltipW = Math.max(tooltipW, field_22793.method_1727(line));
        // Widest line plus 6 pixels of padding per side; each line takes 10 pixels and the box
        // adds 8, so three lines give 38.
        tooltipW = Math.min(maxTextWidth, tooltipW) + 12;
        int tooltipH = 8 + lines.size() * 10;

        int tx = anchorX + 12;
        int ty = anchorY + 10;
        // Flips to the left of or above the anchor when the box would come within 4 pixels of the
        // edge, then clamps it 4 pixels inside; a box wider than the area pins to x 4.
        if (tx + tooltipW > this.field_22789 - 4) tx = anchorX - tooltipW - 12;
        if (ty + tooltipH > this.field_22790 - 4) ty = anchorY - tooltipH - 10;
        tx = Math.max(4, Math.min(tx, Math.max(4, this.field_22789 - tooltipW - 4)));
        ty = Math.max(4, Math.min(ty, Math.max(4, this.field_22790 - tooltipH - 4)));

        g.method_25294(tx, ty, tx + tooltipW, ty + tooltipH, 0xF9FFF7E3);
        outline(g, tx, ty, tooltipW, tooltipH, COLOR_BORDER);
        for (int i = 0; i < lines.size(); i++) {
            int color = i == 0 ? COLOR_GREEN : COLOR_TEXT;
            g.method_51433(field_22793, lines.get(i), tx + 6, ty + 5 + i * 10, color, false);
        }
    }

    /**
     * Mirrors the row geometry of drawOptions() to find the option card under the pointer, or null
     * when no card is hit.
     */
    private Option hoveredOption(double mouseX, double mouseY) {
        int ox = optionsPanelX();
        int oy = optionsPanelY();
        int ow = optionsPanelWidth();
        int maxRows = maxVisibleOptionRows();
        if (maxRows <= 0) return null;
        List<Option> visible = visibleOptions();
        boolean needsScrollbar = visible.size() > maxRows;
        int contentRight = needsScrollbar ? ox + ow - (OPTIONS_SCROLLBAR_W + 6) : ox + ow - 3;
        int rowH = optionRowHeight();
        for (int row = 0; row < maxRows; row++) {
            int index = scroll + row;
            if (index >= visible.size()) break;
            int yy = oy + 4 + row * rowH;
            if (inside(mouseX, mouseY, ox + 3, yy, contentRight - ox - 3, rowH - 2)) return visible.get(index);
        }
        return null;
    }

    /**
     * Greedy word wrap: each newline-separated paragraph is filled word by word while the width
     * from method_1727 stays within maxWidth. Blank paragraphs yield no line, so empty lines in a
     * description are dropped.
     */
    private List<String> wrap(String text, int maxWidth) {
        List<String> lines = new ArrayList<>();
        if (text == null || text.isBlank()) return lines;
        for (String paragraph : text.split("\\n", -1)) {
            // Runs of whitespace separate words; the empty word that a blank paragraph splits into
            // is skipped below.
            String[] words = paragraph.trim().split("\\s+");
            String current = "";
            for (String word : words) {
                if (word.isEmpty()) continue;
                String candidate = current.isEmpty() ? word : current + " " + word;
                if (field_22793.method_1727(candidate) <= maxWidth) {
                    current = candidate;
                } else {
                    // The filled line is flushed and the word that did not fit starts the next
                    // one.
                    if (!current.isEmpty()) lines.add(current);
                    current = word;
                    // Break words that are wider than a whole line.
                    while (field_22793.method_1727(current) > maxWidth && current.length() > 1) {
                        // Shortens the slice one character at a time until it plus an ellipsis
                        // fits, keeping at least one character so each pass makes progress.
                        int cut = current.length() - 1;
                        while (cut > 1 && field_22793.method_1727(current.substring(0, cut) + "…") > maxWidth) cut--;
                        // The remainder carries on, so an overlong word becomes several
                        // ellipsis-ended pieces followed by its tail.
                        lines.add(current.substring(0, cut) + "…");
                        current = current.substring(cut);
                    }
                }
            }
            if (!current.isEmpty()) lines.add(current);
        }
        return lines;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Only button 0 is handled here; other buttons go straight to the base class.
        if (button != 0) return super.method_25402(mouseX, mouseY, button);
        // Geometry is refreshed first so hit tests use the current sizes.
        layout();

        // Hit tests run in a fixed order: category scrollbar or selector first, then the options
        // scrollbar, then option rows.
        if (!compactLayout) {
            // A press on the track starts a drag and jumps the list so the thumb centre follows
            // the pointer.
            if (insideCategoryScrollbar(mouseX, mouseY)) {
                draggingCategoryScrollbar = true;
                draggingOptionsScrollbar = false;
                setCategoryScrollFromScrollbar(mouseY);
                optionsFocused = false;
                return true;
            }

            int cx = categoryPanelX();
            int cy = categoryPanelY();
            int cw = categoryPanelWidth();
            int maxRows = maxVisibleCategoryRows();
            boolean needsScrollbar = categories.size() > maxRows;
            // Same bounds as drawCategories(); the two must change together.
            int contentRight = needsScrollbar ? cx + cw - (CATEGORY_SCROLLBAR_W + 5) : cx + cw - 3;
            for (int row = 0; row < maxRows; row++) {
                int index = categoryScroll + row;
                if (index >= categories.size()) break;
                int yy = cy + 4 + row * CATEGORY_ROW_H;
                if (inside(mouseX, mouseY, cx + 3, yy, contentRight - cx - 3, CATEGORY_ROW_H - 2)) {
                    selectCategory(index);
                    optionsFocused = false;
                    return true;
                }
            }
        } else {
            int cx = categoryPanelX();
            int cy = categoryPanelY();
            int cw = categoryPanelWidth();
            int ch = Math.min(20, Math.max(0, contentBottom - cy));
            int arrowW = Math.min(24, Math.max(16, cw / 6));
            if (inside(mouseX, mouseY, cx + 2, cy + 2, arrowW, ch - 4)) {
                moveCategory(-1);
                optionsFocused = false;
                return true;
            }
            if (inside(mouseX, mouseY, cx + cw - arrowW - 2, cy + 2, arrowW, ch - 4)) {
                moveCategory(1);
                optionsFocused = false;
                return true;
            }
            // Clicks elsewhere on the selector are consumed and only move focus back to
            // categories.
            if (inside(mouseX, mouseY, cx, cy, cw, ch)) {
                optionsFocused = false;
                return true;
            }
        }

        if (insideOptionsScrollbar(mouseX, mouseY)) {
            draggingOptionsScrollbar = true;
            draggingCategoryScrollbar = false;
            setScrollFromScrollbar(mouseY);
            optionsFocused = true;
            return true;
        }

        int ox = optionsPanelX();
        int oy = optionsPanelY();
        int ow = optionsPanelWidth();
        int maxRows = maxVisibleOptionRows();
        List<Option> visible = visibleOptions();
        boolean needsScrollbar = visible.size() > maxRows;
        int contentRight = needsScrollbar ? ox + ow - (OPTIONS_SCROLLBAR_W + 6) : ox + ow - 3;
        int rowH = optionRowHeight();
        for (int row = 0; row < maxRows; row++) {
            int index = scroll + row;
            if (index >= visible.size()) break;
            int yy = oy + 4 + row * rowH;
            int rowLeft = ox + 3;
            int rowRight = contentRight;
            if (!inside(mouseX, mouseY, rowLeft, yy, rowRight - rowLeft, rowH - 2)) continue;
            // Any click inside a row focuses it, even without edit permission.
            focusedOptionIndex = index;
            optionsFocused = true;
            Option option = visible.get(index);
            // Read-only: the click ends after focusing.
            if (!canEdit) return true;

            ControlLayout control = controlLayout(option, rowLeft, rowRight, yy, rowH);
            if (option.type.equals("bool")) {
                // A switch toggles only when the switch itself is hit; elsewhere in the row the
                // click just focuses it.
                if (inside(mouseX, mouseY, control.x, control.y, control.w, control.h)) toggleBoolean(option);
                return true;
            }
            // The minus button is the leftmost sideW pixels of the control.
            if (inside(mouseX, mouseY, control.x, control.y, control.sideW, control.h)) {
                changeNumber(option, -1);
                return true;
            }
            int plusX = control.x + control.w - control.sideW;
            if (inside(mouseX, mouseY, plusX, control.y, control.sideW, control.h)) {
                changeNumber(option, 1);
                return true;
            }
            // Clicks on the value box or the label are consumed without changing anything.
            return true;
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // While button 0 is held, each drag keeps updating whichever scrollbar the press grabbed,
        // even once the pointer leaves the track.
        if (button == 0 && draggingOptionsScrollbar) {
            setScrollFromScrollbar(mouseY);
            return true;
        }
        if (button == 0 && draggingCategoryScrollbar) {
            setCategoryScrollFromScrollbar(mouseY);
            return true;
        }
        return super.method_25403(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        // Release ends both drags; releases with no drag active go to the base class.
        if (button == 0 && (draggingOptionsScrollbar || draggingCategoryScrollbar)) {
            draggingOptionsScrollbar = false;
            draggingCategoryScrollbar = false;
            return true;
        }
        return super.method_25406(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Only vertical wheel movement is handled here.
        if (scrollY == 0) return super.method_25401(mouseX, mouseY, scrollX, scrollY);
        layout();

        // A negative scrollY moves forward by exactly one row or category per event, whatever its
        // magnitude.
        int direction = scrollY < 0 ? 1 : -1;
        // In compact layout the 20-pixel selector strip steps the category, wrapping at the ends.
        if (compactLayout && inside(mouseX, mouseY, categoryPanelX(), categoryPanelY(), categoryPanelWidth(), 20)) {
            moveCategory(direction);
            optionsFocused = false;
            return true;
        }
        // Over the category list the wheel scrolls the list without changing the selection.
        if (!compactLayout && inside(mouseX, mouseY, categoryPanelX(), categoryPanelY(), categoryPanelWidth(), categoryPanelHeight())) {
            categoryScroll = Math.max(0, Math.min(maxCategoryScroll(), categoryScroll + direction));
            return true;
        }
        // Anywhere else, even outside the options panel, the wheel scrolls the option rows.
        scroll = Math.max(0, Math.min(maxOptionScroll(), scroll + direction));
        return true;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            method_25419();
            return true;
        }
        // Tab swaps focus between the panes and scrolls the newly focused item into view.
        if (keyCode == GLFW.GLFW_KEY_TAB) {
            optionsFocused = !optionsFocused;
            if (optionsFocused) {
                clampFocusedOption();
                ensureFocusedOptionVisible();
            } else {
                ensureSelectedCategoryVisible();
            }
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_DOWN || keyCode == GLFW.GLFW_KEY_UP) {
            int direction = keyCode == GLFW.GLFW_KEY_DOWN ? 1 : -1;
            if (optionsFocused) moveFocusedOption(direction);
            else moveCategory(direction);
            return true;
        }
        // Left and Right change the focused option's value, or step categories while the category
        // pane has focus.
        if (keyCode == GLFW.GLFW_KEY_RIGHT || keyCode == GLFW.GLFW_KEY_LEFT) {
            int direction = keyCode == GLFW.GLFW_KEY_RIGHT ? 1 : -1;
            if (optionsFocused) changeFocusedOption(direction);
            else moveCategory(direction);
            return true;
        }
        // Enter or Space first moves focus into the options; only a second press activates the
        // focused option.
        if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER || keyCode == GLFW.GLFW_KEY_SPACE) {
            if (!optionsFocused) { optionsFocused = true; clampFocusedOption(); ensureFocusedOptionVisible(); }
            else activateFocusedOption();
            return true;
        }
        // Page keys move focus by one page of visible rows; while categories have focus they fall
        // through to the base class.
        if (optionsFocused && (keyCode == GLFW.GLFW_KEY_PAGE_UP || keyCode == GLFW.GLFW_KEY_PAGE_DOWN)) {
            int direction = keyCode == GLFW.GLFW_KEY_PAGE_DOWN ? 1 : -1;
            moveFocusedOption(direction * Math.max(1, maxVisibleOptionRows()));
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_HOME || keyCode == GLFW.GLFW_KEY_END) {
            if (optionsFocused) {
                // End focuses the last option, or 0 when the category is empty.
                focusedOptionIndex = keyCode == GLFW.GLFW_KEY_HOME ? 0 : Math.max(0, visibleOptions().size() - 1);
                ensureFocusedOptionVisible();
            } else {
                selectCategory(keyCode == GLFW.GLFW_KEY_HOME ? 0 : Math.max(0, categories.size() - 1));
            }
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    /**
     * Wraps with floorMod: stepping -1 from index 0 of 4 categories selects index 3.
     */
    private void moveCategory(int direction) {
        if (categories.isEmpty()) return;
        selectCategory(Math.floorMod(categoryIndex + direction, categories.size()));
    }

    /**
     * Clamps the index; only an actual change resets option scroll and focus, so reselecting the
     * current category keeps them.
     */
    private void selectCategory(int index) {
        if (categories.isEmpty()) return;
        int next = Math.max(0, Math.min(index, categories.size() - 1));
        if (next != categoryIndex) {
            categoryIndex = next;
            scroll = 0;
            focusedOptionIndex = 0;
        }
        ensureSelectedCategoryVisible();
        clampFocusedOption();
    }

    /**
     * Moves focus by direction rows, clamped at both ends without wrapping; an empty category sets
     * focus to 0.
     */
    private void moveFocusedOption(int direction) {
        List<Option> visible = visibleOptions();
        if (visible.isEmpty()) { focusedOptionIndex = 0; return; }
        focusedOptionIndex = Math.max(0, Math.min(visible.size() - 1, focusedOptionIndex + direction));
        ensureFocusedOptionVisible();
    }

    /**
     * Right sets a switch ON and Left sets it OFF rather than toggling, and numbers move one step
     * either way.
     */
    private void changeFocusedOption(int direction) {
        if (!canEdit) return;
        Option option = focusedOption();
        if (option == null) return;
        if (option.type.equals("bool")) setBoolean(option, direction > 0);
        else changeNumber(option, direction);
    }

    /**
     * Activation toggles a switch or adds one step to a number, stopping at max.
     */
    private void activateFocusedOption() {
        if (!canEdit) return;
        Option option = focusedOption();
        if (option == null) return;
        if (option.type.equals("bool")) toggleBoolean(option);
        else changeNumber(option, 1);
    }

    private void toggleBoolean(Option option) {
        setBoolean(option, !option.booleanValue());
    }

    /**
     * Non-bool options and unchanged values return here, so setting a switch to its current state
     * passes nothing to ConfigMenuUpdateSender.send.
     */
    private void setBoolean(Option option, boolean value) {
        if (option == null || !option.type.equals("bool") || option.booleanValue() == value) return;
        // The local value changes before the call, so the next frame already shows the new state.
        option.value = Boolean.toString(value);
        ConfigMenuUpdateSender.send(option.key, option.value);
    }

    /**
     * Steps by the option's step, clamps to min..max and rounds int options to whole numbers.
     */
    private void changeNumber(Option option, int direction) {
        if (option == null || option.type.equals("bool") || direction == 0) return;
        double current = option.number();
        double next = current + (direction > 0 ? option.step : -option.step);
        next = Math.max(option.min, Math.min(option.max, next));
        // Example: int value 5, step 2, max 6 gives 7, clamped to 6 and sent as "6"; another press
        // gives 8, clamped back to 6.
        if (option.type.equals("int")) next = Math.round(next);
        // An unchanged result, such as that second press at the bound, returns without sending
        // anything.
        if (Math.abs(next - current) < 1.0E-7) return;
        // Non-int values are written with four decimals in Locale.ROOT, so 0.5 plus step 0.25
        // becomes "0.7500" with a dot under every locale.
        option.value = option.type.equals("int") ? Integer.toString((int) Math.round(next))
                : String.format(Locale.ROOT, "%.4f", next);
        ConfigMenuUpdateSender.send(option.key, option.value);
    }

    /**
     * In the wide layout the category column is a quarter of w clamped to 88..112 (107 for w 430)
     * and the options panel fills the rest after 8-pixel gaps; in compact layout the selector
     * spans the width and options start 25 pixels lower.
     */
    private int categoryPanelX() { return x + 8; }
    private int categoryPanelY() { return contentTop; }
    private int categoryPanelWidth() { return compactLayout ? Math.max(0, w - 16) : Math.min(112, Math.max(88, w / 4)); }
    private int categoryPanelHeight() { return Math.max(0, contentBottom - categoryPanelY()); }
    private int optionsPanelX() { return compactLayout ? x + 8 : categoryPanelX() + categoryPanelWidth() + 8; }
    private int optionsPanelY() { return compactLayout ? Math.min(contentBottom, contentTop + 25) : contentTop; }
    private int optionsPanelWidth() { return Math.max(0, x + w - 8 - optionsPanelX()); }
    private int optionsPanelHeight() { return Math.max(0, contentBottom - optionsPanelY()); }
    private int optionRowHeight() { return h < 190 ? COMPACT_OPTION_ROW_H : OPTION_ROW_H; }
    /**
     * Whole rows only: a 160-high options panel fits (160 - 8) / 30 = 5 rows.
     */
    private int maxVisibleOptionRows() { int available = optionsPanelHeight() - 8; return available <= 0 ? 0 : available / optionRowHeight(); }
    /**
     * Always 0 in compact layout, which turns off the category list, its scrollbar and its
     * scrolling.
     */
    private int maxVisibleCategoryRows() { int available = categoryPanelHeight() - 8; return compactLayout || available <= 0 ? 0 : available / CATEGORY_ROW_H; }
    private int maxOptionScroll() { return Math.max(0, visibleOptions().size() - maxVisibleOptionRows()); }
    private int maxCategoryScroll() { return Math.max(0, categories.size() - maxVisibleCategoryRows()); }
    /**
     * Tracks sit 3 pixels in from their panel's right edge and 4 in from its top and bottom.
     */
    private int optionsScrollbarX() { return optionsPanelX() + optionsPanelWidth() - (OPTIONS_SCROLLBAR_W + 3); }
    private int optionsScrollbarY() { return optionsPanelY() + 4; }
    private int optionsScrollbarHeight() { return Math.max(0, optionsPanelHeight() - 8); }
    private int categoryScrollbarX() { return categoryPanelX() + categoryPanelWidth() - (CATEGORY_SCROLLBAR_W + 3); }
    private int categoryScrollbarY() { return categoryPanelY() + 4; }
    private int categoryScrollbarHeight() { return Math.max(0, categoryPanelHeight() - 8); }

    /**
     * The hit box exists only while the list can scroll, and reaches 2 pixels past the track on
     * each side.
     */
    private boolean insideOptionsScrollbar(double mouseX, double mouseY) {
        if (maxVisibleOptionRows() <= 0 || maxOptionScroll() <= 0) return false;
        return inside(mouseX, mouseY, optionsScrollbarX() - 2, optionsScrollbarY(), OPTIONS_SCROLLBAR_W + 4, optionsScrollbarHeight());
    }

    private boolean insideCategoryScrollbar(double mouseX, double mouseY) {
        if (compactLayout || maxVisibleCategoryRows() <= 0 || maxCategoryScroll() <= 0) return false;
        return inside(mouseX, mouseY, categoryScrollbarX() - 2, categoryScrollbarY(), CATEGORY_SCROLLBAR_W + 4, categoryScrollbarHeight());
    }

    /**
     * Maps the pointer to an offset so the thumb centre follows it. With a 100-pixel track and
     * 50-pixel thumb travel is 50; a pointer 50 below the track top gives ratio 0.5 and, for
     * maxScroll 5, scroll round(2.5) = 3.
     */
    private void setScrollFromScrollbar(double mouseY) {
        List<Option> visible = visibleOptions();
        int maxRows = maxVisibleOptionRows();
        int maxScroll = Math.max(0, visible.size() - maxRows);
        // Resets to 0 when nothing can scroll.
        if (maxScroll <= 0 || maxRows <= 0) { scroll = 0; return; }
        int trackY = optionsScrollbarY();
        int trackH = optionsScrollbarHeight();
        // Must match the thumb size in drawOptionsScrollbar() for the thumb to land under the
        // pointer.
        int thumbH = Math.min(trackH, Math.max(14, (trackH * maxRows) / visible.size()));
        int travel = Math.max(1, trackH - thumbH);
        // Pointer positions past either end give a ratio outside 0..1, which the clamp below turns
        // into the first or last offset.
        double ratio = (mouseY - trackY - thumbH / 2.0) / travel;
        scroll = Math.max(0, Math.min(maxScroll, (int) Math.round(ratio * maxScroll)));
    }

    /**
     * Same mapping for the category list, with its 12-pixel minimum thumb.
     */
    private void setCategoryScrollFromScrollbar(double mouseY) {
        int maxRows = maxVisibleCategoryRows();
        int maxScroll = Math.max(0, categories.size() - maxRows);
        if (maxScroll <= 0 || maxRows <= 0) { categoryScroll = 0; return; }
        int trackY = categoryScrollbarY();
        int trackH = categoryScrollbarHeight();
        int thumbH = Math.min(trackH, Math.max(12, (trackH * maxRows) / categories.size()));
        int travel = Math.max(1, trackH - thumbH);
        double ratio = (mouseY - trackY - thumbH / 2.0) / travel;
        categoryScroll = Math.max(0, Math.min(maxScroll, (int) Math.round(ratio * maxScroll)));
    }

    /**
     * Scrolls the category list by the smallest amount that brings categoryIndex into view.
     */
    private void ensureSelectedCategoryVisible() {
        if (compactLayout) { categoryScroll = 0; return; }
        int rows = maxVisibleCategoryRows();
        if (rows <= 0) return;
        if (categoryIndex < categoryScroll) categoryScroll = categoryIndex;
        // Example: 5 visible rows and index 7 with scroll 0 give categoryScroll 3, showing
        // categories 3 to 7.
        if (categoryIndex >= categoryScroll + rows) categoryScroll = categoryIndex - rows + 1;
        clampCategoryScroll();
    }

    /**
     * Same for the options list; clampScroll() then keeps the result within the current category.
     */
    private void ensureFocusedOptionVisible() {
        int rows = maxVisibleOptionRows();
        if (rows <= 0) return;
        if (focusedOptionIndex < scroll) scroll = focusedOptionIndex;
        if (focusedOptionIndex >= scroll + rows) scroll = focusedOptionIndex - rows + 1;
        clampScroll();
    }

    private void clampScroll() { scroll = Math.max(0, Math.min(scroll, maxOptionScroll())); }

    /**
     * Clamping leaves the selected category where the wheel or scrollbar put it, even out of
     * sight. The compact selector has no scroll, so it is pinned to 0 there.
     */
    private void clampCategoryScroll() {
        if (compactLayout) { categoryScroll = 0; return; }
        categoryScroll = Math.max(0, Math.min(categoryScroll, maxCategoryScroll()));
    }

    /**
     * Keeps focus inside the current category's list; an empty list holds 0.
     */
    private void clampFocusedOption() {
        int size = visibleOptions().size();
        focusedOptionIndex = size <= 0 ? 0 : Math.max(0, Math.min(focusedOptionIndex, size - 1));
    }

    /**
     * Builds a new list on every call, in payload order, matching categories exactly and
     * case-sensitively.
     */
    private List<Option> visibleOptions() {
        String category = currentCategory();
        List<Option> out = new ArrayList<>();
        for (Option option : options) if (option.category.equals(category)) out.add(option);
        return out;
    }

    /**
     * Null when the index is out of range, which the callers treat as nothing to change.
     */
    private Option focusedOption() {
        List<Option> visible = visibleOptions();
        return focusedOptionIndex >= 0 && focusedOptionIndex < visible.size() ? visible.get(focusedOptionIndex) : null;
    }

    /**
     * Clamps the index on read and yields an empty string only for an empty category list, which
     * parse() never leaves.
     */
    private String currentCategory() { return categories.isEmpty() ? "" : categories.get(Math.max(0, Math.min(categoryIndex, categories.size() - 1))); }

    /**
     * Bool switches aim for 64 and steppers for 102, shrinking once the row leaves under 48 pixels
     * for the label, but holding at 46 or 54 unless that would leave less than 8.
     */
    private ControlLayout controlLayout(Option option, int rowLeft, int rowRight, int rowY, int rowH) {
        int rowW = Math.max(1, rowRight - rowLeft);
        int desiredW = option.type.equals("bool") ? 64 : 102;
        int minimumW = option.type.equals("bool") ? 46 : 54;
        int controlW = Math.max(minimumW, Math.min(desiredW, rowW - 48));
        controlW = Math.max(12, Math.min(controlW, rowW - 8));
        // A 30-pixel row gives a 20-high control placed 4 below the row top: max(3, (28 - 20) /
        // 2).
        int controlH = Math.max(10, rowH - 10);
        // The control is right-aligned 4 pixels inside the row.
        int controlX = rowRight - controlW - 4;
        int controlY = rowY + Math.max(3, (rowH - 2 - controlH) / 2);
        // Each stepper button gets half of what remains after 24 pixels, clamped to 12..20, so a
        // 102 control gets 20; switches have no side buttons.
        int sideW = option.type.equals("bool") ? 0 : Math.min(20, Math.max(12, (controlW - 24) / 2));
        return new ControlLayout(controlX, controlY, controlW, controlH, sideW);
    }

    // Each line: key, category, label, description, type, value, min, max, step (tab separated).
    private void parse(String raw) {
        // LinkedHashSet keeps categories unique in first-seen order.
        LinkedHashSet<String> seenCategories = new LinkedHashSet<>();
        if (raw == null) raw = "";
        for (String line : raw.split("\\n")) {
            if (line.isBlank()) continue;
            // The -1 limit keeps trailing empty fields, so a line ending in an empty step still
            // counts nine parts.
            String[] p = line.split("\\t", -1);
            // Lines with fewer than nine fields are dropped; fields past the ninth are ignored.
            if (p.length < 9) continue;
            Option option = new Option(p[0], p[1], p[2], p[3], p[4], p[5],
                    parseDouble(p[6]), parseDouble(p[7]), parseDouble(p[8]));
            options.add(option);
            seenCategories.add(option.category);
        }
        categories.addAll(seenCategories);
        // With no valid line a single empty General category is added, so currentCategory() always
        // has an entry.
        if (categories.isEmpty()) categories.add("General");
    }

    /**
     * Any parse failure, null input included, yields 0.0.
     */
    private static double parseDouble(String raw) {
        try { return Double.parseDouble(raw); } catch (Exception ignored) { return 0.0; }
    }

    /**
     * Builds a one-pixel border from four one-pixel strips passed to g.method_25294, all inside
     * the given box; boxes 1 pixel or less in either size are skipped.
     */
    private void outline(class_332 g, int ox, int oy, int ow, int oh, int color) {
        if (ow <= 1 || oh <= 1) return;
        g.method_25294(ox, oy, ox + ow, oy + 1, color);
        g.method_25294(ox, oy + oh - 1, ox + ow, oy + oh, color);
        g.method_25294(ox, oy, ox + 1, oy + oh, color);
        g.method_25294(ox + ow - 1, oy, ox + ow, oy + oh, color);
    }

    /**
     * Half-open test: the right and bottom edges lie outside, and empty or negative sizes never
     * match.
     */
    private boolean inside(double mouseX, double mouseY, int bx, int by, int bw, int bh) {
        return bw > 0 && bh > 0 && mouseX >= bx && mouseY >= by && mouseX < bx + bw && mouseY < by + bh;
    }

    /**
     * Centres on cx using the width from method_1727; integer division puts odd widths half a
     * pixel left.
     */
    private void drawCentered(class_332 g, String text, int cx, int yy, int color) {
        if (text == null) text = "";
        g.method_51433(field_22793, text, cx - field_22793.method_1727(text) / 2, yy, color, false);
    }

    /**
     * Returns the text unchanged when it fits; otherwise drops characters from the end until the
     * rest plus an ellipsis fits, down to the ellipsis alone.
     */
    private String trim(String text, int maxWidth) {
        if (text == null || maxWidth <= 0) return "";
        if (field_22793.method_1727(text) <= maxWidth) return text;
        String value = text;
        while (!value.isEmpty() && field_22793.method_1727(value + "…") > maxWidth) value = value.substring(0, value.length() - 1);
        return value + "…";
    }

    /**
     * Control rectangle for one option row; sideW is the width of each stepper button and 0 for
     * switches.
     */
    private record ControlLayout(int x, int y, int w, int h, int sideW) {
    }

    /**
     * One parsed entry; only value changes, replaced by the same text handed to
     * ConfigMenuUpdateSender.send on each edit.
     */
    private static final class Option {
        final String key;
        final String category;
        final String label;
        final String description;
        final String type;
        String value;
        final double min;
        final double max;
        final double step;

        Option(String key, String category, String label, String description, String type,
               String value, double min, double max, double step) {
            this.key = key;
            this.category = category;
            this.label = label;
            this.description = description;
            this.type = type;
            this.value = value;
            this.min = min;
            this.max = max;
            // Non-positive steps become 1 so that numeric steps always move.
            this.step = step <= 0.0 ? 1.0 : step;
        }

        /**
         * Case-insensitive; anything other than "true", numbers included, reads as OFF.
         */
        boolean booleanValue() { return value.equalsIgnoreCase("true"); }

        /**
         * Unparseable values read as min.
         */
        double number() {
            try { return Double.parseDouble(value); } catch (Exception ignored) { return min; }
        }

        /**
         * int values are rounded for display; other numeric types show as many decimals as the
         * step needs.
         */
        String displayValue() {
            if (type.equals("bool")) return booleanValue() ? "ON" : "OFF";
            if (type.equals("int")) return Integer.toString((int) Math.round(number()));
            int decimals = decimalPlaces(step);
            // A whole-number step with a fractional value still shows two decimals, so 2.5 with
            // step 1 reads "2.50" rather than "3".
            if (decimals == 0 && Math.abs(number() - Math.rint(number())) > 1.0E-7) decimals = 2;
            return String.format(Locale.ROOT, "%." + decimals + "f", number());
        }

        /**
         * Counts how many times the step must be multiplied by ten to become whole, up to four:
         * 0.25 becomes 2.5 and then 25, giving 2, and a step of 1 gives 0.
         */
        private static int decimalPlaces(double step) {
            double scaled = Math.abs(step);
            int places = 0;
            while (places < 4 && Math.abs(scaled - Math.rint(scaled)) > 1.0E-7) {
                scaled *= 10.0;
                places++;
            }
            return places;
        }
    }
}
