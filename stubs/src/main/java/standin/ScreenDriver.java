// Stand-in host control: renders a screen to an image or PNG and sends it mouse and keyboard input.
package standin;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import javax.imageio.ImageIO;

import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
import org.lwjgl.glfw.GLFW;

/**
 * What the game's window, mouse and keyboard would do for a screen. A screen not yet shown is initialised
 * with the client's window size first. Input goes to the screen exactly as the game passes it: button 0 for
 * clicks, the key code with scan code 0 and the Shift modifier while class_437.standinShiftDown is set.
 */
public final class ScreenDriver {
    /** The opaque colour behind the screen, where the game would show the world. */
    private static final int WORLD_BACKDROP = 0xFF6F8FAF;

    private ScreenDriver() {
    }

    /** The screen drawn at the window size with the mouse at (mouseX, mouseY). */
    public static BufferedImage render(class_437 screen, int mouseX, int mouseY) {
        ensureInitialised(screen);
        BufferedImage image = new BufferedImage(screen.field_22789, screen.field_22790, BufferedImage.TYPE_INT_ARGB);
        Graphics2D backdrop = image.createGraphics();
        backdrop.setColor(new Color(WORLD_BACKDROP, true));
        backdrop.fillRect(0, 0, image.getWidth(), image.getHeight());
        backdrop.dispose();
        screen.method_25394(new class_332(class_310.method_1551(), image), mouseX, mouseY, 0.0F);
        return image;
    }

    /** Writes the screen, with the mouse outside the window, to a PNG file (parent folders created). */
    public static void writePng(class_437 screen, Path file) throws IOException {
        BufferedImage image = render(screen, -1, -1);
        Path parent = file.toAbsolutePath().getParent();
        if (parent != null) Files.createDirectories(parent);
        ImageIO.write(image, "png", file.toFile());
    }

    /** A left click at (x, y): press then release; returns whether the screen handled the press. */
    public static boolean click(class_437 screen, double x, double y) {
        ensureInitialised(screen);
        boolean handled = screen.method_25402(x, y, 0);
        screen.method_25406(x, y, 0);
        return handled;
    }

    /** The mouse wheel at (x, y); a positive amount scrolls up, as in the game. */
    public static boolean scroll(class_437 screen, double x, double y, double amount) {
        ensureInitialised(screen);
        return screen.method_25401(x, y, 0.0, amount);
    }

    /** One key press (a GLFW key code). */
    public static boolean key(class_437 screen, int keyCode) {
        ensureInitialised(screen);
        return screen.method_25404(keyCode, 0, class_437.standinShiftDown ? GLFW.GLFW_MOD_SHIFT : 0);
    }

    /** Types the text, one character at a time. */
    public static void type(class_437 screen, String text) {
        ensureInitialised(screen);
        for (int i = 0; i < text.length(); i++) {
            screen.method_25400(text.charAt(i), class_437.standinShiftDown ? GLFW.GLFW_MOD_SHIFT : 0);
        }
    }

    private static void ensureInitialised(class_437 screen) {
        if (screen.field_22789 <= 0 || screen.field_22790 <= 0) {
            screen.method_25423(class_310.method_1551(), class_310.STANDIN_WIDTH, class_310.STANDIN_HEIGHT);
        }
    }
}
