// Stand-in for Minecraft's ServerPlayerEntity (intermediary class_3222), for the stand-in host in stubs/.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import net.minecraft.server.MinecraftServer;

import java.util.ArrayList;
import java.util.List;

/** A player on the server: the messages sent to it are kept for the host to read. */
public class class_3222 extends class_1657 {
    /** server */
    public final MinecraftServer field_13995;
    /** Stand-in: chat messages sent to this player, oldest first. */
    public final List<class_2561> standinChat = new ArrayList<>();
    /** Stand-in: action bar messages sent to this player, oldest first. */
    public final List<class_2561> standinActionBar = new ArrayList<>();
    private final class_2985 advancementTracker = new class_2985();
    private final class_3442 statHandler = new class_3442();
    private int permissionLevel;

    public class_3222(MinecraftServer server, class_3218 world, GameProfile profile) {
        super(world, profile);
        this.field_13995 = server;
    }

    /** getServerWorld */
    public class_3218 method_51469() {
        return (class_3218) method_37908();
    }

    /** hasPermissionLevel */
    public boolean method_5687(int level) {
        return permissionLevel >= level;
    }

    /** getCommandSource: this player at its permission level */
    public class_2168 method_5671() {
        return new class_2168(field_13995, this, permissionLevel);
    }

    /** getSpawnPointPosition: the stand-in has no beds, so every player respawns at the world's spawn */
    public class_2338 method_26280() {
        return method_37908().method_43126();
    }

    /** getAdvancementTracker */
    public class_2985 method_14236() {
        return advancementTracker;
    }

    /** getStatHandler */
    public class_3442 method_14248() {
        return statHandler;
    }

    /** A player's tick counts its play time, as the game's player tick does. */
    @Override
    public void standinTick() {
        super.standinTick();
        statHandler.standinIncrease(class_3468.field_15419.method_14956(class_3468.field_15417), 1);
    }

    @Override
    public void method_7353(class_2561 message, boolean overlay) {
        (overlay ? standinActionBar : standinChat).add(message);
    }

    /** Stand-in: sets the permission level (0..4, default 0). */
    public void standinSetPermissionLevel(int level) {
        this.permissionLevel = level;
    }

}
