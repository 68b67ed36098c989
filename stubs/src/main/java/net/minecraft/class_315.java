// Stand-in for Minecraft's GameOptions (intermediary class_315), for the stand-in host in stubs/.
package net.minecraft;

import org.lwjgl.glfw.GLFW;

public class class_315 {
    /** useKey: the right mouse button, as in the game's defaults. */
    public final class_304 field_1904 = new class_304("key.use", class_3675.class_307.field_1672, GLFW.GLFW_MOUSE_BUTTON_RIGHT, "key.categories.gameplay");
}
