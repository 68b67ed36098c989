/*
 * Draws a certificate for one party Pokémon from an OpenShinyLeafCertificatePayload. The texture
 * is drawn at 256x192 and scaled down to fit the window. Each frame and each left click calls
 * layout, which recomputes the scale and offset. Mouse positions are converted back into texture
 * coordinates so that drawing and hit tests share one coordinate space. Mouse clicks, Tab focus
 * and Enter/Space activation drive previous, next and close controls. Previous and next do not
 * change the screen locally; cycle issues a "leafcertificate N" command for another party slot.
 */
package com.example.companionbonds.client;

import com.example.companionbonds.CompanionBonds;
import com.example.companionbonds.network.OpenShinyLeafCertificatePayload;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_437;
import net.minecraft.class_5481;
import org.lwjgl.glfw.GLFW;

public final class ShinyLeafCertificateScreen extends class_437 {
    /**
     * partyNames is one string joined with this separator. Position i holds the name in slot i+1,
     * and a blank entry marks an empty slot.
     */
    private static final String SEP = "\u001f";
    private static final class_2960 TEXTURE = CompanionBonds.id("textures/gui/shiny_leaf_certificate.png");
    /**
     * These are the unscaled texture size. All drawing and hit-test coordinates below use this
     * 256x192 space.
     */
    private static final int TEX_W = 256;
    private static final int TEX_H = 192;
    private static final int SCREEN_MARGIN = 6;
    private static final String BODY = "Fighting together, walking together. Forging a bond that cannot be broken and will go on continually into eternity. This bond is illuminated here.";
    private static final int FOCUS_NONE = -1;
    /**
     * The values double as focus IDs. focusableControls lists them in Tab order: previous, next,
     * close.
     */
    private static final int FOCUS_PREV = 0;
    private static final int FOCUS_NEXT = 1;
    private static final int FOCUS_CLOSE = 2;
    private static final int INK = 0xFF4D5338;
    private static final int MUTED_INK = 0xFF737657;
    private static final int MOSS = 0xFF667348;
    private static final int DEEP_MOSS = 0xFF435033;
    private static final int CREAM = 0xFFFFF3C8;
    private static final int GOLD = 0xFFD3A64F;

    private final OpenShinyLeafCertificatePayload payload;
    private int screenX;
    private int screenY;
    private float uiScale = 1.0F;
    private int focusedControl = FOCUS_NONE;

    public ShinyLeafCertificateScreen(OpenShinyLeafCertificatePayload payload) {
        super(class_2561.method_43470("Shiny Leaf Certificate"));
        this.payload = payload;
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
        int availableW = Math.max(1, this.field_22789 - SCREEN_MARGIN * 2);
        int availableH = Math.max(1, this.field_22790 - SCREEN_MARGIN * 2);
        // The scale never exceeds 1, so the certificate is only ever shrunk. Example: a 200x150
        // window gives 188x138 available, and min(188/256, 138/192) = 0.71875. That yields a
        // 184x138 certificate at screenX 8 and screenY 6.
        this.uiScale = Math.min(1.0F, Math.min(availableW / (float) TEX_W, availableH / (float) TEX_H));
        if (!Float.isFinite(this.uiScale) || this.uiScale <= 0.0F) {
            this.uiScale = 0.01F;
        }

        int scaledW = Math.max(1, Math.round(TEX_W * this.uiScale));
        int scaledH = Math.max(1, Math.round(TEX_H * this.uiScale));
        this.screenX = (this.field_22789 - scaledW) / 2;
        this.screenY = (this.field_22790 - scaledH) / 2;

        // If the party shrinks to one member, previous and next stop being focusable. A focus left
        // on them is cleared so that Enter/Space starts again from the first control.
        if (this.focusedControl != FOCUS_NONE && !focusableControls().contains(this.focusedControl)) {
            this.focusedControl = FOCUS_NONE;
        }
    }

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float partialTick) {
        // layout runs every frame, so a window resize is picked up without reinitialising the
        // screen. The mouse is then mapped into texture space for the hover checks in drawButtons.
        layout();
        method_25420(g, mouseX, mouseY, partialTick);
        double localMouseX = toLocalX(mouseX);
        double localMouseY = toLocalY(mouseY);

        // Everything until the matching pop is drawn at the translated and scaled origin. The
        // literal coordinates below are therefore texture pixels.
        g.method_51448().method_22903();
        g.method_51448().method_46416(this.screenX, this.screenY, 0.0F);
        g.method_51448().method_22905(this.uiScale, this.uiScale, 1.0F);

        g.method_25290(TEXTURE, 0, 0, 0.0F, 0.0F, TEX_W, TEX_H, TEX_W, TEX_H);
        g.method_25294(43, 26, 43 + 170, 26 + 125, 0x20FFF4CB);

        drawCentered(g, trim(payload.playerName() + " and " + payload.pokemonName(), 150), 128, 34, 0xFF76643F);
        drawCenteredWrapped(g, BODY, 128, 52, 156, 0xFF5F573F);

        drawFriendshipPercent(g, 128, 103, payload.friendshipPercent());

        drawCentered(g, leafSummary(), 128, 121, MOSS);
        // A null or blank hint draws nothing, leaving that row empty.
        if (payload.leafHint() != null && !payload.leafHint().isBlank()) {
            drawCentered(g, trim(payload.leafHint(), 150), 128, 136, MUTED_INK);
        }

        drawButtons(g, localMouseX, localMouseY);

        g.method_51448().method_22909();
    }

    private void drawButtons(class_332 g, double mouseX, double mouseY) {
        boolean canCycle = hasAnotherPartyMember();
        // With one or no named party member, the arrows are drawn disabled but are still
        // hit-tested by the click handler.
        drawButton(g, 9, 166, 26, 18, "<", inside(mouseX, mouseY, 9, 166, 26, 18), this.focusedControl == FOCUS_PREV, canCycle);
        drawButton(g, 39, 166, 26, 18, ">", inside(mouseX, mouseY, 39, 166, 26, 18), this.focusedControl == FOCUS_NEXT, canCycle);
        drawButton(g, 226, 7, 21, 18, "X", inside(mouseX, mouseY, 226, 7, 21, 18), this.focusedControl == FOCUS_CLOSE, true);
        g.method_51433(this.field_22793, "Slot " + payload.slot(), 72, 171, MUTED_INK, false);
    }

    private void drawButton(class_332 g, int bx, int by, int bw, int bh, String text, boolean hovered, boolean focused, boolean enabled) {
        // Focus wins over the enabled state for the border: a focused button always gets a gold
        // border. A disabled button keeps its grey fill even when hovered.
        int outer = focused ? GOLD : enabled ? DEEP_MOSS : 0xFF85887A;
        int inner = !enabled ? 0xFFDDD9BE : hovered || focused ? 0xFFFFE6A4 : CREAM;
        int textColor = enabled ? INK : 0xFF898A80;
        g.method_25294(bx, by, bx + bw, by + bh, outer);
        g.method_25294(bx + 1, by + 1, bx + bw - 1, by + bh - 1, inner);
        if (focused) {
            outline(g, bx - 1, by - 1, bw + 2, bh + 2, GOLD);
        }
        drawCentered(g, text, bx + bw / 2, by + 5, textColor);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Only the left button is handled here. Other buttons go straight to the superclass.
        if (button != 0) {
            return super.method_25402(mouseX, mouseY, button);
        }
        layout();
        double localX = toLocalX(mouseX);
        double localY = toLocalY(mouseY);
        // The hit boxes here match those in drawButtons exactly. Close is tested first, and a
        // click on it closes the screen.
        if (inside(localX, localY, 226, 7, 21, 18)) {
            this.focusedControl = FOCUS_CLOSE;
            method_25419();
            return true;
        }
        if (inside(localX, localY, 9, 166, 26, 18)) {
            // Clicking a disabled arrow still moves focus onto it, but no command is sent. The
            // next layout call clears that focus because the arrow is not focusable.
            this.focusedControl = FOCUS_PREV;
            if (hasAnotherPartyMember()) {
                cycle(-1);
            }
            return true;
        }
        if (inside(localX, localY, 39, 166, 26, 18)) {
            this.focusedControl = FOCUS_NEXT;
            if (hasAnotherPartyMember()) {
                cycle(1);
            }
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
        if (keyCode == GLFW.GLFW_KEY_TAB) {
            // Shift+Tab moves focus backwards and plain Tab moves it forwards.
            moveFocus(class_437.method_25442() ? -1 : 1);
            return true;
        }
        // The left and right arrows cycle without checking hasAnotherPartyMember. With a single
        // member, cycle wraps around and requests the current slot again.
        if (keyCode == GLFW.GLFW_KEY_LEFT || keyCode == GLFW.GLFW_KEY_RIGHT) {
            cycle(keyCode == GLFW.GLFW_KEY_RIGHT ? 1 : -1);
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_SPACE || keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
            // When nothing is focused, the first Enter or Space only focuses a control. A second
            // press is needed to activate it.
            if (this.focusedControl == FOCUS_NONE) {
                moveFocus(1);
            } else {
                activateFocused();
            }
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    private void moveFocus(int direction) {
        List<Integer> controls = focusableControls();
        // From no focus, moving forward lands on the first control and moving backward on the
        // last. Example with [PREV, NEXT, CLOSE] and direction -1: index becomes 0, then
        // floorMod(-1, 3) = 2, which is CLOSE.
        int index = controls.indexOf(this.focusedControl);
        if (index < 0) {
            index = direction > 0 ? -1 : 0;
        }
        this.focusedControl = controls.get(Math.floorMod(index + direction, controls.size()));
    }

    private List<Integer> focusableControls() {
        ArrayList<Integer> controls = new ArrayList<>();
        // Close is always present, so the list is never empty and moveFocus's floorMod never
        // divides by zero.
        if (hasAnotherPartyMember()) {
            controls.add(FOCUS_PREV);
            controls.add(FOCUS_NEXT);
        }
        controls.add(FOCUS_CLOSE);
        return controls;
    }

    private void activateFocused() {
        if (this.focusedControl == FOCUS_PREV) {
            cycle(-1);
        } else if (this.focusedControl == FOCUS_NEXT) {
            cycle(1);
        } else if (this.focusedControl == FOCUS_CLOSE) {
            method_25419();
        }
    }

    // Asks the server to reopen the certificate for the next occupied party slot in the given direction.
    private void cycle(int direction) {
        // Without a client, player or connection, nothing is sent.
        if (this.field_22787 == null || this.field_22787.field_1724 == null || this.field_22787.field_1724.field_3944 == null) {
            return;
        }
        String[] party = split(payload.partyNames());
        int slot = payload.slot();
        // Slots are numbered 1 to 6 and wrap around. Example: slot 6, direction +1, names [A,
        // blank, C] gives floorMod(5 + 1, 6) + 1 = 1, so slot 1 (A) is requested. Slots beyond the
        // list or with blank names are skipped. At i = 6 the current slot itself is reached.
        for (int i = 1; i <= 6; i++) {
            int next = Math.floorMod(slot - 1 + direction * i, 6) + 1;
            if (next - 1 < party.length && !party[next - 1].isBlank()) {
                this.field_22787.field_1724.field_3944.method_45730("leafcertificate " + next);
                return;
            }
        }
    }

    private boolean hasAnotherPartyMember() {
        int count = 0;
        for (String name : split(payload.partyNames())) {
            if (!name.isBlank()) {
                count++;
            }
        }
        // A null or blank partyNames gives zero names here, so the arrows stay disabled.
        return count > 1;
    }

    private String leafSummary() {
        // The crown replaces the leaf count entirely.
        if (payload.shinyCrown()) {
            return "★ Shiny Leaf Crown earned";
        }
        // Only the low five mask bits are counted, and the larger of the mask count and the
        // clamped shinyLeaves is shown. Example: mask 0b10110 gives 3, and shinyLeaves 2 gives
        // "Shiny Leaves 3/5".
        int maskCount = Integer.bitCount(payload.shinyLeafMask() & 0x1F);
        int count = Math.max(maskCount, class_3532.method_15340(payload.shinyLeaves(), 0, 5));
        return "Shiny Leaves " + count + "/5";
    }

    private void drawFriendshipPercent(class_332 g, int centerX, int textY, int friendshipPercent) {
        // Out-of-range percentages are shown clamped to 0–100, for example 140 displays as 100%.
        int clamped = class_3532.method_15340(friendshipPercent, 0, 100);
        int pillW = 100;
        g.method_25294(centerX - pillW / 2, textY - 3, centerX + pillW / 2, textY + 12, 0xB8FFF0BB);
        outline(g, centerX - pillW / 2, textY - 3, pillW, 15, 0xFF9CAA72);
        drawCentered(g, "Friendship " + clamped + "%", centerX, textY, MOSS);
    }

    private void drawCenteredWrapped(class_332 g, String text, int centerX, int startY, int maxWidth, int color) {
        int lineY = startY;
        // The text is wrapped to maxWidth pixels. Each line is centred on its own width, and lines
        // are stacked 10 pixels apart.
        for (class_5481 line : this.field_22793.method_1728(class_2561.method_43470(text), maxWidth)) {
            int lineWidth = this.field_22793.method_30880(line);
            g.method_51430(this.field_22793, line, centerX - lineWidth / 2, lineY, color, false);
            lineY += 10;
        }
    }

    private double toLocalX(double mouseX) {
        // The divisor is floored at 0.01 to match the fallback scale in layout, so a zero scale
        // cannot produce an infinite coordinate.
        return (mouseX - this.screenX) / Math.max(0.01F, this.uiScale);
    }

    private double toLocalY(double mouseY) {
        return (mouseY - this.screenY) / Math.max(0.01F, this.uiScale);
    }

    private String[] split(String raw) {
        // The -1 limit keeps trailing empty entries, so array positions stay aligned with slot
        // numbers. Example: A, separator, separator, C, separator splits into [A, "", C, ""].
        return raw == null || raw.isBlank() ? new String[0] : raw.split(SEP, -1);
    }

    private String trim(String text, int maxWidth) {
        if (text == null || maxWidth <= 0) {
            return "";
        }
        if (this.field_22793.method_1727(text) <= maxWidth) {
            return text;
        }
        String ellipsis = "…";
        String value = text;
        // Characters are removed from the end one at a time until the text plus the ellipsis fits.
        // If nothing fits, only the ellipsis is returned.
        while (!value.isEmpty() && this.field_22793.method_1727(value + ellipsis) > maxWidth) {
            value = value.substring(0, value.length() - 1);
        }
        return value + ellipsis;
    }

    private boolean inside(double mouseX, double mouseY, int bx, int by, int bw, int bh) {
        // The rectangle is half-open: the left and top edges are inside, while x = bx + bw and y =
        // by + bh are outside.
        return mouseX >= bx && mouseY >= by && mouseX < bx + bw && mouseY < by + bh;
    }

    private void drawCentered(class_332 g, String text, int centerX, int textY, int color) {
        g.method_51433(this.field_22793, text, centerX - this.field_22793.method_1727(text) / 2, textY, color, false);
    }

    private void outline(class_332 g, int x, int y, int w, int h, int color) {
        // Outlines 1 pixel or less in either dimension are skipped. Otherwise four 1-pixel strips
        // are drawn along the top, bottom, left and right edges.
        if (w <= 1 || h <= 1) {
            return;
        }
        g.method_25294(x, y, x + w, y + 1, color);
        g.method_25294(x, y + h - 1, x + w, y + h, color);
        g.method_25294(x, y, x + 1, y + h, color);
        g.method_25294(x + w - 1, y, x + w, y + h, color);
    }
}
