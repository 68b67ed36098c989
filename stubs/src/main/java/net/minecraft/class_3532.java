// Stand-in for Minecraft's MathHelper (intermediary class_3532), for the stand-in host in stubs/.
package net.minecraft;

public final class class_3532 {
    private class_3532() {
    }

    /** clamp(int) */
    public static int method_15340(int value, int min, int max) {
        return Math.min(Math.max(value, min), max);
    }
}
