// Stand-in for Minecraft's Formatting (intermediary class_124), for the stand-in host in stubs/.
package net.minecraft;

public enum class_124 {
    field_1074(0x000000),   // BLACK
    field_1058(0x0000AA),   // DARK_BLUE
    field_1077(0x00AA00),   // DARK_GREEN
    field_1062(0x00AAAA),   // DARK_AQUA
    field_1079(0xAA0000),   // DARK_RED
    field_1064(0xAA00AA),   // DARK_PURPLE
    field_1065(0xFFAA00),   // GOLD
    field_1080(0xAAAAAA),   // GRAY
    field_1063(0x555555),   // DARK_GRAY
    field_1078(0x5555FF),   // BLUE
    field_1060(0x55FF55),   // GREEN
    field_1075(0x55FFFF),   // AQUA
    field_1061(0xFF5555),   // RED
    field_1076(0xFF55FF),   // LIGHT_PURPLE
    field_1054(0xFFFF55),   // YELLOW
    field_1068(0xFFFFFF),   // WHITE
    field_1067(null),       // BOLD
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
