// Stand-in for Minecraft's ClientPlayerEntity (intermediary class_746), for the stand-in host in stubs/.
package net.minecraft;

import com.mojang.authlib.GameProfile;

/** The local player in the client world, with the network handler its commands go through. */
public class class_746 extends class_1657 {
    /** networkHandler */
    public final class_634 field_3944;

    /** Stub-only constructor: the game's takes the client, world, handler, statistics and recipe book. */
    public class_746(class_638 world, GameProfile profile, class_634 networkHandler) {
        super(world, profile);
        this.field_3944 = networkHandler;
    }

    /** playSound: heard by this player alone, logged in its client world at its position */
    public void method_5783(class_3414 sound, float volume, float pitch) {
        method_37908().standinSounds.add(new class_1937.StandinSound(sound, method_23317(), method_23318(), method_23321()));
    }
}
