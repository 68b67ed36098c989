// Stand-in for Minecraft's Style (intermediary class_2583), for the stand-in host in stubs/.
package net.minecraft;

/** Immutable: colour, bold and italic (null = not set). */
public final class class_2583 {
    /** EMPTY */
    public static final class_2583 field_24360 = new class_2583(null, null, null);

    private final class_5251 color;
    private final Boolean bold;
    private final Boolean italic;

    private class_2583(class_5251 color, Boolean bold, Boolean italic) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
    }

    /** getColor */
    public class_5251 method_10973() {
        return color;
    }

    /** isBold */
    public boolean method_10984() {
        return bold == Boolean.TRUE;
    }

    /** isItalic */
    public boolean method_10966() {
        return italic == Boolean.TRUE;
    }

    /** withColor */
    public class_2583 method_27703(class_5251 color) {
        return new class_2583(color, bold, italic);
    }

    /** withFormatting: a colour replaces the colour, a modifier switches itself on. */
    public class_2583 method_27706(class_124 formatting) {
        return switch (formatting) {
            case field_1067 -> new class_2583(color, true, italic);
            case field_1056 -> new class_2583(color, bold, true);
            default -> new class_2583(class_5251.method_27718(formatting), bold, italic);
        };
    }
}
