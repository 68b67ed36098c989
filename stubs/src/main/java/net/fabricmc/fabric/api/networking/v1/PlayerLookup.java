// Stand-in for Fabric API's PlayerLookup, for the stand-in host in stubs/.
package net.fabricmc.fabric.api.networking.v1;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public final class PlayerLookup {
    /** Stand-in view distance: a player tracks the entities of its world within this many blocks. */
    public static final double STANDIN_TRACKING_RANGE = 64.0D;

    private PlayerLookup() {
    }

    /**
     * The players that track the entity: every other player in the entity's (server) world within
     * {@link #STANDIN_TRACKING_RANGE} blocks.
     */
    public static Collection<class_3222> tracking(class_1297 entity) {
        if (!(entity.method_37908() instanceof class_3218 world)) {
            throw new IllegalArgumentException("Only supported on server worlds!");
        }
        List<class_3222> players = new ArrayList<>();
        for (class_3222 player : world.method_18456()) {
            if (player != entity && player.method_5858(entity) <= STANDIN_TRACKING_RANGE * STANDIN_TRACKING_RANGE) {
                players.add(player);
            }
        }
        return players;
    }
}
