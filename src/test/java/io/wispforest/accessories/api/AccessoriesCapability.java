// Test stand-in for an accessory mod's API, in the shape ShinyCrownAuraSystem looks for: a static
// getter for an entity and a query that takes the API's own filter type, which extends Predicate.
package io.wispforest.accessories.api;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.class_1309;
import net.minecraft.class_1799;

public final class AccessoriesCapability {
    /** What each player wears in accessory slots; the tests fill it. */
    public static final Map<UUID, List<class_1799>> WORN = new HashMap<>();

    public interface StackFilter extends Predicate<class_1799> {
    }

    private final List<class_1799> stacks;

    private AccessoriesCapability(List<class_1799> stacks) {
        this.stacks = stacks;
    }

    public static AccessoriesCapability get(class_1309 entity) {
        return new AccessoriesCapability(WORN.getOrDefault(entity.method_5667(), List.of()));
    }

    public List<class_1799> getEquipped(StackFilter filter) {
        return stacks.stream().filter(filter).toList();
    }
}
