// Stand-in for Minecraft's LivingEntity (intermediary class_1309), for the stand-in host in stubs/.
package net.minecraft;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** An entity with health, equipment and status effects. */
public abstract class class_1309 extends class_1297 {
    private final Map<class_1304, class_1799> equipment = new EnumMap<>(class_1304.class);
    private final Map<class_6880<class_1291>, class_1293> effects = new HashMap<>();
    private float health = 20.0F;

    protected class_1309(class_1937 world) {
        super(world);
    }

    /** getHealth */
    public float method_6032() {
        return health;
    }

    /** setHealth: clamped to 0..max health */
    public void method_6033(float health) {
        this.health = Math.max(0.0F, Math.min(health, method_6063()));
    }

    /** getMaxHealth */
    public float method_6063() {
        return 20.0F;
    }

    /** isAlive */
    @Override
    public boolean method_5805() {
        return super.method_5805() && health > 0.0F;
    }

    /** getMainHandStack */
    public class_1799 method_6047() {
        return method_6118(class_1304.field_6173);
    }

    /** getEquippedStack */
    public class_1799 method_6118(class_1304 slot) {
        return equipment.getOrDefault(slot, class_1799.field_8037);
    }

    /** equipStack */
    public void method_5673(class_1304 slot, class_1799 stack) {
        equipment.put(slot, stack);
    }

    /** addStatusEffect: a new effect, or the existing one upgraded; true when something changed */
    public boolean method_6092(class_1293 effect) {
        class_1293 existing = effects.get(effect.method_5579());
        if (existing == null) {
            effects.put(effect.method_5579(), effect);
            return true;
        }
        return existing.standinUpgrade(effect);
    }

    /** hasStatusEffect */
    public boolean method_6059(class_6880<class_1291> effect) {
        return effects.containsKey(effect);
    }

    /** Ages the entity and counts its effects down, dropping those that ran out. */
    @Override
    public void standinTick() {
        super.standinTick();
        for (Iterator<class_1293> it = effects.values().iterator(); it.hasNext(); ) {
            if (!it.next().standinTick()) {
                it.remove();
            }
        }
    }
}
