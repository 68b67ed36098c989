// Stand-in for Minecraft's ClientWorld (intermediary class_638), for the stand-in host in stubs/.
package net.minecraft;

/**
 * The client's view of a world: a client-side class_1937 whose particles, added with
 * method_8406, land in the inherited particle log; the host ticks it alongside the server world.
 */
public class class_638 extends class_1937 {
    /** Stub-only constructor: the client world of the dimension with that key. */
    public class_638(class_5321<class_1937> registryKey) {
        super(registryKey);
    }
}
