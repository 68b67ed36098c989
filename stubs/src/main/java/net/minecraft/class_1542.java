// Stand-in for Minecraft's ItemEntity (intermediary class_1542), for the stand-in host in stubs/.
package net.minecraft;

/** A dropped item stack lying in the world. */
public class class_1542 extends class_1297 {
    private final class_1799 stack;

    public class_1542(class_1937 world, double x, double y, double z, class_1799 stack) {
        super(world);
        this.stack = stack;
        standinSetPos(x, y, z);
        standinSetSize(0.25F, 0.25F);
    }

}
