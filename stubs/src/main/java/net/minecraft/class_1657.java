// Stand-in for Minecraft's PlayerEntity (intermediary class_1657), for the stand-in host in stubs/.
package net.minecraft;

import com.mojang.authlib.GameProfile;

/** A player: profile and inventory; the stand-in has no spectators. */
public abstract class class_1657 extends class_1309 {
    private final GameProfile profile;
    private final class_1661 inventory = new class_1661();

    /** Starts at the world's spawn point, with the profile's uuid. */
    protected class_1657(class_1937 world, GameProfile profile) {
        super(world);
        this.profile = profile;
        method_5826(profile.getId());
        if (world != null) {
            class_2338 spawn = world.method_43126();
            standinSetPos(spawn.method_10263() + 0.5, spawn.method_10264(), spawn.method_10260() + 0.5);
        }
    }

    /** getGameProfile */
    public GameProfile method_7334() {
        return profile;
    }

    /** getInventory */
    public class_1661 method_31548() {
        return inventory;
    }

    /** sendMessage(text, overlay): overlay means the action bar; players that show messages override it */
    public void method_7353(class_2561 message, boolean overlay) {
    }

    /** isSpectator */
    public boolean method_7325() {
        return false;
    }

    /** giveItemStack */
    public boolean method_7270(class_1799 stack) {
        return inventory.method_7394(stack);
    }

    /** dropItem: an item entity just below eye height, added to the world; null for an empty stack */
    public class_1542 method_7328(class_1799 stack, boolean retainOwnership) {
        if (stack.method_7960()) {
            return null;
        }
        class_1542 item = new class_1542(method_37908(), method_23317(), method_23318() + 1.32, method_23321(), stack);
        method_37908().standinAdd(item);
        return item;
    }

    /** getName */
    @Override
    public class_2561 method_5477() {
        return class_2561.method_43470(profile.getName());
    }
}
