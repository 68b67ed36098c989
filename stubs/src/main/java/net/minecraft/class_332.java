// Stand-in for Minecraft's DrawContext (intermediary class_332), for the stand-in host in stubs/.
package net.minecraft;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.imageio.ImageIO;

/**
 * Draws for real into a BufferedImage with Java2D: every call goes through the current matrix (class_4587)
 * and the scissor stack; fills and texts blend by alpha; textures come from the classpath PNGs.
 */
public class class_332 {
    private static final Map<class_2960, BufferedImage> TEXTURES = new ConcurrentHashMap<>();

    private final class_310 client;
    private final Graphics2D graphics;
    private final class_4587 matrices = new class_4587();
    private final Deque<Rectangle> scissors = new ArrayDeque<>();
    private float shaderRed = 1.0F;
    private float shaderGreen = 1.0F;
    private float shaderBlue = 1.0F;
    private float shaderAlpha = 1.0F;

    /** Stub-only constructor: the real one draws through vertex buffers; this one draws into target. */
    public class_332(class_310 client, BufferedImage target) {
        this.client = client;
        this.graphics = target.createGraphics();
        graphics.setComposite(AlphaComposite.SrcOver);
        graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
    }

    /** getMatrices */
    public class_4587 method_51448() {
        return matrices;
    }

    /** fill: the corners may come in any order; the colour is ARGB and blends by its alpha. */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        Graphics2D g = prepare();
        g.setColor(new Color(color, true));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /** fillGradient: top colour to bottom colour. */
    public void method_25296(int x1, int y1, int x2, int y2, int colorStart, int colorEnd) {
        Graphics2D g = prepare();
        g.setPaint(new GradientPaint(0, y1, new Color(colorStart, true), 0, y2, new Color(colorEnd, true)));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /** drawText(String); returns the x after the text. */
    public int method_51433(class_327 textRenderer, String text, int x, int y, int color, boolean shadow) {
        if (text == null) return 0;
        return textRenderer.standinDraw(prepare(), text, x, y, color, shadow);
    }

    /** drawText(OrderedText): the line's own style colour, when it has one, replaces the colour's RGB. */
    public int method_51430(class_327 textRenderer, class_5481 text, int x, int y, int color, boolean shadow) {
        int own = text.standinColor();
        int argb = own < 0 ? color : (color & 0xFF000000) | (own & 0xFFFFFF);
        return textRenderer.standinDraw(prepare(), text.standinText(), x, y, argb, shadow);
    }

    /**
     * drawTexture: the region (u, v, width, height) of a texture that is textureWidth x textureHeight, drawn at
     * (x, y) in the same size. The region is taken in proportion from the PNG, whatever its real size; the
     * shader colour tints it.
     */
    public void method_25290(class_2960 texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        BufferedImage image = texture(texture);
        double sx = image.getWidth() / (double) textureWidth;
        double sy = image.getHeight() / (double) textureHeight;
        int sx1 = (int) Math.round(u * sx);
        int sy1 = (int) Math.round(v * sy);
        int sx2 = (int) Math.round((u + width) * sx);
        int sy2 = (int) Math.round((v + height) * sy);
        prepare().drawImage(tinted(image), x, y, x + width, y + height, sx1, sy1, sx2, sy2, null);
    }

    /**
     * drawItem: the stand-in has no item models, so a non-empty stack is a 16x16 placeholder square with the
     * first letter of its item id.
     */
    public void method_51427(class_1799 stack, int x, int y) {
        if (stack.method_7960()) return;
        class_2960 id = class_7923.field_41178.method_10221(stack.method_7909());
        String path = id == null ? "" : id.method_12832();
        String initial = path.isEmpty() ? "?" : path.substring(0, 1).toUpperCase(Locale.ROOT);
        method_25294(x, y, x + 16, y + 16, 0xFF373737);
        method_25294(x + 1, y + 1, x + 15, y + 15, 0xFF8B8B8B);
        class_327 textRenderer = client.field_1772;
        method_51433(textRenderer, initial, x + 8 - textRenderer.method_1727(initial) / 2, y + 4, 0xFFFFFFFF, true);
    }

    /** enableScissor: later drawing is clipped to the rectangle, intersected with the one already set. */
    public void method_44379(int x1, int y1, int x2, int y2) {
        Rectangle rect = new Rectangle(x1, y1, Math.max(0, x2 - x1), Math.max(0, y2 - y1));
        Rectangle top = scissors.peekLast();
        scissors.addLast(top == null ? rect : rect.intersection(top));
    }

    /** disableScissor: back to the previous rectangle, or none. */
    public void method_44380() {
        if (scissors.isEmpty()) throw new IllegalStateException("Scissor stack underflow");
        scissors.removeLast();
    }

    /** setShaderColor: multiplies the colours of the textures drawn after it. */
    public void method_51422(float red, float green, float blue, float alpha) {
        this.shaderRed = red;
        this.shaderGreen = green;
        this.shaderBlue = blue;
        this.shaderAlpha = alpha;
    }

    /** The shared Graphics2D with the current clip (screen space) and matrix applied. */
    private Graphics2D prepare() {
        graphics.setTransform(new AffineTransform());
        graphics.setClip(scissors.peekLast());
        graphics.setTransform(matrices.standinTransform());
        return graphics;
    }

    private BufferedImage tinted(BufferedImage image) {
        if (shaderRed == 1.0F && shaderGreen == 1.0F && shaderBlue == 1.0F && shaderAlpha == 1.0F) return image;
        BufferedImage out = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB);
        for (int py = 0; py < image.getHeight(); py++) {
            for (int px = 0; px < image.getWidth(); px++) {
                int argb = image.getRGB(px, py);
                int a = scale(argb >>> 24, shaderAlpha);
                int r = scale((argb >> 16) & 0xFF, shaderRed);
                int g = scale((argb >> 8) & 0xFF, shaderGreen);
                int b = scale(argb & 0xFF, shaderBlue);
                out.setRGB(px, py, (a << 24) | (r << 16) | (g << 8) | b);
            }
        }
        return out;
    }

    private static int scale(int channel, float factor) {
        return Math.max(0, Math.min(255, Math.round(channel * factor)));
    }

    /**
     * The texture's image from the classpath at assets/<namespace>/<path>, loaded once; a missing or unreadable
     * one is the game's magenta and black checkerboard.
     */
    private static BufferedImage texture(class_2960 texture) {
        return TEXTURES.computeIfAbsent(texture, class_332::loadTexture);
    }

    private static BufferedImage loadTexture(class_2960 texture) {
        String resource = "assets/" + texture.method_12836() + "/" + texture.method_12832();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) loader = class_332.class.getClassLoader();
        try (InputStream in = loader.getResourceAsStream(resource)) {
            BufferedImage read = in == null ? null : ImageIO.read(in);
            if (read != null) {
                BufferedImage argb = new BufferedImage(read.getWidth(), read.getHeight(), BufferedImage.TYPE_INT_ARGB);
                Graphics2D g = argb.createGraphics();
                g.drawImage(read, 0, 0, null);
                g.dispose();
                return argb;
            }
        } catch (IOException ignored) {
            // falls through to the missing texture
        }
        BufferedImage missing = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
        for (int py = 0; py < 16; py++) {
            for (int px = 0; px < 16; px++) {
                missing.setRGB(px, py, (px < 8) == (py < 8) ? 0xFFF800F8 : 0xFF000000);
            }
        }
        return missing;
    }
}
