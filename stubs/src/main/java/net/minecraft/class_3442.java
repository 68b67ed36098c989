// Stand-in for Minecraft's ServerStatHandler (intermediary class_3442), for the stand-in host in stubs/.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** A player's statistic values. */
public class class_3442 {
    private final Map<class_3445<?>, Integer> values = new HashMap<>();

    /** getStat: 0 until counted */
    public int method_15025(class_3445<?> stat) {
        return values.getOrDefault(stat, 0);
    }

    void standinIncrease(class_3445<?> stat, int amount) {
        values.merge(stat, amount, Integer::sum);
    }
}
