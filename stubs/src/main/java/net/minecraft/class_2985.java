// Stand-in for Minecraft's PlayerAdvancementTracker (intermediary class_2985), for the stand-in host in stubs/.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** One player's progress on each advancement. */
public class class_2985 {
    private final Map<class_8779, class_167> progress = new HashMap<>();

    /** grantCriterion: true when the criterion was newly obtained */
    public boolean method_12878(class_8779 advancement, String criterion) {
        return method_12882(advancement).method_743(criterion);
    }

    /** getProgress */
    public class_167 method_12882(class_8779 advancement) {
        return progress.computeIfAbsent(advancement, class_167::new);
    }
}
