// Stand-in for Minecraft's Style (intermediary class_2583), for the stand-in host in stubs/.
package net.minecraft;

/** Immutable; the stand-in keeps only the colour (null = not set), the one part anything reads. */
public final class class_2583 {
    /** EMPTY */
    public static final class_2583 field_24360 = new class_2583(null);

    private final class_5251 color;

    private class_2583(class_5251 color) {
        this.color = color;
    }

    /** getColor */
    public class_5251 method_10973() {
        return color;
    }

    /** withColor */
    public class_2583 method_27703(class_5251 color) {
        return new class_2583(color);
    }

    /** withFormatting: a colour replaces the colour; a modifier such as italic leaves it as it is. */
    public class_2583 method_27706(class_124 formatting) {
        return formatting.method_532() == null ? this : new class_2583(class_5251.method_27718(formatting));
    }
}
