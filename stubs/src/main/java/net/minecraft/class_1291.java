// Stand-in for Minecraft's StatusEffect (intermediary class_1291), for the stand-in host in stubs/.
package net.minecraft;

/** A status effect kind, named by its registry id. */
public class class_1291 {
    private final String id;

    class_1291(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id;
    }
}
