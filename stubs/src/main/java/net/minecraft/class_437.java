// Stand-in for Minecraft's Screen (intermediary class_437), for the stand-in host in stubs/.
package net.minecraft;

import org.lwjgl.glfw.GLFW;

/**
 * The base of every screen, with the game's default behaviours: Escape closes (when shouldCloseOnEsc), input
 * handlers report "not handled", the background is the translucent in-game gradient.
 */
public abstract class class_437 {
    /** Stub-only: what hasShiftDown reports; the host sets it while it holds Shift. */
    public static boolean standinShiftDown;

    /** title */
    protected final class_2561 field_22785;
    /** client */
    protected class_310 field_22787;
    /** width */
    public int field_22789;
    /** height */
    public int field_22790;
    /** textRenderer */
    protected class_327 field_22793;

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    /** init(client, width, height): takes the client, its text renderer and the size, then runs init(). */
    public final void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        method_25426();
    }

    /** init */
    protected void method_25426() {
    }

    /** render */
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_25420(context, mouseX, mouseY, delta);
    }

    /** renderBackground: the translucent dark gradient drawn over the world. */
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25296(0, 0, field_22789, field_22790, 0xC0101010, 0xD0101010);
    }

    /** shouldPause */
    public boolean method_25421() {
        return true;
    }

    /** shouldCloseOnEsc */
    public boolean method_25422() {
        return true;
    }

    /** close: the client shows no screen. */
    public void method_25419() {
        field_22787.method_1507(null);
    }

    /** removed */
    public void method_25432() {
    }

    /** tick */
    public void method_25393() {
    }

    /** keyPressed */
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == GLFW.GLFW_KEY_ESCAPE && method_25422()) {
            method_25419();
            return true;
        }
        return false;
    }

    /** charTyped */
    public boolean method_25400(char chr, int modifiers) {
        return false;
    }

    /** mouseClicked */
    public boolean method_25402(double mouseX, double mouseY, int button) {
        return false;
    }

    /** mouseReleased */
    public boolean method_25406(double mouseX, double mouseY, int button) {
        return false;
    }

    /** mouseDragged */
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        return false;
    }

    /** mouseScrolled */
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        return false;
    }

    /** hasShiftDown */
    public static boolean method_25442() {
        return standinShiftDown;
    }
}
