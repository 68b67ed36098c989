// Stand-in for Minecraft's World (intermediary class_1937), for the stand-in host in stubs/.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * A world: its entities by id, time and time of day, and logs of the particles and sounds it was
 * asked to show, for the host to read.
 */
public abstract class class_1937 {
    /** OVERWORLD */
    public static final class_5321<class_1937> field_25179 = class_5321.method_29179(
            class_5321.method_29180(class_2960.method_60654("dimension")), class_2960.method_60654("overworld"));

    /** Stand-in: one particle request; viewer null means everyone. */
    public record StandinParticle(class_2394 type, double x, double y, double z, int count, class_3222 viewer) {
    }

    /** Stand-in: one sound played. */
    public record StandinSound(class_3414 sound, double x, double y, double z) {
    }

    /** Stand-in: particles asked for, oldest first. */
    public final List<StandinParticle> standinParticles = new ArrayList<>();
    /** Stand-in: sounds played, oldest first. */
    public final List<StandinSound> standinSounds = new ArrayList<>();

    private final Map<Integer, class_1297> entities = new LinkedHashMap<>();
    private final class_5321<class_1937> registryKey;
    private long time;
    protected long timeOfDay;

    protected class_1937(class_5321<class_1937> registryKey) {
        this.registryKey = registryKey;
    }

    /** getTime */
    public long method_8510() {
        return time;
    }

    /** getTimeOfDay */
    public long method_8532() {
        return timeOfDay;
    }

    /** getRegistryKey */
    public class_5321<class_1937> method_27983() {
        return registryKey;
    }

    /** getSpawnPos */
    public class_2338 method_43126() {
        return new class_2338(0, 64, 0);
    }

    /** getEntityById */
    public class_1297 method_8469(int id) {
        return entities.get(id);
    }

    /** getEntitiesByClass: entities of the class whose box meets the given box and that pass the predicate */
    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
        List<T> result = new ArrayList<>();
        for (class_1297 entity : entities.values()) {
            if (type.isInstance(entity) && entity.method_5829().method_994(box)) {
                T candidate = type.cast(entity);
                if (predicate.test(candidate)) {
                    result.add(candidate);
                }
            }
        }
        return result;
    }

    /** getPlayers */
    public List<? extends class_1657> method_18456() {
        return standinEntitiesOf(class_1657.class);
    }

    /** playSound: logged at the block's centre */
    public void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {
        standinSounds.add(new StandinSound(sound, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5));
    }

    /** addParticle: logged as one particle for everyone */
    public void method_8406(class_2394 particle, double x, double y, double z, double velocityX, double velocityY, double velocityZ) {
        standinParticles.add(new StandinParticle(particle, x, y, z, 1, null));
    }

    /** Stand-in: adds an entity (moving it out of any other world). */
    public void standinAdd(class_1297 entity) {
        entity.standinSetWorld(this);
    }

    /** Stand-in: the entities in this world, in the order they were added. */
    public List<class_1297> standinEntities() {
        return new ArrayList<>(entities.values());
    }

    /** Stand-in: one tick: time and time of day advance, then every entity ages. */
    public void standinTick() {
        time++;
        timeOfDay++;
        for (class_1297 entity : standinEntities()) {
            entity.standinTick();
        }
    }

    protected <T> List<T> standinEntitiesOf(Class<T> type) {
        List<T> result = new ArrayList<>();
        for (class_1297 entity : entities.values()) {
            if (type.isInstance(entity)) {
                result.add(type.cast(entity));
            }
        }
        return result;
    }

    void standinAttach(class_1297 entity) {
        entities.put(entity.method_5628(), entity);
    }

    void standinDetach(class_1297 entity) {
        entities.remove(entity.method_5628(), entity);
    }
}
