// Stand-in for Minecraft's SoundEvents (intermediary class_3417), for the stand-in host in stubs/.
package net.minecraft;

public final class class_3417 {
    /** BLOCK_AMETHYST_BLOCK_CHIME */
    public static final class_3414 field_26980 = of("block.amethyst_block.chime");
    /** ITEM_TOTEM_USE */
    public static final class_3414 field_14931 = of("item.totem.use");
    /** BLOCK_NOTE_BLOCK_CHIME */
    public static final class_6880.class_6883<class_3414> field_14725 = new class_6880.class_6883<>(of("block.note_block.chime"));

    private class_3417() {
    }

    private static class_3414 of(String path) {
        return class_3414.method_47908(class_2960.method_60655("minecraft", path));
    }
}
