// Stand-in for Minecraft's Registries (intermediary class_7923), for the stand-in host in stubs/.
package net.minecraft;

public final class class_7923 {
    /** ITEM: unknown ids answer air */
    public static final class_7922<class_1792> field_41178 = new class_2348<>("air");
    /** SOUND_EVENT */
    public static final class_2378<class_3414> field_41172 = new class_2370<>();

    static {
        class_1802.standinBootstrap();
        // Cobblemon's items that the mod looks up by id (Cobblemon's own item registration is not stood in).
        registerItem("cobblemon", "focus_sash");
        registerItem("cobblemon", "pokemon_model");
        // The note-block sounds, one per instrument, that the practice screen looks up by id.
        for (String instrument : new String[] {"harp", "bell", "flute", "chime", "xylophone", "guitar", "bass", "pling"}) {
            class_2960 id = class_2960.method_60655("minecraft", "block.note_block." + instrument);
            class_2378.method_10230(field_41172, id, class_3414.method_47908(id));
        }
        for (String path : new String[]{"oran_berry", "sitrus_berry", "exp_candy_s", "rare_candy"}) registerItem("cobblemon", path);
    }

    private class_7923() {
    }

    private static void registerItem(String namespace, String path) {
        class_2378.method_10230(field_41178, class_2960.method_60655(namespace, path), new class_1792(new class_1792.class_1793()));
    }
}
