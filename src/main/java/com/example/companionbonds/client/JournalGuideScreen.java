/*
 * Draws a parchment panel centred in the window, with a header, a clipped body for the current
 * page and a footer of turn buttons. It also handles the clicks and keys that close the panel or
 * turn its pages. The panel rectangle in x, y, w and h is recomputed by layout before every draw
 * and every left click, so drawing and hit-testing use the same boxes. Only the page index carries
 * over between frames, and all page text comes from translation keys built from that index.
 */
package com.example.companionbonds.client;

import com.example.companionbonds.network.OpenJournalGuidePayload;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_5481;
import org.lwjgl.glfw.GLFW;

/**
 * The companion journal: one page per system (petting, walking, gifts and leaves, contests,
 * bracelet and crown), read from guide.companion_bonds.page.&lt;n&gt;.title and .body.
 */
public final class JournalGuideScreen extends class_437 {
    /**
     * Page count: turn wraps modulo this, and the keys run from page.1 to page.5, so each added
     * page needs a matching title and body pair.
     */
    private static final int PAGES = 5;
    private static final int PANEL_W = 320;
    private static final int PANEL_H = 220;
    private static final int HEADER_H = 30;
    private static final int FOOTER_H = 28;

    // The warm parchment palette of the settings menu.
    private static final int COLOR_PANEL = 0xFFF5E8CA;
    private static final int COLOR_PANEL_INNER = 0xFFEAD9B5;
    private static final int COLOR_HEADER = 0xFF637D52;
    private static final int COLOR_HEADER_DARK = 0xFF49613D;
    private static final int COLOR_BORDER = 0xFF8D704E;
    private static final int COLOR_BORDER_SOFT = 0xFFC2A477;
    private static final int COLOR_TEXT = 0xFF3E3428;
    private static final int COLOR_TEXT_SOFT = 0xFF6C5E4D;
    private static final int COLOR_CREAM = 0xFFFFF4D6;
    private static final int COLOR_GREEN = 0xFF54775A;
    private static final int COLOR_CONTROL = 0xFFDFCCAA;
    private static final int COLOR_CONTROL_HOVER = 0xFFF0DCB7;

    /**
     * The zero-based current page stays within 0..PAGES-1 because only turn assigns it.
     */
    private int page;
    private int x, y, w, h;

    public JournalGuideScreen(OpenJournalGuidePayload payload) {
        super(class_2561.method_43471("screen.companion_bonds.journal_guide"));
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    protected void method_25426() {
        layout();
    }

    private void layout() {
        // Leaves a 6-pixel margin on each side and never goes below 1. A 300×200 window gives
        // w=288, h=188, x=6, y=6, while a 400×300 window keeps 320×220 at x=40, y=40.
        this.w = Math.max(1, Math.min(PANEL_W, this.field_22789 - 12));
        this.h = Math.max(1, Math.min(PANEL_H, this.field_22790 - 12));
        this.x = (this.field_22789 - w) / 2;
        this.y = (this.field_22790 - h) / 2;
    }

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float partialTick) {
        // Recomputed on every frame, so the panel follows the current field_22789 and field_22790.
        layout();
        method_25420(g, mouseX, mouseY, partialTick);
        g.method_25294(x - 3, y - 3, x + w + 3, y + h + 3, 0xB8000000);
        g.method_25294(x, y, x + w, y + h, COLOR_PANEL);
        outline(g, x, y, w, h, COLOR_BORDER);
        outline(g, x + 3, y + 3, w - 6, h - 6, COLOR_BORDER_SOFT);

        g.method_25294(x + 1, y + 1, x + w - 1, y + HEADER_H, COLOR_HEADER);
        g.method_25294(x + 1, y + HEADER_H - 3, x + w - 1, y + HEADER_H, COLOR_HEADER_DARK);
        // The title is trimmed to w-60 so it cannot run under the close button at the right of the
        // header.
        drawCentered(g, trim(this.field_22785.getString(), w - 60), x + w / 2, y + 11, COLOR_CREAM);
        drawButton(g, closeX(), y + 6, 18, 18, "X", mouseX, mouseY);

        int bodyTop = y + HEADER_H + 6;
        int bodyBottom = y + h - FOOTER_H - 4;
        g.method_25294(x + 10, bodyTop, x + w - 10, bodyBottom, COLOR_PANEL_INNER);
        outline(g, x + 10, bodyTop, w - 20, bodyBottom - bodyTop, COLOR_BORDER_SOFT);
        // Translation keys are one-based: page 0 reads guide.companion_bonds.page.1.title and
        // .body.
        String key = "guide.companion_bonds.page." + (page + 1);
        g.method_51433(field_22793, trim(class_2561.method_43471(key + ".title").getString(), w - 40), x + 18, bodyTop + 8, COLOR_GREEN, false);
        // The body is clipped to its panel, so a long page on a small window stays inside it.
        g.method_44379(x + 11, bodyTop + 1, x + w - 11, bodyBottom - 1);
        // Body lines start 24 pixels below the body top, under the page title, and advance 11
        // pixels each; lines past bodyBottom are cut off by the clip.
        int lineY = bodyTop + 24;
        for (class_5481 line : field_22793.method_1728(class_2561.method_43471(key + ".body"), w - 36)) {
            g.method_51430(field_22793, line, x + 18, lineY, COLOR_TEXT, false);
            lineY += 11;
        }
        // Ends the clip set above; without it the footer drawn next would be clipped away too.
        g.method_44380();

        int footerY = y + h - FOOTER_H;
        drawButton(g, x + 10, footerY + 4, 24, 18, "<", mouseX, mouseY);
        drawButton(g, x + w - 34, footerY + 4, 24, 18, ">", mouseX, mouseY);
        drawCentered(g, "Page " + (page + 1) + " / " + PAGES + " • ←→ turn • Esc close", x + w / 2, footerY + 9, COLOR_TEXT_SOFT);
    }

    private void drawButton(class_332 g, int bx, int by, int bw, int bh, String label, int mouseX, int mouseY) {
        // The fill switches to the hover colour while the mouse is inside the button's box.
        g.method_25294(bx, by, bx + bw, by + bh, inside(mouseX, mouseY, bx, by, bw, bh) ? COLOR_CONTROL_HOVER : COLOR_CONTROL);
        outline(g, bx, by, bw, bh, COLOR_BORDER_SOFT);
        drawCentered(g, label, bx + bw / 2, by + 5, COLOR_TEXT);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Only left clicks are handled here; every other button goes straight to the parent.
        if (button != 0) return super.method_25402(mouseX, mouseY, button);
        // Refreshed so these hit boxes match what was last drawn; their coordinates must stay in
        // step with the drawButton calls in method_25394.
        layout();
        int footerY = y + h - FOOTER_H;
        if (inside(mouseX, mouseY, closeX(), y + 6, 18, 18)) {
            method_25419();
            return true;
        }
        if (inside(mouseX, mouseY, x + 10, footerY + 4, 24, 18)) {
            turn(-1);
            return true;
        }
        if (inside(mouseX, mouseY, x + w - 34, footerY + 4, 24, 18)) {
            turn(1);
            return true;
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            method_25419();
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_LEFT || keyCode == GLFW.GLFW_KEY_RIGHT) {
            // Right turns forward and left turns back, and both wrap.
            turn(keyCode == GLFW.GLFW_KEY_RIGHT ? 1 : -1);
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    /** Pages wrap around at both ends. */
    private void turn(int direction) {
        // floorMod keeps the index non-negative: from page 0, direction -1 gives 4, and from page
        // 4, +1 gives 0.
        page = Math.floorMod(page + direction, PAGES);
    }

    private int closeX() {
        // Sits 24 pixels in from the right edge, so the 18-pixel box leaves a 6-pixel gap.
        return x + w - 24;
    }

    private void outline(class_332 g, int ox, int oy, int ow, int oh, int color) {
        // Skips rectangles too thin to outline, which layout can produce on a tiny window.
        if (ow <= 1 || oh <= 1) return;
        g.method_25294(ox, oy, ox + ow, oy + 1, color);
        g.method_25294(ox, oy + oh - 1, ox + ow, oy + oh, color);
        g.method_25294(ox, oy, ox + 1, oy + oh, color);
        g.method_25294(ox + ow - 1, oy, ox + ow, oy + oh, color);
    }

    private boolean inside(double mouseX, double mouseY, int bx, int by, int bw, int bh) {
        // Half-open test: the left and top edges count as inside and the right and bottom do not,
        // so adjacent boxes never both match.
        return bw > 0 && bh > 0 && mouseX >= bx && mouseY >= by && mouseX < bx + bw && mouseY < by + bh;
    }

    private void drawCentered(class_332 g, String text, int cx, int yy, int color) {
        g.method_51433(field_22793, text, cx - field_22793.method_1727(text) / 2, yy, color, false);
    }

    private String trim(String text, int maxWidth) {
        // Null text or no room yields an empty string.
        if (text == null || maxWidth <= 0) return "";
        if (field_22793.method_1727(text) <= maxWidth) return text;
        // Drops one character at a time until the text plus an ellipsis fits. If nothing fits,
        // only the ellipsis is returned, which may itself overflow.
        String value = text;
        while (!value.isEmpty() && field_22793.method_1727(value + "…") > maxWidth) value = value.substring(0, value.length() - 1);
        return value + "…";
    }
}
