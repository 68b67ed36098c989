// Stand-in for Minecraft's Items (intermediary class_1802), for the stand-in host in stubs/.
package net.minecraft;

/** The vanilla items the mod names; each registered in Registries.ITEM under its minecraft id. */
public class class_1802 {
    /** AIR */
    public static final class_1792 field_8162 = register("air");
    /** EMERALD */
    public static final class_1792 field_8687 = register("emerald");

    private static class_1792 register(String path) {
        return class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("minecraft", path),
                new class_1792(new class_1792.class_1793()));
    }

    /** Stub-only: calling it loads this class, so its items are registered (Registries does, as the real Bootstrap would). */
    static void standinBootstrap() {
    }
}
