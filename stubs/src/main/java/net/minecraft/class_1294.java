// Stand-in for Minecraft's StatusEffects (intermediary class_1294), for the stand-in host in stubs/.
package net.minecraft;

public final class class_1294 {
    /** REGENERATION */
    public static final class_6880<class_1291> field_5924 = register("minecraft:regeneration");
    /** NIGHT_VISION */
    public static final class_6880<class_1291> field_5925 = register("minecraft:night_vision");
    /** WATER_BREATHING */
    public static final class_6880<class_1291> field_5923 = register("minecraft:water_breathing");

    private class_1294() {
    }

    private static class_6880<class_1291> register(String id) {
        return new class_6880.class_6883<>(new class_1291(id));
    }
}
