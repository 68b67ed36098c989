// Stand-in for Minecraft's PacketDecoder (intermediary class_9141), for the stand-in host in stubs/.
package net.minecraft;

@FunctionalInterface
public interface class_9141<I, T> {
    T decode(I buf);
}
