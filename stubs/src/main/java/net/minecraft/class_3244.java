// Stand-in for Minecraft's ServerPlayNetworkHandler (intermediary class_3244), for the stand-in host in stubs/.
package net.minecraft;

/** A joined player's connection; the stand-in only carries the player. */
public class class_3244 {
    /** player */
    public final class_3222 field_14140;

    /** Stand-in: the connection of this player. */
    public class_3244(class_3222 player) {
        this.field_14140 = player;
    }
}
