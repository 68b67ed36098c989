/*
 * Builds a client-side partner tracker from one OpenContestScreenPayload snapshot. It shows a
 * party list, the selected partner's overview, five contest stat bars and aura and preference
 * controls inside a centred panel. layout() derives every panel, party and viewport bound from the
 * current screen size, and it runs again at the start of rendering, clicks and wheel events, so
 * hit tests use the same geometry that was drawn. The overview, stats and preferences cards stack
 * in a fixed-height column that is shifted by contentScroll inside the viewport. Clicks and keys
 * map onto focus ids; acting on one sends a "contest N" command for another slot, changes the
 * local aura and sends SelectContestEffectPayload, or flips a toggle locally and then sends its
 * payload.
 */
package com.example.companionbonds.client;

import com.example.companionbonds.CompanionBonds;
import com.example.companionbonds.contest.ContestEffect;
import com.example.companionbonds.contest.ContestStat;
import com.example.companionbonds.contest.ContestStatManager;
import com.example.companionbonds.network.OpenContestScreenPayload;
import com.example.companionbonds.network.SelectContestEffectPayload;
import com.example.companionbonds.network.ToggleContestMessagesPayload;
import com.example.companionbonds.network.TogglePettingPayload;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_437;
import org.lwjgl.glfw.GLFW;

/**
 * Responsive Partner Tracker UI.
 *
 * <p>A single client-side screen showing the party, the selected partner's contest stats and the
 * aura / preference controls. Aura choice and toggles update local state immediately and notify
 * the server.
 */
public final class ContestStatsScreen extends class_437 {
    /**
     * Delimiter that joins per-slot values in the payload's party and custom-effect strings. split
     * keeps empty fields, so array index i always lines up with party slot i + 1.
     */
    private static final String SEP = "\u001F";
    /**
     * Icon shown at 11x11 beside a special ribbon line, and only when the overview card is at
     * least 170 wide.
     */
    private static final class_2960 SHINY_LEAF_ICON = CompanionBonds.id("textures/gui/shiny_leaf_icon.png");

    /**
     * Space kept free on each screen edge; the panel is the screen size minus twice this, capped
     * by the two maxima below and never smaller than 1.
     */
    private static final int SCREEN_MARGIN = 6;
    private static final int MAX_PANEL_W = 456;
    private static final int MAX_PANEL_H = 336;
    private static final int HEADER_H = 38;
    private static final int SECTION_GAP = 6;
    /**
     * Fixed heights of the three stacked cards. CONTENT_H = 88 + 6 + 104 + 6 + 72 = 276 is the
     * full scrollable height, and the scrolling limit is 276 minus the viewport height.
     */
    private static final int OVERVIEW_H = 88;
    private static final int STATS_H = 104;
    private static final int PREFERENCES_H = 72;
    private static final int CONTENT_H = OVERVIEW_H + SECTION_GAP + STATS_H + SECTION_GAP + PREFERENCES_H;

    // Keyboard / focus control ids.
    private static final int FOCUS_NONE = -1;
    /**
     * Focus ids are only compared for equality; the Tab order comes from the order
     * focusableControls builds, not from these values.
     */
    private static final int FOCUS_PARTY_PREV = 1;
    private static final int FOCUS_PARTY_NEXT = 2;
    /**
     * Party rows use FOCUS_PARTY_SLOT + i for zero-based row i, so ids run from 10 to 15 and slot
     * number = id - 10 + 1.
     */
    private static final int FOCUS_PARTY_SLOT = 10; // 10..15
    private static final int FOCUS_AURA_PREV = 20;
    private static final int FOCUS_AURA_NEXT = 21;
    private static final int FOCUS_MESSAGES = 22;
    private static final int FOCUS_PETTING = 23;
    private static final int FOCUS_CLOSE = 30;

    // Palette kept local to this screen.
    private static final int INK = 0xFF26352C;
    private static final int MUTED_INK = 0xFF667064;
    private static final int PARCHMENT = 0xFFF3E8C8;
    private static final int PAPER = 0xFFFFF7DD;
    private static final int PAPER_ALT = 0xFFF8EDCF;
    private static final int MOSS = 0xFF49654D;
    private static final int DEEP_MOSS = 0xFF304637;
    private static final int SAGE = 0xFF91A77F;
    private static final int GOLD = 0xFFD7AA53;
    private static final int FOCUS = 0xFFFFD77A;

    /**
     * Snapshot that is never replaced while the screen is open. Choosing another slot sends a
     * command instead of updating it, so slot, stats and party strings stay as received.
     */
    private final OpenContestScreenPayload payload;
    /**
     * Local aura choice, kept normalized to "auto", "none", "custom:N" or a ContestEffect id. It
     * changes before the server is told, so it can run ahead of the payload.
     */
    private String selectedEffectId;
    /**
     * Local copies of the two toggles, flipped at once on each click or key press. The payloads
     * sent carry only the slot, not these values.
     */
    private boolean messagesMuted;
    private boolean pettingDisabled;

    /**
     * Geometry fields that are written only by layout(). Every draw and hit-test helper reads
     * them, so they are stale until layout() has run for the current screen size.
     */
    private int panelX;
    private int panelY;
    private int panelW;
    private int panelH;
    private int bodyTop;
    private int bodyBottom;
    private int partyX;
    private int partyY;
    private int partyW;
    private int partyH;
    private int scrollX;
    private int scrollY;
    private int scrollW;
    private int scrollH;
    /**
     * Pixels the card column is shifted up inside the viewport; it is kept between 0 and
     * maxContentScroll.
     */
    private int contentScroll;
    private int maxContentScroll;
    private boolean wideLayout;
    /**
     * Set when the left button goes down on the scrollbar strip, and cleared only on a left-button
     * release, so a drag continues even after the pointer leaves the strip.
     */
    private boolean draggingScroll;
    /**
     * Control that Enter, Space and the arrow keys act on, or FOCUS_NONE when nothing is
     * highlighted.
     */
    private int focusedControl = FOCUS_NONE;

    /**
     * Takes the aura from the payload through normalizeSelectedEffect, so an unknown or stale id
     * becomes "auto". It also passes the payload's petting flag to PettingClientState when the
     * screen opens.
     */
    public ContestStatsScreen(OpenContestScreenPayload payload) {
        super(class_2561.method_43471("screen.companion_bonds.contest_tracker"));
        this.payload = payload;
        this.selectedEffectId = normalizeSelectedEffect(payload.selectedEffect());
        this.messagesMuted = payload.messagesMuted();
        this.pettingDisabled = payload.pettingDisabled();
        PettingClientState.setEnabled(!pettingDisabled);
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    protected void method_25426() {
        // Bounds are computed here as well as at every render, click and wheel event.
        layout();
    }

    private void layout() {
        // Example: on a 320x240 screen, panelW = min(456, 308) = 308 and panelH = min(336, 228) =
        // 228, which centres the panel at panelX = 6, panelY = 6.
        panelW = Math.max(1, Math.min(MAX_PANEL_W, this.field_22789 - SCREEN_MARGIN * 2));
        panelH = Math.max(1, Math.min(MAX_PANEL_H, this.field_22790 - SCREEN_MARGIN * 2));
        panelX = (this.field_22789 - panelW) / 2;
        panelY = (this.field_22790 - panelH) / 2;

        // The body normally starts 48 below the panel top, but it is held 2 above the panel bottom
        // on tiny panels. bodyBottom stays at least one below bodyTop, so every height derived
        // from it is positive.
        bodyTop = Math.min(panelY + panelH - 2, panelY + HEADER_H + 10);
        bodyBottom = Math.max(bodyTop + 1, panelY + panelH - 9);
        // Wide layout shows the full party sidebar next to the scrollable content.
        wideLayout = panelW >= 410 && panelH >= 228;

        if (wideLayout) {
            // In the wide layout the sidebar is fixed at 132 wide, and the viewport starts 8 to
            // its right and ends 10 inside the panel. Example: with a 456-wide panel, scrollW =
            // 456 - 10 - (10 + 132 + 8) = 296.
            partyX = panelX + 10;
            partyY = bodyTop;
            partyW = 132;
            partyH = Math.max(1, bodyBottom - bodyTop);
            scrollX = partyX + partyW + 8;
            scrollY = bodyTop;
            scrollW = Math.max(1, panelX + panelW - 10 - scrollX);
            scrollH = Math.max(1, bodyBottom - scrollY);
        } else {
            // In the compact layout a 36-high picker strip spans the panel, and the viewport
            // starts 5 below it, but never lower than one above bodyBottom.
            partyX = panelX + 10;
            partyY = bodyTop;
            partyW = Math.max(1, panelW - 20);
            partyH = 36;
            scrollX = partyX;
            scrollY = Math.min(bodyBottom - 1, partyY + partyH + 5);
            scrollW = partyW;
            scrollH = Math.max(1, bodyBottom - scrollY);
        }

        // Example for the 228-high compact panel at panelY 6: bodyTop = 54, bodyBottom = 225,
        // scrollY = 95, scrollH = 130, so maxContentScroll = 276 - 130 = 146.
        maxContentScroll = Math.max(0, CONTENT_H - scrollH);
        // Runs after the new maximum is known, so a resize that shortens the scroll range cannot
        // leave the column shifted past its end.
        this.contentScroll = class_3532.method_15340(this.contentScroll, 0, maxContentScroll);
        // Drops focus on controls the new layout no longer offers. For example, switching to
        // compact removes the slot ids, and it adds the arrow ids only when there are at least two
        // members.
        if (focusedControl != FOCUS_NONE && !focusableControls().contains(focusedControl)) {
            focusedControl = FOCUS_NONE;
        }
    }

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float partialTick) {
        // Layout is recomputed every frame, so a resize shows up without depending on method_25426
        // being called again.
        layout();
        g.method_25294(0, 0, this.field_22789, this.field_22790, 0x660B120D);
        drawShell(g);
        drawHeader(g, mouseX, mouseY);
        if (wideLayout) {
            drawPartySidebar(g, mouseX, mouseY);
        } else {
            drawCompactPartyPicker(g, mouseX, mouseY);
        }
        // The cards are drawn between method_44379, given the viewport rectangle, and
        // method_44380. The card offsets used here match those in the click handler and in
        // ensureFocusedVisible.
        g.method_44379(scrollX, scrollY, scrollX + scrollW, scrollY + scrollH);
        int y = scrollY - contentScroll;
        drawOverview(g, scrollX, y, contentCardWidth());
        y += OVERVIEW_H + SECTION_GAP;
        drawStats(g, scrollX, y, contentCardWidth());
        y += STATS_H + SECTION_GAP;
        drawPreferences(g, scrollX, y, contentCardWidth(), mouseX, mouseY, partialTick);
        g.method_44380();
        // The scrollbar is drawn after method_44380, outside the card calls.
        drawScrollbar(g);
    }

    private void drawShell(class_332 g) {
        // Drawn outside in: a band shifted 3 down, a 2-pixel border, the parchment fill, then a
        // gold outline inset by 3.
        g.method_25294(panelX - 2, panelY + 3, panelX + panelW + 2, panelY + panelH + 3, 0x66000000);
        g.method_25294(panelX - 2, panelY - 2, panelX + panelW + 2, panelY + panelH + 2, DEEP_MOSS);
        g.method_25294(panelX, panelY, panelX + panelW, panelY + panelH, PARCHMENT);
        outline(g, panelX + 3, panelY + 3, panelW - 6, panelH - 6, GOLD);
    }

    private void drawHeader(class_332 g, int mouseX, int mouseY) {
        int hx = panelX + 7;
        int hy = panelY + 7;
        int hw = Math.max(1, panelW - 14);
        g.method_25294(hx, hy, hx + hw, hy + 33, MOSS);
        outline(g, hx, hy, hw, 33, 0xFFC7D2A5);

        int closeW = 20;
        int closeH = 20;
        // The close button is 20x20 with its right edge 11 inside the panel. method_25402 repeats
        // these numbers for its hit test, so both places must change together.
        int closeX = panelX + panelW - 8 - closeW - 3;
        int closeY = panelY + 11;
        // The title widths leave room for the close button, so the trimmed text cannot run under
        // it.
        drawCentered(g, trim(tr("gui.companion_bonds.perfect_partners_title"), panelW - closeW - 54), panelX + panelW / 2, panelY + 11, 0xFFFFF8DF);
        drawCentered(g, trim(localizedTitleLine(payload.titleLine()), panelW - closeW - 50), panelX + panelW / 2, panelY + 25, 0xFFE4EDCE);
        drawButton(g, closeX, closeY, closeW, closeH, tr("gui.companion_bonds.close"), inside(mouseX, mouseY, closeX, closeY, closeW, closeH), focusedControl == FOCUS_CLOSE, true);
    }

    private void drawPartySidebar(class_332 g, int mouseX, int mouseY) {
        g.method_25294(partyX, partyY, partyX + partyW, partyY + partyH, PAPER_ALT);
        outline(g, partyX, partyY, partyW, partyH, SAGE);
        g.method_51433(this.field_22793, tr("gui.companion_bonds.party").toUpperCase(Locale.ROOT), partyX + 7, partyY + 6, MOSS, false);
        String[] names = split(payload.partyNames());
        String[] maxed = split(payload.partyMaxed());
        String[] effects = split(payload.partyEffects());
        // Each row is (partyH - 20) / 6 high, kept between 20 and 30. Example: a 336-high panel
        // gives partyH 279 and 259 / 6 = 43, so rows are 30; a 228-high panel gives partyH 171, so
        // rows are 25.
        int rowH = Math.max(20, Math.min(30, (partyH - 20) / 6));
        int rowY = partyY + 18;
        for (int i = 0; i < 6; i++) {
            // A slot counts as filled only when its name is non-blank. Empty rows are never
            // hover-highlighted and are shown with the empty label.
            boolean filled = i < names.length && !names[i].isBlank();
            // payload.slot() is 1-based, while the loop index is 0-based.
            boolean selected = payload.slot() == i + 1;
            boolean hovered = filled && inside(mouseX, mouseY, partyX + 4, rowY, partyW - 8, rowH - 2);
            boolean focused = focusedControl == FOCUS_PARTY_SLOT + i;
            int fill = selected ? 0xFFE0E7C4 : hovered ? 0xFFEDF2D7 : PAPER;
            g.method_25294(partyX + 4, rowY, partyX + partyW - 4, rowY + rowH - 2, fill);
            outline(g, partyX + 4, rowY, partyW - 8, rowH - 2, focused ? FOCUS : selected ? GOLD : 0xFFBBC6A2);
            g.method_51433(this.field_22793, String.valueOf(i + 1), partyX + 8, rowY + 4, selected ? 0xFF9A6B22 : MUTED_INK, false);
            if (filled) {
                g.method_51433(this.field_22793, trim(names[i], partyW - 30), partyX + 20, rowY + 3, INK, false);
                // The mastery and aura line appears only when rows are at least 25 high, so it can
                // fit under the name.
                if (rowH >= 25) {
                    // Shows the maxed-stat count out of 5, then the slot's effect name. A missing
                    // count falls back to "0" and a missing effect to the short name for none.
                    String meta = safe(maxed, i, "0") + "/5 • " + safe(effects, i, effectShortName("none"));
                    g.method_51433(this.field_22793, trim(meta, partyW - 30), partyX + 20, rowY + 14, MUTED_INK, false);
                }
            } else {
                g.method_51433(this.field_22793, tr("gui.companion_bonds.empty"), partyX + 20, rowY + 4, 0xFF949A8A, false);
            }
            rowY += rowH;
        }
    }

    private void drawCompactPartyPicker(class_332 g, int mouseX, int mouseY) {
        g.method_25294(partyX, partyY, partyX + partyW, partyY + partyH, PAPER_ALT);
        outline(g, partyX, partyY, partyW, partyH, SAGE);
        int btnW = 24;
        int btnH = 20;
        int prevX = partyX + 6;
        int nextX = partyX + partyW - 6 - btnW;
        int btnY = partyY + 8;
        // Both arrows are only drawn as disabled with fewer than two named members. A click still
        // reaches cycleParty, which then ends on the current slot and does nothing.
        boolean canCycle = hasAnotherPartyMember();
        drawButton(g, prevX, btnY, btnW, btnH, "<", inside(mouseX, mouseY, prevX, btnY, btnW, btnH), focusedControl == FOCUS_PARTY_PREV, canCycle);
        drawButton(g, nextX, btnY, btnW, btnH, ">", inside(mouseX, mouseY, nextX, btnY, btnW, btnH), focusedControl == FOCUS_PARTY_NEXT, canCycle);
        String[] names = split(payload.partyNames());
        String[] maxed = split(payload.partyMaxed());
        String[] effects = split(payload.partyEffects());
        // Zero-based index of the current slot, bounded to 0..5 for the array lookups below.
        int index = class_3532.method_15340(payload.slot() - 1, 0, 5);
        int centerX = partyX + partyW / 2;
        int textW = Math.max(20, partyW - 74);
        // Falls back to payload.pokemonName() when the party list has no entry for this slot.
        drawCentered(g, trim(safe(names, index, payload.pokemonName()), textW), centerX, partyY + 6, INK);
        // When the slot has no effect entry, the locally chosen aura is shown instead.
        String meta = "Slot " + payload.slot() + " • " + safe(maxed, index, "0") + "/5 • " + safe(effects, index, effectShortName(selectedEffectId));
        drawCentered(g, trim(meta, textW), centerX, partyY + 19, MUTED_INK);
    }

    private void drawOverview(class_332 g, int ox, int oy, int ow) {
        g.method_25294(ox, oy, ox + ow, oy + OVERVIEW_H, PAPER);
        outline(g, ox, oy, ow, OVERVIEW_H, SAGE);
        g.method_25294(ox + 1, oy + 1, ox + ow - 1, oy + 16, 0xFFE4E9CB);
        g.method_51433(this.field_22793, "PARTNER OVERVIEW", ox + 7, oy + 5, MOSS, false);

        String[] titles = split(payload.partyTitles());
        String[] maxed = split(payload.partyMaxed());
        String[] effects = split(payload.partyEffects());
        int index = class_3532.method_15340(payload.slot() - 1, 0, 5);
        // The title is taken per slot and falls back to payload.titleLine(); localizedTitleLine
        // then rewrites the "X — Y's Partner" form.
        String title = localizedTitleLine(safe(titles, index, payload.titleLine()));
        int textW = Math.max(8, ow - 16);
        g.method_51433(this.field_22793, trim(payload.pokemonName(), textW), ox + 8, oy + 20, INK, false);
        g.method_51433(this.field_22793, trim(title, textW), ox + 8, oy + 31, 0xFF52624F, false);
        g.method_51433(this.field_22793, trim(friendshipOverview(), textW), ox + 8, oy + 44, INK, false);

        String ribbon = localizedFooterLine(payload.ribbonLine());
        int ribbonColor = ribbonAccent(ribbon);
        // The icon appears only for ribbons isSpecialRibbon accepts, and only on cards at least
        // 170 wide; the text shifts right by 14 and loses 14 of width to make room.
        if (isSpecialRibbon(ribbon) && ow >= 170) {
            g.method_25290(SHINY_LEAF_ICON, ox + 7, oy + 56, 0.0F, 0.0F, 11, 11, 11, 11);
            g.method_51433(this.field_22793, trim(ribbon, textW - 14), ox + 21, oy + 57, ribbonColor, false);
        } else {
            g.method_51433(this.field_22793, trim(ribbon, textW), ox + 8, oy + 57, ribbonColor, false);
        }
        g.method_51433(this.field_22793, trim(localizedFooterLine(payload.braceletLine()), textW), ox + 8, oy + 69, 0xFF52624F, false);

        // Same per-slot count and effect fallback as the compact picker line, shown here in the
        // scrolled card.
        String mastery = "Contest mastery " + safe(maxed, index, "0") + "/5 • Active " + safe(effects, index, effectShortName(selectedEffectId));
        g.method_51433(this.field_22793, trim(mastery, textW), ox + 8, oy + 80, MUTED_INK, false);
    }

    private void drawStats(class_332 g, int sx, int sy, int sw) {
        g.method_25294(sx, sy, sx + sw, sy + STATS_H, PAPER_ALT);
        outline(g, sx, sy, sw, STATS_H, SAGE);
        g.method_51433(this.field_22793, tr("gui.companion_bonds.contest_stats").toUpperCase(Locale.ROOT), sx + 7, sy + 5, MOSS, false);
        int rowY = sy + 19;
        drawStat(g, ContestStat.COOL, payload.cool(), sx + 5, rowY, sw - 10);
        drawStat(g, ContestStat.BEAUTY, payload.beauty(), sx + 5, rowY + 16, sw - 10);
        drawStat(g, ContestStat.CUTE, payload.cute(), sx + 5, rowY + 32, sw - 10);
        drawStat(g, ContestStat.SMART, payload.smart(), sx + 5, rowY + 48, sw - 10);
        drawStat(g, ContestStat.TOUGH, payload.tough(), sx + 5, rowY + 64, sw - 10);
    }

    private void drawStat(class_332 g, ContestStat stat, int value, int sx, int sy, int sw) {
        // Out-of-range values are bounded for display, and only a value at MAX_STAT counts as
        // maxed. A maxed stat shows a star instead of "n/255".
        int clamped = class_3532.method_15340(value, 0, ContestStatManager.MAX_STAT);
        boolean maxed = clamped >= ContestStatManager.MAX_STAT;
        g.method_25294(sx, sy, sx + sw, sy + 15, maxed ? 0xFFF2E3B4 : PAPER);
        // Setting the top byte to 0xFF turns an accent stored as plain RGB into an opaque colour.
        int accent = 0xFF000000 | stat.accentColor;
        g.method_51433(this.field_22793, stat.symbol + " " + tr(stat.translatableKey()), sx + 4, sy + 3, accent, false);
        String valueText = maxed ? "★" : clamped + "/255";
        g.method_51433(this.field_22793, valueText, sx + sw - this.field_22793.method_1727(valueText) - 4, sy + 3, maxed ? 0xFF9A6B22 : INK, false);
        // The bar starts 66 into the row and leaves 50 on the right for the value text. It is
        // skipped when fewer than 8 pixels remain.
        int barX = sx + 66;
        int barW = Math.max(0, sw - 66 - 50);
        if (barW >= 8) {
            // Example: barW 100 and value 128 give round(100 * 128 / 255) = round(50.2) = 50
            // filled pixels.
            int fillW = Math.round(barW * clamped / 255.0f);
            g.method_25294(barX, sy + 11, barX + barW, sy + 14, 0xFFD5D4BD);
            g.method_25294(barX, sy + 11, barX + fillW, sy + 14, accent);
        }
    }

    private void drawPreferences(class_332 g, int px, int py, int pw, int mouseX, int mouseY, float partialTick) {
        g.method_25294(px, py, px + pw, py + PREFERENCES_H, PAPER);
        outline(g, px, py, pw, PREFERENCES_H, SAGE);
        g.method_51433(this.field_22793, "AURA & PREFERENCES", px + 7, py + 5, MOSS, false);

        int btnW = 24;
        int btnH = 20;
        int prevX = px + 8;
        // The aura arrows sit 8 inside each card edge. method_25402 recomputes the same positions
        // from scrollX and contentCardWidth.
        int nextX = px + pw - 8 - btnW;
        int auraY = py + 18;
        drawButton(g, prevX, auraY, btnW, btnH, "<", insideViewport(mouseX, mouseY, prevX, auraY, btnW, btnH), focusedControl == FOCUS_AURA_PREV, true);
        drawButton(g, nextX, auraY, btnW, btnH, ">", insideViewport(mouseX, mouseY, nextX, auraY, btnW, btnH), focusedControl == FOCUS_AURA_NEXT, true);
        String aura = tr("gui.companion_bonds.aura", effectShortName(selectedEffectId));
        drawCentered(g, trim(aura, Math.max(12, pw - 76)), px + pw / 2, py + 24, INK);
        // Particles are drawn just below the aura label, at the card's horizontal centre.
        drawAuraParticles(g, px + pw / 2, py + 36, partialTick);

        int toggleY = py + 45;
        int gap = 6;
        // The two toggles share the width left after 8-pixel margins and a 6-pixel gap. Example:
        // pw 290 gives (290 - 16 - 6) / 2 = 134 each.
        int toggleW = Math.max(20, (pw - 16 - gap) / 2);
        int leftX = px + 8;
        int rightX = leftX + toggleW + gap;
        drawButton(g, leftX, toggleY, toggleW, 20, tr(messagesMuted ? "gui.companion_bonds.messages_off" : "gui.companion_bonds.messages_on"), insideViewport(mouseX, mouseY, leftX, toggleY, toggleW, 20), focusedControl == FOCUS_MESSAGES, true);
        drawButton(g, rightX, toggleY, toggleW, 20, tr(pettingDisabled ? "gui.companion_bonds.pet_off" : "gui.companion_bonds.pet_on"), insideViewport(mouseX, mouseY, rightX, toggleY, toggleW, 20), focusedControl == FOCUS_PETTING, true);
    }

    private void drawAuraParticles(class_332 g, int centerX, int centerY, float partialTick) {
        // The preview follows the local selection, not server state.
        if ("none".equals(normalizeSelectedEffect(selectedEffectId))) return;
        int tick = screenTicks();
        int color = 0xFF000000 | effectAccentColor(selectedEffectId);
        for (int i = 0; i < 4; i++) {
            // Four points sit a quarter turn apart and advance 0.06 rad per tick, on a flat
            // ellipse with a 14-pixel horizontal radius and a 3-pixel vertical radius. partialTick
            // smooths the motion between ticks.
            double angle = (tick + partialTick) * 0.06 + i * Math.PI / 2.0;
            int px = centerX + (int) Math.round(Math.cos(angle) * 14.0);
            int py = centerY + (int) Math.round(Math.sin(angle) * 3.0);
            g.method_25294(px, py, px + 1, py + 1, color);
        }
    }

    private void drawScrollbar(class_332 g) {
        // The bar is hidden when the column fits, or when the viewport is 4 or fewer pixels high.
        if (maxContentScroll <= 0 || scrollH <= 4) return;
        int trackX = scrollX + scrollW - 4;
        g.method_25294(trackX, scrollY, trackX + 3, scrollY + scrollH, 0xFFD0C7AA);
        // The thumb is sized by the fraction of the column that is visible, with a minimum of 16.
        // Example: scrollH 130 gives round(130 * 130 / 276) = 61; at contentScroll 73 of 146 the
        // range is 69, so the thumb sits round(34.5) = 35 below scrollY.
        int thumbH = Math.max(16, Math.round(scrollH * (scrollH / (float) CONTENT_H)));
        thumbH = Math.min(scrollH, thumbH);
        int range = Math.max(1, scrollH - thumbH);
        int thumbY = scrollY + Math.round(range * (contentScroll / (float) maxContentScroll));
        g.method_25294(trackX, thumbY, trackX + 3, thumbY + thumbH, draggingScroll ? GOLD : MOSS);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Only button 0 is handled here; other buttons go straight to the superclass.
        if (button != 0) return super.method_25402(mouseX, mouseY, button);
        // Recomputes bounds first, so the hit tests below match the last layout drawn.
        layout();

        int closeW = 20;
        int closeH = 20;
        int closeX = panelX + panelW - 8 - closeW - 3;
        int closeY = panelY + 11;
        // Close is tested first, so it wins any overlap with controls underneath.
        if (inside(mouseX, mouseY, closeX, closeY, closeW, closeH)) {
            focusedControl = FOCUS_CLOSE;
            method_25419();
            return true;
        }

        // The hit strip is 6 wide while the drawn track is 3, which makes the bar easier to grab.
        // A press both starts the drag and jumps the scroll position.
        if (maxContentScroll > 0 && inside(mouseX, mouseY, scrollX + scrollW - 6, scrollY, 6, scrollH)) {
            draggingScroll = true;
            setScrollFromMouse(mouseY);
            return true;
        }

        if (wideLayout) {
            String[] names = split(payload.partyNames());
            int rowH = Math.max(20, Math.min(30, (partyH - 20) / 6));
            int rowY = partyY + 18;
            for (int i = 0; i < 6; i++) {
                // A click on an empty row is still consumed; it just selects nothing.
                if (inside(mouseX, mouseY, partyX + 4, rowY, partyW - 8, rowH - 2)) {
                    if (i < names.length && !names[i].isBlank()) {
                        focusedControl = FOCUS_PARTY_SLOT + i;
                        selectPartySlot(i + 1);
                    }
                    return true;
                }
                rowY += rowH;
            }
        } else {
            int btnW = 24;
            int btnH = 20;
            int btnY = partyY + 8;
            if (inside(mouseX, mouseY, partyX + 6, btnY, btnW, btnH)) {
                focusedControl = FOCUS_PARTY_PREV;
                cycleParty(-1);
                return true;
            }
            if (inside(mouseX, mouseY, partyX + partyW - 6 - btnW, btnY, btnW, btnH)) {
                focusedControl = FOCUS_PARTY_NEXT;
                cycleParty(1);
                return true;
            }
        }

        // Top of the preferences card, using the same offsets as the render path: scrollY -
        // contentScroll + 88 + 6 + 104 + 6.
        int py = scrollY - contentScroll + OVERVIEW_H + SECTION_GAP + STATS_H + SECTION_GAP;
        int pw = contentCardWidth();
        int btnW = 24;
        int btnH = 20;
        int prevX = scrollX + 8;
        int nextX = scrollX + pw - 8 - btnW;
        int auraY = py + 18;
        // insideViewport ignores buttons scrolled past the viewport edges, even though their
        // computed boxes still exist.
        if (insideViewport(mouseX, mouseY, prevX, auraY, btnW, btnH)) {
            focusedControl = FOCUS_AURA_PREV;
            selectAura(cycleAura(-1));
            return true;
        }
        if (insideViewport(mouseX, mouseY, nextX, auraY, btnW, btnH)) {
            focusedControl = FOCUS_AURA_NEXT;
            selectAura(cycleAura(1));
            return true;
        }

        int toggleY = py + 45;
        int gap = 6;
        int toggleW = Math.max(20, (pw - 16 - gap) / 2);
        int leftX = scrollX + 8;
        int rightX = leftX + toggleW + gap;
        if (insideViewport(mouseX, mouseY, leftX, toggleY, toggleW, 20)) {
            focusedControl = FOCUS_MESSAGES;
            toggleMessages();
            return true;
        }
        if (insideViewport(mouseX, mouseY, rightX, toggleY, toggleW, 20)) {
            focusedControl = FOCUS_PETTING;
            togglePetting();
            return true;
        }
        // Clicks that hit no control fall through to the superclass.
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // While a drag is active, every left-button drag moves the scroll position, wherever the
        // pointer is.
        if (button == 0 && draggingScroll) {
            setScrollFromMouse(mouseY);
            return true;
        }
        return super.method_25403(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        if (button == 0 && draggingScroll) {
            draggingScroll = false;
            return true;
        }
        return super.method_25406(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double scrollXAmount, double scrollYAmount) {
        // Events with only horizontal movement are passed on unchanged.
        if (scrollYAmount == 0) return super.method_25401(mouseX, mouseY, scrollXAmount, scrollYAmount);
        layout();
        // The wheel is accepted anywhere over the panel, not only over the viewport.
        if (!inside(mouseX, mouseY, scrollX, scrollY, scrollW, scrollH) && !inside(mouseX, mouseY, panelX, panelY, panelW, panelH)) {
            return super.method_25401(mouseX, mouseY, scrollXAmount, scrollYAmount);
        }
        // A negative vertical amount scrolls the column down. Each event moves 24 pixels, whatever
        // its magnitude.
        int direction = scrollYAmount < 0 ? 1 : -1;
        this.contentScroll = class_3532.method_15340(this.contentScroll + direction * 24, 0, maxContentScroll);
        return true;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            method_25419();
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_TAB) {
            // Tab moves focus forward, or backward when class_437.method_25442() returns true.
            moveFocus(class_437.method_25442() ? -1 : 1);
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_DOWN || keyCode == GLFW.GLFW_KEY_UP) {
            moveFocus(keyCode == GLFW.GLFW_KEY_DOWN ? 1 : -1);
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER || keyCode == GLFW.GLFW_KEY_SPACE) {
            // The first Enter or Space with nothing focused only focuses the first control; it
            // does not activate it.
            if (focusedControl == FOCUS_NONE) moveFocus(1);
            else activateFocusedControl();
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_PAGE_UP || keyCode == GLFW.GLFW_KEY_PAGE_DOWN) {
            int direction = keyCode == GLFW.GLFW_KEY_PAGE_DOWN ? 1 : -1;
            // A page step is the viewport height minus 20, but never less than 24.
            this.contentScroll = class_3532.method_15340(this.contentScroll + direction * Math.max(24, scrollH - 20), 0, maxContentScroll);
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_HOME || keyCode == GLFW.GLFW_KEY_END) {
            this.contentScroll = keyCode == GLFW.GLFW_KEY_HOME ? 0 : maxContentScroll;
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_LEFT || keyCode == GLFW.GLFW_KEY_RIGHT) {
            int direction = keyCode == GLFW.GLFW_KEY_RIGHT ? 1 : -1;
            // Left and right cycle the party only when a party control has focus. In every other
            // state, including no focus, they cycle the aura and send the choice.
            if (focusedControl == FOCUS_PARTY_PREV || focusedControl == FOCUS_PARTY_NEXT || (focusedControl >= FOCUS_PARTY_SLOT && focusedControl < FOCUS_PARTY_SLOT + 6)) {
                cycleParty(direction);
            } else {
                selectAura(cycleAura(direction));
            }
            return true;
        }
        // These two keys reset the aura to "none" and send it immediately.
        if (keyCode == GLFW.GLFW_KEY_0 || keyCode == GLFW.GLFW_KEY_GRAVE_ACCENT) {
            selectAura("none");
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    /**
     * Example: in the wide layout with three filled slots the list is [10, 11, 12, 20, 21, 22, 23,
     * 30]. From no focus, +1 starts at index -1 and lands on 10; -1 starts at 0, and floorMod(-1,
     * 8) = 7 lands on 30.
     */
    private void moveFocus(int direction) {
        List<Integer> controls = focusableControls();
        if (controls.isEmpty()) {
            focusedControl = FOCUS_NONE;
            return;
        }
        int index = controls.indexOf(focusedControl);
        if (index < 0) index = direction > 0 ? -1 : 0;
        focusedControl = controls.get(Math.floorMod(index + direction, controls.size()));
        ensureFocusedVisible();
    }

    /**
     * The order sets Tab order: party controls, then the aura arrows, the two toggles and close.
     * The five fixed entries are always added.
     */
    private List<Integer> focusableControls() {
        ArrayList<Integer> controls = new ArrayList<>();
        if (wideLayout) {
            String[] names = split(payload.partyNames());
            for (int i = 0; i < 6; i++) {
                if (i < names.length && !names[i].isBlank()) controls.add(FOCUS_PARTY_SLOT + i);
            }
        } else if (hasAnotherPartyMember()) {
            controls.add(FOCUS_PARTY_PREV);
            controls.add(FOCUS_PARTY_NEXT);
        }
        controls.add(FOCUS_AURA_PREV);
        controls.add(FOCUS_AURA_NEXT);
        controls.add(FOCUS_MESSAGES);
        controls.add(FOCUS_PETTING);
        controls.add(FOCUS_CLOSE);
        return controls;
    }

    /**
     * Only the preference controls live inside the scrolled column, so only they are scrolled into
     * view. Example: aura top = 88 + 6 + 104 + 6 + 18 = 222, bottom 242; with scrollH 130 and
     * contentScroll 0, contentScroll becomes 242 - 130 = 112.
     */
    private void ensureFocusedVisible() {
        int localTop;
        int localBottom;
        if (focusedControl == FOCUS_AURA_PREV || focusedControl == FOCUS_AURA_NEXT) {
            localTop = OVERVIEW_H + SECTION_GAP + STATS_H + SECTION_GAP + 18;
            localBottom = localTop + 20;
        } else if (focusedControl == FOCUS_MESSAGES || focusedControl == FOCUS_PETTING) {
            localTop = OVERVIEW_H + SECTION_GAP + STATS_H + SECTION_GAP + 45;
            localBottom = localTop + 20;
        } else {
            return;
        }
        if (localTop < contentScroll) contentScroll = localTop;
        else if (localBottom > contentScroll + scrollH) contentScroll = localBottom - scrollH;
        contentScroll = class_3532.method_15340(contentScroll, 0, maxContentScroll);
    }

    private void activateFocusedControl() {
        // Each focus id maps to the same action its click performs, so keyboard and mouse stay
        // equivalent.
        if (focusedControl == FOCUS_CLOSE) method_25419();
        else if (focusedControl == FOCUS_PARTY_PREV) cycleParty(-1);
        else if (focusedControl == FOCUS_PARTY_NEXT) cycleParty(1);
        else if (focusedControl >= FOCUS_PARTY_SLOT && focusedControl < FOCUS_PARTY_SLOT + 6) selectPartySlot(focusedControl - FOCUS_PARTY_SLOT + 1);
        else if (focusedControl == FOCUS_AURA_PREV) selectAura(cycleAura(-1));
        else if (focusedControl == FOCUS_AURA_NEXT) selectAura(cycleAura(1));
        else if (focusedControl == FOCUS_MESSAGES) toggleMessages();
        else if (focusedControl == FOCUS_PETTING) togglePetting();
    }

    /**
     * Maps the pointer to a scroll position, with the thumb centred on it. Example: scrollH 130,
     * thumbH 61, range 69 and the pointer 65 below scrollY give (65 - 30.5) / 69 = 0.5, so
     * round(146 * 0.5) = 73.
     */
    private void setScrollFromMouse(double mouseY) {
        if (maxContentScroll <= 0) {
            contentScroll = 0;
            return;
        }
        int thumbH = Math.max(16, Math.round(scrollH * (scrollH / (float) CONTENT_H)));
        thumbH = Math.min(scrollH, thumbH);
        int range = Math.max(1, scrollH - thumbH);
        float amount = (float) ((mouseY - scrollY - thumbH / 2.0) / range);
        contentScroll = class_3532.method_15340(Math.round(maxContentScroll * amount), 0, maxContentScroll);
    }

    private void selectPartySlot(int slot) {
        // Ignores slots outside 1..6 and the slot already shown. The payload is not changed here,
        // so this screen keeps showing the old slot.
        if (slot < 1 || slot > 6 || slot == payload.slot()) return;
        // The command is sent through field_22787.field_1724.field_3944.method_45730, and only
        // when every link in that chain is non-null.
        if (this.field_22787 == null || this.field_22787.field_1724 == null || this.field_22787.field_1724.field_3944 == null) return;
        this.field_22787.field_1724.field_3944.method_45730("contest " + slot);
    }

    private void cycleParty(int direction) {
        String[] names = split(payload.partyNames());
        int slot = payload.slot();
        for (int i = 1; i <= 6; i++) {
            // Tries offsets 1 to 6 in the given direction, wrapping around. Example: slot 6 with
            // direction +1 gives floorMod(5 + 1, 6) + 1 = 1. Blank names are skipped; if only the
            // current slot is named, the loop reaches it and selectPartySlot ignores it.
            int next = Math.floorMod((slot - 1) + direction * i, 6) + 1;
            if (next - 1 < names.length && !names[next - 1].isBlank()) {
                selectPartySlot(next);
                return;
            }
        }
    }

    /**
     * Counts non-blank names; a null party string splits to one empty field and counts 0.
     */
    private boolean hasAnotherPartyMember() {
        String[] names = split(payload.partyNames());
        int count = 0;
        for (String name : names) if (!name.isBlank()) count++;
        return count > 1;
    }

    /**
     * An id missing from the list starts from index 0 ("auto"). Example: with entries [auto, none,
     * custom:1, cool], stepping back from auto wraps to cool.
     */
    private String cycleAura(int direction) {
        List<String> entries = auraEntries();
        String selected = normalizeSelectedEffect(selectedEffectId);
        int index = entries.indexOf(selected);
        if (index < 0) index = 0;
        return entries.get(Math.floorMod(index + direction, entries.size()));
    }

    /**
     * Order is "auto", "none", then custom entries, then unlocked effects in enum order. Custom
     * ids keep their 1-based position, so skipping a blank entry leaves a gap in the numbering
     * rather than renumbering.
     */
    private List<String> auraEntries() {
        ArrayList<String> entries = new ArrayList<>();
        entries.add("auto");
        entries.add("none");
        String[] custom = split(payload.customEffects());
        for (int i = 0; i < custom.length; i++) {
            if (!custom[i].isBlank()) entries.add("custom:" + (i + 1));
        }
        for (ContestEffect effect : ContestEffect.values()) {
            if (effect == ContestEffect.AUTO || effect == ContestEffect.NONE) continue;
            if (isUnlocked(effect)) entries.add(effect.id);
        }
        return entries;
    }

    private String normalizeSelectedEffect(String raw) {
        // A null or blank id becomes "auto"; other ids are trimmed and lower-cased before
        // matching.
        String key = raw == null || raw.isBlank() ? "auto" : raw.trim().toLowerCase(Locale.ROOT);
        if (key.startsWith("custom:")) {
            String[] custom = split(payload.customEffects());
            try {
                int index = Integer.parseInt(key.substring("custom:".length()));
                // "custom:N" survives only if N parses and points at a non-blank custom entry.
                // Example: "Custom:2" with two filled entries becomes "custom:2", while "custom:x"
                // or "custom:3" becomes "auto".
                if (index < 1 || index > custom.length || custom[index - 1].isBlank()) return "auto";
                return "custom:" + index;
            } catch (NumberFormatException e) {
                return "auto";
            }
        }
        // Any other id must resolve through ContestEffect.selectedEffectFromId; a null result
        // falls back to "auto".
        ContestEffect effect = ContestEffect.selectedEffectFromId(key);
        return effect == null ? "auto" : effect.id;
    }

    private boolean isUnlocked(ContestEffect effect) {
        if (effect == ContestEffect.AUTO || effect == ContestEffect.NONE) return true;
        // MASTER needs all five stats at MAX_STAT. INK and ELLIE read payload flags, each stat
        // effect needs its own stat maxed, and anything else stays locked.
        if (effect == ContestEffect.MASTER) {
            return payload.cool() >= ContestStatManager.MAX_STAT && payload.beauty() >= ContestStatManager.MAX_STAT
                    && payload.cute() >= ContestStatManager.MAX_STAT && payload.smart() >= ContestStatManager.MAX_STAT
                    && payload.tough() >= ContestStatManager.MAX_STAT;
        }
        if (effect == ContestEffect.INK) return payload.inkEffectUnlocked();
        if (effect == ContestEffect.ELLIE) return payload.ellieEffectUnlocked();
        return switch (effect) {
            case COOL -> payload.cool() >= ContestStatManager.MAX_STAT;
            case BEAUTY -> payload.beauty() >= ContestStatManager.MAX_STAT;
            case CUTE -> payload.cute() >= ContestStatManager.MAX_STAT;
            case SMART -> payload.smart() >= ContestStatManager.MAX_STAT;
            case TOUGH -> payload.tough() >= ContestStatManager.MAX_STAT;
            default -> false;
        };
    }

    private void selectAura(String effectId) {
        // The id is normalized before it is stored or sent. The local value changes even when
        // field_22787 or field_1724 is null and nothing is sent.
        selectedEffectId = normalizeSelectedEffect(effectId);
        if (this.field_22787 != null && this.field_22787.field_1724 != null) {
            ContestClientPackets.send(new SelectContestEffectPayload(payload.slot(), selectedEffectId));
        }
    }

    private void toggleMessages() {
        // The local flag flips before the payload goes out. The payload holds only the slot, so
        // the screen and the receiver stay in step only while both flip on each message.
        messagesMuted = !messagesMuted;
        ClientPlayNetworking.send(new ToggleContestMessagesPayload(payload.slot()));
    }

    private void togglePetting() {
        pettingDisabled = !pettingDisabled;
        // Update the local petting state right away; the server is notified below.
        PettingClientState.setEnabled(!pettingDisabled);
        ClientPlayNetworking.send(new TogglePettingPayload(payload.slot()));
    }

    private String friendshipOverview() {
        int bond = payload.bond();
        // A bond of 0 or less shows a dash rather than a number. Example: bond 200 gives round(200
        // * 100 / 255) = round(78.4) = 78 percent.
        if (bond <= 0) return "Friendship: —";
        int clamped = class_3532.method_15340(bond, 0, 255);
        int percent = Math.round(clamped * 100.0f / 255.0f);
        return "Friendship: " + clamped + "/255 (" + percent + "%)";
    }

    private int contentCardWidth() {
        // Leaves 6 pixels on the right of the viewport for the scrollbar track, which sits 4 in
        // from the viewport edge.
        return Math.max(1, scrollW - 6);
    }

    private int ribbonAccent(String ribbon) {
        // Matching is a case-insensitive substring test, and the first matching rule picks the
        // colour; a null ribbon gets the default.
        String lower = ribbon == null ? "" : ribbon.toLowerCase(Locale.ROOT);
        if (lower.contains("goopy partner") || lower.contains("ink's partner")) return 0xFF735C9B;
        if (lower.contains("ellie partner")) return 0xFFA34F68;
        if (lower.contains("perfect partner") || lower.contains("custom title")) return 0xFF9A6B22;
        return 0xFF78652E;
    }

    private boolean isSpecialRibbon(String ribbon) {
        String lower = ribbon == null ? "" : ribbon.toLowerCase(Locale.ROOT);
        // Any text containing "partner" qualifies, so perfect, goopy, Ink's and Ellie partner
        // ribbons all get the icon.
        return lower.contains("custom title") || lower.contains("partner");
    }

    /**
     * Custom entries get one fixed colour and unknown ids a default. The value is plain RGB, and
     * callers add the opaque top byte.
     */
    private int effectAccentColor(String effectId) {
        String key = normalizeSelectedEffect(effectId);
        if (key.startsWith("custom:")) return 0xE7C8FF;
        ContestEffect effect = ContestEffect.selectedEffectFromId(key);
        return effect == null ? 0xF8F8FF : effect.accentColor;
    }

    private String customEffectShortName(String effectId) {
        if (effectId != null && effectId.startsWith("custom:")) {
            String[] custom = split(payload.customEffects());
            try {
                int index = Integer.parseInt(effectId.substring("custom:".length()));
                // With at most one custom field the label is just "Custom"; otherwise the parsed
                // index is appended. A non-numeric suffix also gives "Custom".
                if (custom.length <= 1) return "Custom";
                return "Custom:" + index;
            } catch (NumberFormatException e) {
                return "Custom";
            }
        }
        return "Custom";
    }

    private String localizedTitleLine(String raw) {
        if (raw == null || raw.isBlank()) return "";
        int separator = raw.indexOf(" — ");
        String suffix = "'s Partner";
        // Splits "A — B's Partner" into "A" and "B" for the translated partner title. The offset 3
        // skips the space, dash and space around the separator. Text in any other shape is
        // returned unchanged.
        if (separator > 0 && raw.endsWith(suffix)) {
            String pokemonName = raw.substring(0, separator);
            String ownerName = raw.substring(separator + 3, raw.length() - suffix.length());
            return tr("gui.companion_bonds.partner_title", pokemonName, ownerName);
        }
        return raw;
    }

    private String effectShortName(String effectId) {
        // Custom ids go to customEffectShortName, and unknown ids use the short name key for none.
        // Stat-bound effects show their stat's name; the rest use their own short name key.
        if (effectId != null && effectId.startsWith("custom:")) return customEffectShortName(effectId);
        ContestEffect effect = ContestEffect.selectedEffectFromId(effectId);
        if (effect == null) return tr("contest.companion_bonds.effect.none.short");
        if (effect.stat != null) return tr(effect.stat.translatableKey());
        return tr(effect.shortNameKey());
    }

    private String localizedFooterLine(String raw) {
        if (raw == null || raw.isBlank()) return "";
        // Exact English footer strings are mapped to translation keys. Other "Mark: " values go
        // through localizeKnownMark, other bracelet names are inserted as they are, and anything
        // else is returned unchanged.
        return switch (raw) {
            case "Mark: None" -> tr("gui.companion_bonds.mark_none");
            case "Mark: Contest Memory Ribbon" -> tr("gui.companion_bonds.mark", tr("contest.companion_bonds.ribbon.contest_memory"));
            case "Mark: Contest Master Ribbon" -> tr("gui.companion_bonds.mark", tr("contest.companion_bonds.ribbon.companion_master"));
            case "Bracelet: None" -> tr("gui.companion_bonds.bracelet_none");
            case "Bracelet: Friendship Bracelet" -> tr("gui.companion_bonds.bracelet", tr("item.companion_bonds.friendship_bracelet"));
            default -> {
                if (raw.startsWith("Mark: ")) yield tr("gui.companion_bonds.mark", localizeKnownMark(raw.substring("Mark: ".length())));
                if (raw.startsWith("Bracelet: ")) yield tr("gui.companion_bonds.bracelet", raw.substring("Bracelet: ".length()));
                yield raw;
            }
        };
    }

    private String localizeKnownMark(String mark) {
        if (mark == null) return "";
        // Lower-cases the mark and replaces spaces with underscores, so "Cool Contest Ribbon"
        // matches "cool_contest_ribbon". An unmatched mark is returned in its original form.
        String normalized = mark.toLowerCase(Locale.ROOT).replace(' ', '_');
        return switch (normalized) {
            case "cool_contest_ribbon" -> tr("contest.companion_bonds.ribbon.cool");
            case "beauty_contest_ribbon" -> tr("contest.companion_bonds.ribbon.beauty");
            case "cute_contest_ribbon" -> tr("contest.companion_bonds.ribbon.cute");
            case "smart_contest_ribbon" -> tr("contest.companion_bonds.ribbon.smart");
            case "tough_contest_ribbon" -> tr("contest.companion_bonds.ribbon.tough");
            case "contest_memory_ribbon" -> tr("contest.companion_bonds.ribbon.contest_memory");
            case "contest_master_ribbon" -> tr("contest.companion_bonds.ribbon.companion_master");
            case "goopy_partner_ribbon", "ink's_partner_ribbon", "inks_partner_ribbon" -> tr("mark.companion_bonds.inks_partner");
            case "custom_title" -> tr("mark.companion_bonds.custom_title");
            default -> mark;
        };
    }

    private void drawButton(class_332 g, int bx, int by, int bw, int bh, String text, boolean hovered, boolean focused, boolean enabled) {
        // Focus colouring takes precedence over the enabled state. The enabled flag only changes
        // colours; it does not stop clicks.
        int outer = focused ? FOCUS : enabled ? DEEP_MOSS : 0xFF8A8D80;
        int inner = !enabled ? 0xFFE0DDCB : hovered || focused ? 0xFFFFE7A7 : 0xFFE5EDCF;
        int textColor = enabled ? INK : 0xFF878A80;
        g.method_25294(bx, by, bx + bw, by + bh, outer);
        g.method_25294(bx + 1, by + 1, bx + bw - 1, by + bh - 1, inner);
        if (focused) outline(g, bx - 1, by - 1, bw + 2, bh + 2, FOCUS);
        drawCentered(g, trim(text, Math.max(1, bw - 6)), bx + bw / 2, by + (bh - 8) / 2, textColor);
    }

    private boolean insideViewport(double mouseX, double mouseY, int bx, int by, int bw, int bh) {
        // A hit needs the pointer inside both the button box and the viewport, so the part of a
        // card scrolled past the viewport edge ignores clicks.
        return inside(mouseX, mouseY, bx, by, bw, bh)
                && mouseX >= scrollX && mouseX < scrollX + scrollW
                && mouseY >= scrollY && mouseY < scrollY + scrollH;
    }

    private boolean inside(double mouseX, double mouseY, int bx, int by, int bw, int bh) {
        // The test is half-open: the right and bottom edges fall outside the box.
        return mouseX >= bx && mouseX < bx + bw && mouseY >= by && mouseY < by + bh;
    }

    private String[] split(String value) {
        // The -1 limit keeps trailing empty fields, so slot positions hold even when the last
        // slots are empty; null splits to a single empty field.
        return (value == null ? "" : value).split(SEP, -1);
    }

    private String safe(String[] values, int index, String fallback) {
        // A missing, out-of-range or blank entry gives the fallback.
        return values != null && index >= 0 && index < values.length && !values[index].isBlank() ? values[index] : fallback;
    }

    private String trim(String value, int maxWidth) {
        // Returns an empty string for null text, for a width of 0 or less, or when even the
        // ellipsis is wider than maxWidth.
        if (value == null || maxWidth <= 0) return "";
        if (this.field_22793.method_1727(value) <= maxWidth) return value;
        String ellipsis = "…";
        if (this.field_22793.method_1727(ellipsis) > maxWidth) return "";
        String trimmed = value;
        // Removes one character at a time until the text plus ellipsis fits, comparing the value
        // method_1727 returns against maxWidth. Long strings therefore take one measurement per
        // removed character.
        while (!trimmed.isEmpty() && this.field_22793.method_1727(trimmed + ellipsis) > maxWidth) {
            trimmed = trimmed.substring(0, trimmed.length() - 1);
        }
        return trimmed + ellipsis;
    }

    private String tr(String key, Object... args) {
        // Builds a translatable component from the key and arguments with class_2561.method_43469,
        // then returns its string form for width measuring and trimming.
        return class_2561.method_43469(key, args).getString();
    }

    private void drawCentered(class_332 g, String text, int centerX, int textY, int color) {
        // Centres by shifting left by half of what method_1727 returns for the text.
        g.method_51433(this.field_22793, text, centerX - this.field_22793.method_1727(text) / 2, textY, color, false);
    }

    private void outline(class_332 g, int ox, int oy, int ow, int oh, int color) {
        // Draws four 1-pixel edges inside the given box; boxes 1 or fewer pixels wide or high are
        // skipped.
        if (ow <= 1 || oh <= 1) return;
        g.method_25294(ox, oy, ox + ow, oy + 1, color);
        g.method_25294(ox, oy + oh - 1, ox + ow, oy + oh, color);
        g.method_25294(ox, oy, ox + 1, oy + oh, color);
        g.method_25294(ox + ow - 1, oy, ox + ow, oy + oh, color);
    }

    private int screenTicks() {
        // Returns 0 when field_22787 or its field_1687 is null, so the particle preview holds
        // still instead of failing.
        return this.field_22787 != null && this.field_22787.field_1687 != null ? (int) this.field_22787.field_1687.method_8510() : 0;
    }
}
