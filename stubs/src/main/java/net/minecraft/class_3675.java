// Stand-in for Minecraft's InputUtil (intermediary class_3675), for the stand-in host in stubs/.
package net.minecraft;

public class class_3675 {
    private class_3675() {
    }

    /** Type: what a key binding's code means. */
    public enum class_307 {
        /** KEYSYM: a GLFW key code */
        field_1668,
        /** MOUSE: a GLFW mouse button */
        field_1672
    }
}
