// Stand-in for Minecraft's StatType (intermediary class_3448), for the stand-in host in stubs/.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_3448<T> {
    private final Map<T, class_3445<T>> stats = new HashMap<>();

    /** getOrCreateStat: one stat per key */
    public class_3445<T> method_14956(T key) {
        return stats.computeIfAbsent(key, ignored -> new class_3445<>());
    }
}
