// Stand-in for Minecraft's AdvancementProgress (intermediary class_167), for the stand-in host in stubs/.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** Which criteria of one advancement a player has obtained. */
public class class_167 {
    private final class_8779 advancement;
    private final Set<String> obtained = new LinkedHashSet<>();

    class_167(class_8779 advancement) {
        this.advancement = advancement;
    }

    /** isDone: every requirement group has an obtained criterion (never for an advancement without any) */
    public boolean method_740() {
        List<List<String>> requirements = advancement.standinRequirements();
        if (requirements.isEmpty()) {
            return false;
        }
        for (List<String> group : requirements) {
            if (group.stream().noneMatch(obtained::contains)) {
                return false;
            }
        }
        return true;
    }

    /** obtain: true when the criterion exists and was not obtained yet */
    public boolean method_743(String criterion) {
        return advancement.standinCriteria().contains(criterion) && obtained.add(criterion);
    }

    /** getUnobtainedCriteria */
    public Iterable<String> method_731() {
        List<String> result = new ArrayList<>();
        for (String criterion : advancement.standinCriteria()) {
            if (!obtained.contains(criterion)) {
                result.add(criterion);
            }
        }
        return result;
    }
}
