// Stand-in for Fabric API's PacketSender, for the stand-in host in stubs/.
package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.class_8710;

/** Something that sends payloads to one connection (the host supplies it, e.g. a lambda over ServerPlayNetworking.send). */
@FunctionalInterface
public interface PacketSender {
    void sendPacket(class_8710 payload);
}
