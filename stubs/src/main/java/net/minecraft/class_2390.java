// Stand-in for Minecraft's DustParticleEffect (intermediary class_2390), for the stand-in host in stubs/.
package net.minecraft;

import org.joml.Vector3f;

/** A coloured dust particle of the given scale. */
public class class_2390 implements class_2394 {
    private final Vector3f color;
    private final float scale;

    public class_2390(Vector3f color, float scale) {
        this.color = new Vector3f(color);
        this.scale = scale;
    }

    @Override
    public String toString() {
        return String.format(java.util.Locale.ROOT, "minecraft:dust %.2f %.2f %.2f %.2f", color.x, color.y, color.z, scale);
    }
}
