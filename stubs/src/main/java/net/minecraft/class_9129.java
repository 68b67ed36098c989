// Stand-in for Minecraft's RegistryByteBuf (intermediary class_9129), for the stand-in host in stubs/.
package net.minecraft;

/** The buffer play payloads are written to; the stand-in needs no registry access behind it. */
public class class_9129 extends class_2540 {
    /** Stub-only constructor: a fresh empty buffer (the real one wraps a ByteBuf and a registry manager). */
    public class_9129() {
    }
}
