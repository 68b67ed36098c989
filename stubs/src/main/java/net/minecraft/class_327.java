// Stand-in for Minecraft's TextRenderer (intermediary class_327), for the stand-in host in stubs/.
package net.minecraft;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

/**
 * Measures and draws text with a real AWT font (SansSerif, plain), sized so that a line fits the game's
 * 9-pixel font height. Widths come from the font's metrics, so layout code sees real, text-dependent widths.
 */
public class class_327 {
    /** fontHeight */
    public final int field_2000 = 9;

    private final Font font;
    private final FontMetrics metrics;

    public class_327() {
        Graphics2D probe = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
        applyHints(probe);
        // The largest half-point size whose ascent + descent still fits one 9-pixel line.
        Font base = new Font(Font.SANS_SERIF, Font.PLAIN, 1);
        Font chosen = base.deriveFont(4.0F);
        for (float size = 4.0F; size <= 16.0F; size += 0.5F) {
            Font candidate = base.deriveFont(size);
            FontMetrics m = probe.getFontMetrics(candidate);
            if (m.getAscent() + m.getDescent() > field_2000) break;
            chosen = candidate;
        }
        this.font = chosen;
        this.metrics = probe.getFontMetrics(chosen);
        probe.dispose();
    }

    /** getWidth(String) */
    public int method_1727(String text) {
        return text == null ? 0 : metrics.stringWidth(text);
    }

    /** getWidth(OrderedText) */
    public int method_30880(class_5481 text) {
        return method_1727(text.standinText());
    }

    /**
     * wrapLines: greedy word wrap to maxWidth; line breaks in the text are kept, and a word wider than a line
     * is cut by characters. Each line carries the text's own style colour, if it has one.
     */
    public List<class_5481> method_1728(class_5348 text, int maxWidth) {
        int rgb = -1;
        if (text instanceof class_2561 styled && styled.method_10866().method_10973() != null) {
            rgb = styled.method_10866().method_10973().method_27716();
        }
        List<class_5481> lines = new ArrayList<>();
        for (String paragraph : text.getString().split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ", -1)) {
                String candidate = line.length() == 0 ? word : line + " " + word;
                if (method_1727(candidate) <= maxWidth) {
                    line.setLength(0);
                    line.append(candidate);
                    continue;
                }
                if (line.length() > 0) {
                    lines.add(class_5481.standinOf(line.toString(), rgb));
                    line.setLength(0);
                }
                // The word starts a new line; if it is still too wide, it is cut to fitting pieces.
                String rest = word;
                while (rest.length() > 1 && method_1727(rest) > maxWidth) {
                    int cut = rest.length() - 1;
                    while (cut > 1 && method_1727(rest.substring(0, cut)) > maxWidth) cut--;
                    lines.add(class_5481.standinOf(rest.substring(0, cut), rgb));
                    rest = rest.substring(cut);
                }
                line.append(rest);
            }
            lines.add(class_5481.standinOf(line.toString(), rgb));
        }
        return lines;
    }

    /**
     * Stub-only: draws one line with its top at y and returns the x after it (+1 with a shadow), as the game's
     * text drawing does. A colour whose alpha is below 4 is drawn opaque, as in the game; the shadow is the
     * colour at a quarter brightness, one pixel down and right.
     */
    public int standinDraw(Graphics2D graphics, String text, int x, int y, int color, boolean shadow) {
        int argb = (color & 0xFC000000) == 0 ? color | 0xFF000000 : color;
        applyHints(graphics);
        graphics.setFont(font);
        int baseline = y + metrics.getAscent();
        if (shadow) {
            int shade = (argb & 0xFF000000) | ((argb & 0xFCFCFC) >> 2);
            graphics.setColor(new Color(shade, true));
            graphics.drawString(text, x + 1, baseline + 1);
        }
        graphics.setColor(new Color(argb, true));
        graphics.drawString(text, x, baseline);
        return x + method_1727(text) + (shadow ? 1 : 0);
    }

    // Measuring and drawing share these hints, so measured widths match drawn ones.
    private static void applyHints(Graphics2D graphics) {
        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        graphics.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
    }
}
