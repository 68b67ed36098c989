// Stand-in for Minecraft's ServerWorld (intermediary class_3218), for the stand-in host in stubs/.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

import java.util.List;

/** The server's world; particles reach players within 32 blocks (512 when forced). */
public class class_3218 extends class_1937 {
    private final MinecraftServer server;

    public class_3218(MinecraftServer server, class_5321<class_1937> registryKey) {
        super(registryKey);
        this.server = server;
    }

    /** getServer */
    public MinecraftServer method_8503() {
        return server;
    }

    /** getPlayers */
    @Override
    public List<class_3222> method_18456() {
        return standinEntitiesOf(class_3222.class);
    }

    /** spawnParticles for everyone: logged; returns how many players were near enough to see them */
    public <T extends class_2394> int method_14199(T particle, double x, double y, double z, int count,
                                                  double deltaX, double deltaY, double deltaZ, double speed) {
        standinParticles.add(new StandinParticle(particle, x, y, z, count, null));
        int sent = 0;
        for (class_3222 player : method_18456()) {
            if (isNear(player, false, x, y, z)) {
                sent++;
            }
        }
        return sent;
    }

    /** spawnParticles for one viewer: logged and true when the viewer is in this world and near enough */
    public <T extends class_2394> boolean method_14166(class_3222 viewer, T particle, boolean force, double x, double y, double z,
                                                      int count, double deltaX, double deltaY, double deltaZ, double speed) {
        if (viewer.method_37908() != this || !isNear(viewer, force, x, y, z)) {
            return false;
        }
        standinParticles.add(new StandinParticle(particle, x, y, z, count, viewer));
        return true;
    }

    private static boolean isNear(class_3222 player, boolean force, double x, double y, double z) {
        double range = force ? 512.0 : 32.0;
        return player.method_5649(x, y, z) < range * range;
    }
}
