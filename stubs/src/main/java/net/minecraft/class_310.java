// Stand-in for Minecraft's MinecraftClient (intermediary class_310), for the stand-in host in stubs/.
package net.minecraft;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The one local client: its player, world, open screen, crosshair target, options and text renderer, and a
 * task queue that the host runs (standinRunTasks) where the game would run it on the render thread.
 */
public class class_310 {
    /** Stub-only: the stand-in window's size in scaled GUI pixels. */
    public static final int STANDIN_WIDTH = 480;
    public static final int STANDIN_HEIGHT = 270;

    private static class_310 instance = new class_310();

    /** player */
    public class_746 field_1724;
    /** world */
    public class_638 field_1687;
    /** currentScreen */
    public class_437 field_1755;
    /** crosshairTarget */
    public class_239 field_1765;
    /** options */
    public final class_315 field_1690 = new class_315();
    /** textRenderer */
    public final class_327 field_1772 = new class_327();

    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    /** getInstance */
    public static class_310 method_1551() {
        return instance;
    }

    /** Stub-only: replaces the client with a fresh one (no player, world, screen or tasks) and returns it. */
    public static class_310 standinReset() {
        instance = new class_310();
        return instance;
    }

    /**
     * setScreen: the open screen is told it is removed; the new one (if any) is initialised with the window
     * size. Null just closes.
     */
    public void method_1507(class_437 screen) {
        if (field_1755 != null) field_1755.method_25432();
        field_1755 = screen;
        if (screen != null) screen.method_25423(this, STANDIN_WIDTH, STANDIN_HEIGHT);
    }

    /** execute: queued until the host runs the client's tasks. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Stub-only: runs the queued tasks, including any they queue, and returns how many ran. */
    public int standinRunTasks() {
        int count = 0;
        for (Runnable task = tasks.poll(); task != null; task = tasks.poll()) {
            task.run();
            count++;
        }
        return count;
    }
}
