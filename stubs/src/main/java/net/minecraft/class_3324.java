// Stand-in for Minecraft's PlayerManager (intermediary class_3324), for the stand-in host in stubs/.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** The players on the server. */
public class class_3324 {
    private final List<class_3222> players = new ArrayList<>();

    /** getPlayerList */
    public List<class_3222> method_14571() {
        return players;
    }

    /** getPlayer(uuid) */
    public class_3222 method_14602(UUID uuid) {
        for (class_3222 player : players) {
            if (player.method_5667().equals(uuid)) {
                return player;
            }
        }
        return null;
    }

    /** Stand-in: a player joins (listed and added to its world). */
    public void standinJoin(class_3222 player) {
        players.add(player);
        player.method_37908().standinAdd(player);
    }

    /** Stand-in: a player leaves (unlisted and removed from its world). */
    public void standinLeave(class_3222 player) {
        players.remove(player);
        player.standinRemove();
    }
}
