// Stand-in for Minecraft's OrderedText (intermediary class_5481), for the stand-in host in stubs/.
package net.minecraft;

/**
 * One line of text ready to draw. The real one is visited character by character; the stand-in keeps the
 * visible string and one colour, read by the stand-in renderer through the stub-only accessors below.
 */
public interface class_5481 {
    /** Stub-only: the visible characters of the line. */
    String standinText();

    /** Stub-only: the line's own RGB colour from its style, or -1 when it has none. */
    int standinColor();

    /** Stub-only: a line with the given text and colour (-1 = none). */
    static class_5481 standinOf(String text, int rgb) {
        return new class_5481() {
            @Override
            public String standinText() {
                return text;
            }

            @Override
            public int standinColor() {
                return rgb;
            }

            @Override
            public String toString() {
                return text;
            }
        };
    }
}
