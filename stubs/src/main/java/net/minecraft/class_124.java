// Stand-in for Minecraft's Formatting (intermediary class_124), for the stand-in host in stubs/.
package net.minecraft;

public enum class_124 {
    field_1064(0xAA00AA),   // DARK_PURPLE
    field_1065(0xFFAA00),   // GOLD
    field_1080(0xAAAAAA),   // GRAY
    field_1078(0x5555FF),   // BLUE
    field_1060(0x55FF55),   // GREEN
    field_1075(0x55FFFF),   // AQUA
    field_1061(0xFF5555),   // RED
    field_1076(0xFF55FF),   // LIGHT_PURPLE
    field_1054(0xFFFF55),   // YELLOW
    field_1068(0xFFFFFF),   // WHITE
    field_1056(null);       // ITALIC

    private final Integer colorValue;

    class_124(Integer colorValue) {
        this.colorValue = colorValue;
    }

    /** colorValue: the RGB colour, or null for a modifier (bold, italic). */
    public Integer method_532() {
        return colorValue;
    }
}
