// Stand-in for Minecraft's ModelPart (intermediary class_630), for the stand-in host in stubs/.
package net.minecraft;

/** One part of an entity model; only its pitch is kept. */
public final class class_630 {
    /** pitch, in radians */
    public float field_3654;
}
