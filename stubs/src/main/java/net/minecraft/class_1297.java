// Stand-in for Minecraft's Entity (intermediary class_1297), for the stand-in host in stubs/.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/** Position, size, uuid, age and removal of something in a world. */
public abstract class class_1297 {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final int id = NEXT_ID.incrementAndGet();
    private final class_5819 random = class_5819.method_43047();
    private UUID uuid = UUID.randomUUID();
    private class_1937 world;
    private double x;
    private double y;
    private double z;
    private float width = 0.6F;
    private float height = 1.8F;
    private boolean removed;
    private boolean sneaking;
    private boolean touchingWater;
    /** age in ticks, advanced by the world's tick */
    public int field_6012;

    /** Belongs to the world without being added to it; class_1937.standinAdd adds. */
    protected class_1297(class_1937 world) {
        this.world = world;
    }

    /** getWorld */
    public class_1937 method_37908() {
        return world;
    }

    /** getId */
    public int method_5628() {
        return id;
    }

    /** getUuid */
    public UUID method_5667() {
        return uuid;
    }

    /** setUuid */
    public void method_5826(UUID uuid) {
        this.uuid = uuid;
    }

    /** getX */
    public double method_23317() {
        return x;
    }

    /** getY */
    public double method_23318() {
        return y;
    }

    /** getZ */
    public double method_23321() {
        return z;
    }

    /** getPos */
    public class_243 method_19538() {
        return new class_243(x, y, z);
    }

    /** getBlockPos */
    public class_2338 method_24515() {
        return class_2338.method_49637(x, y, z);
    }

    /** getBoundingBox: width around the position, height above it */
    public class_238 method_5829() {
        double half = width / 2.0;
        return new class_238(x - half, y, z - half, x + half, y + height, z + half);
    }

    /** squaredDistanceTo(Entity) */
    public double method_5858(class_1297 other) {
        return method_5649(other.x, other.y, other.z);
    }

    /** squaredDistanceTo(x, y, z) */
    public double method_5649(double x, double y, double z) {
        double dx = this.x - x;
        double dy = this.y - y;
        double dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    /** getWidth */
    public float method_17681() {
        return width;
    }

    /** getHeight */
    public float method_17682() {
        return height;
    }

    /** isRemoved */
    public boolean method_31481() {
        return removed;
    }

    /** isAlive */
    public boolean method_5805() {
        return !removed;
    }

    /** isSneaking */
    public boolean method_5715() {
        return sneaking;
    }

    /** setSneaking */
    public void method_5660(boolean sneaking) {
        this.sneaking = sneaking;
    }

    /** getRandom */
    public class_5819 method_59922() {
        return random;
    }

    /** hasVehicle: the stand-in has no vehicles */
    public boolean method_5765() {
        return false;
    }

    /** isTouchingWater */
    public boolean method_5799() {
        return touchingWater;
    }

    /** getName */
    public class_2561 method_5477() {
        return class_2561.method_43470(getClass().getSimpleName());
    }

    /** Stand-in: moves the entity. */
    public void standinSetPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** Stand-in: sets width and height. */
    public void standinSetSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    /** Stand-in: the host says whether the entity is in water. */
    public void standinSetTouchingWater(boolean touchingWater) {
        this.touchingWater = touchingWater;
    }

    /** Stand-in: moves the entity into a world (leaving its old one) and adds it there. */
    public void standinSetWorld(class_1937 world) {
        if (this.world != null && this.world != world) {
            this.world.standinDetach(this);
        }
        this.world = world;
        if (world != null && !removed) {
            world.standinAttach(this);
        }
    }

    /** Stand-in: removes the entity from its world for good. */
    public void standinRemove() {
        removed = true;
        if (world != null) {
            world.standinDetach(this);
        }
    }

    /** Stand-in: one world tick. */
    public void standinTick() {
        field_6012++;
    }
}
