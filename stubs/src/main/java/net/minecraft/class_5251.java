// Stand-in for Minecraft's TextColor (intermediary class_5251), for the stand-in host in stubs/.
package net.minecraft;

public final class class_5251 {
    private final int rgb;

    private class_5251(int rgb) {
        this.rgb = rgb & 0xFFFFFF;
    }

    /** fromRgb */
    public static class_5251 method_27717(int rgb) {
        return new class_5251(rgb);
    }

    /** fromFormatting: null for a modifier. */
    public static class_5251 method_27718(class_124 formatting) {
        Integer color = formatting.method_532();
        return color == null ? null : new class_5251(color);
    }

    /** getRgb */
    public int method_27716() {
        return rgb;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_5251 other && other.rgb == rgb;
    }

    @Override
    public int hashCode() {
        return rgb;
    }

    @Override
    public String toString() {
        return String.format("#%06X", rgb);
    }
}
