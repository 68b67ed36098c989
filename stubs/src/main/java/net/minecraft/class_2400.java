// Stand-in for Minecraft's SimpleParticleType (intermediary class_2400), for the stand-in host in stubs/.
package net.minecraft;

/** A particle without parameters, named by its registry id. */
public class class_2400 implements class_2394 {
    private final String id;

    class_2400(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id;
    }
}
