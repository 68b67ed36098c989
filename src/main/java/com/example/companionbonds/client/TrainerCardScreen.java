/*
 * Draws a two-sided trainer card from the data in one payload, scaled down to fit the window and
 * centred. Rendering and clicks both call layout first, so the scale and the origin they use
 * always match the current window size. Everything is drawn in the texture's own 240 by 160 space,
 * and mouse positions are mapped back into that space before hit tests. Mouse clicks and keys
 * share the showBack and focusedControl state, so buttons, Tab focus and shortcuts stay in step.
 * Moving to another party member sends a "trainercard N" command and does not change this screen's
 * payload.
 */
package com.example.companionbonds.client;

import com.example.companionbonds.CompanionBonds;
import com.example.companionbonds.network.OpenTrainerCardScreenPayload;
import com.example.companionbonds.util.PokemonModelStackHelper;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

public final class TrainerCardScreen extends class_437 {
    /**
     * Separator for the packed partyNames string. split keeps empty entries, so index i holds
     * party slot i+1.
     */
    private static final String SEP = "\u001F";

    private static final class_2960 FRONT = CompanionBonds.id("textures/gui/trainer_card_front.png");
    private static final class_2960 BACK = CompanionBonds.id("textures/gui/trainer_card_back.png");
    private static final class_2960 SHINY_LEAF_ICON = CompanionBonds.id("textures/gui/shiny_leaf_icon.png");
    private static final class_2960 LEAF_CROWN_ICON = CompanionBonds.id("textures/gui/leaf_crown_icon.png");
    private static final int TEX_W = 240, TEX_H = 160;
    private static final int SCREEN_MARGIN = 6;
    /**
     * Focus ids; only the ids from focusableControls are ever reachable through Tab.
     */
    private static final int FOCUS_NONE = -1;
    private static final int FOCUS_PREV = 0;
    private static final int FOCUS_FLIP = 1;
    private static final int FOCUS_NEXT = 2;
    private static final int FOCUS_CLOSE = 3;

    private static final int INK = 0xFF2D3D32;
    private static final int MUTED_INK = 0xFF607164;
    private static final int MOSS = 0xFF49654D;
    private static final int DEEP_MOSS = 0xFF304637;
    private static final int CREAM = 0xFFFFF3CF;
    private static final int GOLD = 0xFFD8AD55;

    private final OpenTrainerCardScreenPayload payload;
    private boolean showBack;
    private int screenX, screenY;
    private float uiScale = 1.0F;
    private int focusedControl = FOCUS_NONE;

    public TrainerCardScreen(OpenTrainerCardScreenPayload payload) {
        super(class_2561.method_43470("Trainer Card"));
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

    /**
     * Fits the 240x160 card inside the window minus a 6-pixel margin on each side, never scaling
     * up. For a 200x120 window the space is 188x108, the scale is min(1, 0.783, 0.675) = 0.675,
     * the card is 162x108, and the origin is (19, 6).
     */
    private void layout() {
        int availableW = Math.max(1, field_22789 - SCREEN_MARGIN * 2);
        int availableH = Math.max(1, field_22790 - SCREEN_MARGIN * 2);
        this.uiScale = Math.min(1.0F, Math.min((float) availableW / TEX_W, (float) availableH / TEX_H));
        // Guards against a non-finite or zero scale, since toLocal* divides by it.
        if (!Float.isFinite(this.uiScale) || this.uiScale <= 0.0F) {
            this.uiScale = 0.01F;
        }
        int scaledW = Math.max(1, Math.round(TEX_W * this.uiScale));
        int scaledH = Math.max(1, Math.round(TEX_H * this.uiScale));
        this.screenX = (field_22789 - scaledW) / 2;
        this.screenY = (field_22790 - scaledH) / 2;
        // Clears a focus that is no longer offered, for example Prev or Next when only one party
        // member remains.
        if (focusedControl != FOCUS_NONE && !focusableControls().contains(focusedControl)) {
            focusedControl = FOCUS_NONE;
        }
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        layout();
        method_25420(graphics, mouseX, mouseY, partialTick);
        double localMouseX = toLocalX(mouseX);
        double localMouseY = toLocalY(mouseY);

        // Moves to the card origin and scales, so the later draw calls use card-local coordinates;
        // the matching pop comes after the buttons.
        graphics.method_51448().method_22903();
        graphics.method_51448().method_46416(screenX, screenY, 0.0F);
        graphics.method_51448().method_22905(uiScale, uiScale, 1.0F);
        graphics.method_25290(showBack ? BACK : FRONT, 0, 0, 0.0F, 0.0F, TEX_W, TEX_H, TEX_W, TEX_H);
        if (showBack) renderBack(graphics); else renderFront(graphics);
        drawButtons(graphics, localMouseX, localMouseY);
        graphics.method_51448().method_22909();
    }

    private void renderFront(class_332 graphics) {
        graphics.method_25294(10, 16, 139, 113, 0xB8FFF6D8);
        graphics.method_25294(143, 18, 230, 131, 0x99EFF3D3);
        outline(graphics, 10, 16, 129, 97, 0xFF90A57B);
        outline(graphics, 143, 18, 87, 113, 0xFF90A57B);

        drawCentered(graphics, "TRAINER CARD", 76, 7, 0xFF173B35);
        drawField(graphics, "NAME", trim(payload.playerName(), 67), 22);
        if (payload.shinyCrown()) {
            graphics.method_51433(field_22793, "★", 128, 22, 0xFFB07920, false);
        }
        // Wraps the ID into five zero-padded digits, and floorMod keeps negatives in range: 123
        // becomes "00123" and -7 becomes "99993".
        String id = String.format("%05d", Math.floorMod(payload.trainerId(), 100000));
        drawField(graphics, "ID NO.", id, 38);
        drawField(graphics, "MONEY", trim("$" + payload.money(), 67), 54);
        drawField(graphics, "POKÉDEX", String.valueOf(payload.dexCount()), 70);
        drawField(graphics, "PLAY TIME", "%d:%02d".formatted(payload.playHours(), payload.playMinutes()), 86);
        drawField(graphics, "BADGES", payload.badgeCount() + "/8", 102);
        // Draws at most eight badge squares, 14 pixels apart, even when badgeCount is out of
        // range; the text above still shows the raw count.
        for (int i = 0; i < class_3532.method_15340(payload.badgeCount(), 0, 8); i++) {
            int badgeX = 16 + i * 14;
            graphics.method_25294(badgeX, 117, badgeX + 9, 126, 0xFFC18A31);
            graphics.method_25294(badgeX + 1, 118, badgeX + 8, 125, 0xFFFFD66F);
        }

        drawCentered(graphics, trim(payload.pokemonName(), 78), 186, 101, 0xFF355D4B);
        drawCentered(graphics, "Friendship " + class_3532.method_15340(payload.friendshipPercent(), 0, 100) + "%", 186, 115, MOSS);
        // Draws the model stack at twice its size inside its own push and pop, so the card's scale
        // is left unchanged for the text drawn after it.
        class_1799 stack = PokemonModelStackHelper.createNamedModel(payload.pokemonName());
        graphics.method_51448().method_22903();
        graphics.method_51448().method_46416(166.0F, 30.0F, 0.0F);
        graphics.method_51448().method_22905(2.0F, 2.0F, 1.0F);
        graphics.method_51427(stack, 0, 0);
        graphics.method_51448().method_22909();
    }

    private void renderBack(class_332 graphics) {
        graphics.method_25294(10, 22, 230, 136, 0xC8FFF6D8);
        outline(graphics, 10, 22, 220, 114, 0xFF90A57B);
        drawCentered(graphics, trim(payload.playerName() + "'s TRAINER CARD", 156), 120, 8, 0xFFEFF8E3);
        drawRecord(graphics, "FIRST PARTNER", payload.firstPartner(), 31);
        drawRecord(graphics, "FIRST CROWN", payload.firstCrown(), 49);
        drawRecord(graphics, "BEST FRIENDS", payload.bestFriends(), 67);
        drawRecord(graphics, "MASTER RIBBONS", payload.masterCount(), 85);
        drawRecord(graphics, "SELECTED PARTNER", payload.pokemonName(), 106);
        graphics.method_51433(field_22793, "LEAF STATUS", 16, 124, MUTED_INK, false);
        drawLeafStatus(graphics, 118, 120);
        // Shows the hint only when there is text, drawn below the record rows.
        if (payload.leafHint() != null && !payload.leafHint().isBlank()) {
            graphics.method_51433(field_22793, trim(payload.leafHint(), 108), 118, 143, INK, false);
        }
    }

    private void drawField(class_332 graphics, String label, String value, int rowY) {
        graphics.method_51433(field_22793, label, 15, rowY, MUTED_INK, false);
        graphics.method_51433(field_22793, value, 64, rowY, INK, false);
    }

    /**
     * Records use a wider value column than front fields and are always trimmed to 105 pixels.
     */
    private void drawRecord(class_332 graphics, String label, String value, int rowY) {
        graphics.method_51433(field_22793, label, 16, rowY, MUTED_INK, false);
        graphics.method_51433(field_22793, trim(value, 105), 118, rowY, INK, false);
    }

    /**
     * A shiny crown replaces the leaf row with the crown icon and returns early.
     */
    private void drawLeafStatus(class_332 graphics, int iconX, int iconY) {
        if (payload.shinyCrown()) {
            graphics.method_25290(LEAF_CROWN_ICON, iconX, iconY, 0.0F, 0.0F, 31, 18, 31, 18);
            graphics.method_51433(field_22793, "CROWN", iconX + 36, iconY + 5, 0xFF8B6B22, false);
            return;
        }
        int mask = payload.shinyLeafMask();
        // Without a mask, mark the first shinyLeaves leaves as collected.
        if (mask == 0 && payload.shinyLeaves() > 0) {
            mask = (1 << class_3532.method_15340(payload.shinyLeaves(), 0, 5)) - 1;
        }

        String letters = "ABCDE";
        for (int i = 0; i < 5; i++) {
            boolean collected = (mask & (1 << i)) != 0;
            // Dims uncollected leaves through the shader colour, then resets it to opaque white so
            // later draws are not tinted.
            graphics.method_51422(1.0F, 1.0F, 1.0F, collected ? 1.0F : 0.28F);
            graphics.method_25290(SHINY_LEAF_ICON, iconX + i * 16, iconY + 1, 0.0F, 0.0F, 15, 15, 15, 15);
            graphics.method_51422(1.0F, 1.0F, 1.0F, 1.0F);
            drawCentered(graphics, String.valueOf(letters.charAt(i)), iconX + i * 16 + 7, iconY + 5, collected ? 0xFFFFFFFF : 0xFF77756A);
        }
    }

    /**
     * Hover is tested with the card-local mouse position, and the rectangles here must match those
     * in method_25402.
     */
    private void drawButtons(class_332 graphics, double mouseX, double mouseY) {
        boolean canCycle = hasAnotherPartyMember();
        drawButton(graphics, 6, 137, 24, 18, "<", inside(mouseX, mouseY, 6, 137, 24, 18), focusedControl == FOCUS_PREV, canCycle);
        drawButton(graphics, 34, 137, 48, 18, showBack ? "FRONT" : "BACK", inside(mouseX, mouseY, 34, 137, 48, 18), focusedControl == FOCUS_FLIP, true);
        drawButton(graphics, 86, 137, 24, 18, ">", inside(mouseX, mouseY, 86, 137, 24, 18), focusedControl == FOCUS_NEXT, canCycle);
        drawButton(graphics, 216, 6, 18, 18, "X", inside(mouseX, mouseY, 216, 6, 18, 18), focusedControl == FOCUS_CLOSE, true);
        graphics.method_51433(field_22793, "Slot " + payload.slot(), 116, 152, 0xFFEAF3DD, false);
    }

    private void drawButton(class_332 graphics, int bx, int by, int bw, int bh, String text, boolean hovered, boolean focused, boolean enabled) {
        // Focus wins over the enabled state for the border, while disabled wins over hover or
        // focus for the fill.
        int outer = focused ? GOLD : enabled ? DEEP_MOSS : 0xFF7D8179;
        int inner = !enabled ? 0xFFD8D8C8 : (hovered || focused) ? 0xFFFFE4A0 : CREAM;
        int textColor = enabled ? INK : 0xFF858780;
        graphics.method_25294(bx, by, bx + bw, by + bh, outer);
        graphics.method_25294(bx + 1, by + 1, bx + bw - 1, by + bh - 1, inner);
        if (focused) {
            outline(graphics, bx - 1, by - 1, bw + 2, bh + 2, GOLD);
        }
        drawCentered(graphics, text, bx + bw / 2, by + 5, textColor);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Only the left button is handled; other buttons go to the default handler.
        if (button != 0) {
            return super.method_25402(mouseX, mouseY, button);
        }
        // Layout is recomputed because the window may have been resized since the last frame.
        layout();
        double localX = toLocalX(mouseX);
        double localY = toLocalY(mouseY);
        // Close is tested first and returns at once, so its focus change has no visible effect.
        if (inside(localX, localY, 216, 6, 18, 18)) {
            focusedControl = FOCUS_CLOSE;
            method_25419();
            return true;
        }
        if (inside(localX, localY, 34, 137, 48, 18)) {
            focusedControl = FOCUS_FLIP;
            showBack = !showBack;
            return true;
        }
        if (inside(localX, localY, 6, 137, 24, 18)) {
            focusedControl = FOCUS_PREV;
            // A disabled arrow still takes focus and consumes the click, but does nothing else.
            if (hasAnotherPartyMember()) cycle(-1);
            return true;
        }
        if (inside(localX, localY, 86, 137, 24, 18)) {
            focusedControl = FOCUS_NEXT;
            if (hasAnotherPartyMember()) cycle(1);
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
            // Tab moves forward and Shift+Tab moves backward through the focus ring.
            moveFocus(class_437.method_25442() ? -1 : 1);
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_LEFT || keyCode == GLFW.GLFW_KEY_RIGHT) {
            // Arrow keys call cycle without the party check, so with one member the loop in cycle
            // lands back on the current slot.
            cycle(keyCode == GLFW.GLFW_KEY_RIGHT ? 1 : -1);
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_F || keyCode == GLFW.GLFW_KEY_B) {
            showBack = !showBack;
            focusedControl = FOCUS_FLIP;
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_SPACE || keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
            // Space or Enter with nothing focused flips the card and also focuses Flip, so the
            // next press goes through activateFocused.
            if (focusedControl == FOCUS_NONE) {
                showBack = !showBack;
                focusedControl = FOCUS_FLIP;
            } else {
                activateFocused();
            }
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    /**
     * With no current focus, forward starts from index -1 to land on the first control, and
     * backward starts from 0 to land on the last. With controls [FLIP, CLOSE], -1 from 0 gives
     * floorMod(-1, 2) = 1, which is CLOSE.
     */
    private void moveFocus(int direction) {
        List<Integer> controls = focusableControls();
        int index = controls.indexOf(focusedControl);
        if (index < 0) {
            index = direction > 0 ? -1 : 0;
        }
        focusedControl = controls.get(Math.floorMod(index + direction, controls.size()));
    }

    /**
     * Prev and Next are offered only when a second named party member exists; Flip and Close are
     * always offered, so the list is never empty.
     */
    private List<Integer> focusableControls() {
        ArrayList<Integer> controls = new ArrayList<>();
        if (hasAnotherPartyMember()) {
            controls.add(FOCUS_PREV);
        }
        controls.add(FOCUS_FLIP);
        if (hasAnotherPartyMember()) {
            controls.add(FOCUS_NEXT);
        }
        controls.add(FOCUS_CLOSE);
        return controls;
    }

    private void activateFocused() {
        if (focusedControl == FOCUS_PREV) {
            cycle(-1);
        } else if (focusedControl == FOCUS_FLIP) {
            showBack = !showBack;
        } else if (focusedControl == FOCUS_NEXT) {
            cycle(1);
        } else if (focusedControl == FOCUS_CLOSE) {
            method_25419();
        }
    }

    // Asks the server to reopen the card for the next non-empty party slot in the given direction.
    private void cycle(int direction) {
        // Returns silently if there is no client, player or connection to send the command
        // through.
        if (field_22787 == null || field_22787.field_1724 == null || field_22787.field_1724.field_3944 == null) {
            return;
        }
        String[] party = split(payload.partyNames());
        int slot = payload.slot();
        for (int i = 1; i <= 6; i++) {
            // Steps through slots 1 to 6 with wraparound: from slot 6 going forward i=1 gives
            // floorMod(6,6)+1 = 1, and from slot 1 going back it gives 6. At i=6 the loop reaches
            // the current slot itself.
            int next = Math.floorMod(slot - 1 + direction * i, 6) + 1;
            // Slots past the end of the packed list or with blank names are skipped.
            if (next - 1 < party.length && !party[next - 1].isBlank()) {
                field_22787.field_1724.field_3944.method_45730("trainercard " + next);
                return;
            }
        }
    }

    /**
     * Counts non-blank names; blank entries hold empty slots and are not counted.
     */
    private boolean hasAnotherPartyMember() {
        int count = 0;
        for (String name : split(payload.partyNames())) if (!name.isBlank()) count++;
        return count > 1;
    }

    /**
     * Reverses the translate and scale from method_25394: with origin 19 and scale 0.675, screen x
     * 100 maps to (100-19)/0.675 = 120.
     */
    private double toLocalX(double mouseX) {
        return (mouseX - screenX) / Math.max(0.01F, uiScale);
    }

    private double toLocalY(double mouseY) {
        return (mouseY - screenY) / Math.max(0.01F, uiScale);
    }

    private void drawCentered(class_332 graphics, String text, int centerX, int textY, int color) {
        graphics.method_51433(field_22793, text, centerX - field_22793.method_1727(text) / 2, textY, color, false);
    }

    /**
     * The left and top edges count as inside; the right and bottom edges do not.
     */
    private boolean inside(double mouseX, double mouseY, int bx, int by, int bw, int bh) {
        return mouseX >= bx && mouseY >= by && mouseX < bx + bw && mouseY < by + bh;
    }

    /**
     * Removes one character at a time until the text plus an ellipsis fits, so if nothing fits the
     * result is the ellipsis alone. A null text or a width of zero or less gives an empty string.
     */
    private String trim(String text, int maxWidth) {
        if (text == null || maxWidth <= 0) return "";
        if (field_22793.method_1727(text) <= maxWidth) return text;
        String ellipsis = "…";
        String s = text;
        while (!s.isEmpty() && field_22793.method_1727(s + ellipsis) > maxWidth) s = s.substring(0, s.length() - 1);
        return s + ellipsis;
    }

    private String[] split(String raw) {
        // The -1 limit keeps trailing empty strings, so empty slots at the end still hold their
        // positions. A null or blank input gives an empty array.
        return raw == null || raw.isBlank() ? new String[0] : raw.split(SEP, -1);
    }

    /**
     * Draws four one-pixel strips along the inside of the rectangle; widths or heights of 1 or
     * less draw nothing.
     */
    private void outline(class_332 graphics, int x, int y, int w, int h, int color) {
        if (w <= 1 || h <= 1) {
            return;
        }
        graphics.method_25294(x, y, x + w, y + 1, color);
        graphics.method_25294(x, y + h - 1, x + w, y + h, color);
        graphics.method_25294(x, y, x + 1, y + h, color);
        graphics.method_25294(x + w - 1, y, x + w, y + h, color);
    }
}
