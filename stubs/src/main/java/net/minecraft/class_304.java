// Stand-in for Minecraft's KeyBinding (intermediary class_304), for the stand-in host in stubs/.
package net.minecraft;

/**
 * A key binding whose key the host presses and releases (standinSetPressed), as the game's keyboard
 * handler would: held state for isPressed, and a press count that wasPressed consumes.
 */
public class class_304 {
    private final String translationKey;
    private final class_3675.class_307 type;
    private final int code;
    private final String category;
    private boolean pressed;
    private int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.translationKey = translationKey;
        this.type = type;
        this.code = code;
        this.category = category;
    }

    /** isPressed: the key is held down. */
    public boolean method_1434() {
        return pressed;
    }

    /** wasPressed: true once per press not yet consumed. */
    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }

    /** getTranslationKey */
    public String method_1431() {
        return translationKey;
    }

    /** Stub-only: the key goes down (counted as one press when it was up) or up. */
    public void standinSetPressed(boolean down) {
        if (down && !pressed) timesPressed++;
        pressed = down;
    }

    @Override
    public String toString() {
        return translationKey + " (" + category + ", " + type + " " + code + ")";
    }
}
