// Stand-in for Minecraft's MinecraftServer, for the stand-in host in stubs/.
package net.minecraft.server;

import net.minecraft.class_1937;
import net.minecraft.class_2170;
import net.minecraft.class_2989;
import net.minecraft.class_3218;
import net.minecraft.class_3324;
import net.minecraft.class_5218;

import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.Queue;

/** One overworld, the player list, a save folder, a task queue, advancements and commands. */
public class MinecraftServer {
    private final Path saveDir;
    private final class_3324 playerManager = new class_3324();
    private final class_3218 overworld = new class_3218(this, class_1937.field_25179);
    private final class_2989 advancementLoader = new class_2989();
    private final class_2170 commandManager = new class_2170();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private int ticks;

    /** Stand-in: a server whose world is saved in saveDir. */
    public MinecraftServer(Path saveDir) {
        this.saveDir = saveDir;
    }

    /** getPlayerManager */
    public class_3324 method_3760() {
        return playerManager;
    }

    /** getOverworld */
    public class_3218 method_30002() {
        return overworld;
    }

    /** getSavePath */
    public Path method_27050(class_5218 path) {
        return saveDir.resolve(path.method_27423());
    }

    /** getAdvancementLoader */
    public class_2989 method_3851() {
        return advancementLoader;
    }

    /** getCommandManager */
    public class_2170 method_3734() {
        return commandManager;
    }

    /** Queues a task for the server thread; standinRunTasks runs the queue. */
    public void execute(Runnable task) {
        synchronized (tasks) {
            tasks.add(task);
        }
    }

    /** Stand-in: runs the queued tasks, including those they queue. */
    public void standinRunTasks() {
        while (true) {
            Runnable task;
            synchronized (tasks) {
                task = tasks.poll();
            }
            if (task == null) {
                return;
            }
            task.run();
        }
    }

    /** Stand-in: one server tick (tasks, then the world); the host fires the tick events around it. */
    public void standinTick() {
        standinRunTasks();
        overworld.standinTick();
        ticks++;
    }
}
