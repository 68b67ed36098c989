// Stand-in for Minecraft's SimpleRegistry (intermediary class_2370), for the stand-in host in stubs/.
package net.minecraft;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** Entries by id in registration order; ids and values are each registered once. */
public class class_2370<T> implements class_2378<T> {
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new IdentityHashMap<>();

    /** Stub-only constructor (the real one takes a registry key and lifecycle). */
    public class_2370() {
    }

    /** Stub-only: what Registry.register does through the real MutableRegistry.add. */
    synchronized void standinAdd(class_2960 id, T value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Adding duplicate key '" + id + "' to registry");
        if (ids.containsKey(value)) throw new IllegalStateException("Adding duplicate value '" + value + "' to registry");
        byId.put(id, value);
        ids.put(value, id);
    }

    @Override
    public synchronized T method_10223(class_2960 id) {
        return byId.get(id);
    }

    @Override
    public synchronized class_2960 method_10221(T value) {
        return ids.get(value);
    }
}
