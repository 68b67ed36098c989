// Stand-in for Minecraft's ParticleEffect (intermediary class_2394), for the stand-in host in stubs/.
package net.minecraft;

/** A particle kind with its parameters; toString() gives its registry id (and parameters). */
public interface class_2394 {
}
