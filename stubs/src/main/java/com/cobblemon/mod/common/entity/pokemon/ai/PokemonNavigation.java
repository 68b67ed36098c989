// Stand-in for Cobblemon's PokemonNavigation, for the stand-in host in stubs/.
package com.cobblemon.mod.common.entity.pokemon.ai;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import net.minecraft.class_243;

/**
 * A straight-line walk to one target; the host calls standinStep each tick, as the game's
 * pathfinding and move control would.
 */
public class PokemonNavigation {
    private final PokemonEntity entity;
    private class_243 target;
    private double speed;

    public PokemonNavigation(PokemonEntity entity) {
        this.entity = entity;
    }

    /** moveTo */
    public boolean method_6337(double x, double y, double z, double speed) {
        this.target = new class_243(x, y, z);
        this.speed = speed;
        return true;
    }

    /** stop */
    public void method_6340() {
        target = null;
    }

    /** Stub-only: the position being walked to, or null when idle. */
    public class_243 standinTarget() {
        return target;
    }

    /**
     * Stub-only: moves the entity toward the target by at most maxBlocks times the requested speed;
     * the walk ends on arrival.
     */
    public void standinStep(double maxBlocks) {
        if (target == null || entity.method_31481()) {
            return;
        }
        double dx = target.field_1352 - entity.method_23317();
        double dy = target.field_1351 - entity.method_23318();
        double dz = target.field_1350 - entity.method_23321();
        double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
        double step = maxBlocks * speed;
        if (distance <= step) {
            entity.standinSetPos(target.field_1352, target.field_1351, target.field_1350);
            target = null;
            return;
        }
        double scale = step / distance;
        entity.standinSetPos(entity.method_23317() + dx * scale, entity.method_23318() + dy * scale, entity.method_23321() + dz * scale);
    }
}
