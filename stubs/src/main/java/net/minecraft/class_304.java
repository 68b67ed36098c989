// Stand-in for Minecraft's KeyBinding (intermediary class_304), for the stand-in host in stubs/.
package net.minecraft;

/**
 * A key binding whose key the host presses and releases (standinSetPressed), as the game's keyboard
 * handler would: held state for isPressed.
 */
public class class_304 {
    private final String translationKey;
    private final class_3675.class_307 type;
    private final int code;
    private final String category;
    private boolean pressed;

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

    /** getTranslationKey */
    public String method_1431() {
        return translationKey;
    }

    /** Stub-only: the key goes down or up. */
    public void standinSetPressed(boolean down) {
        pressed = down;
    }

    @Override
    public String toString() {
        return translationKey + " (" + category + ", " + type + " " + code + ")";
    }
}
