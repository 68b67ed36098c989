// Stand-in for Minecraft's AdvancementEntry (intermediary class_8779), for the stand-in host in stubs/.
package net.minecraft;

import java.util.List;

/** An advancement's id, its criterion names and its requirements (groups of criteria, any one per group). */
public final class class_8779 {
    private final class_2960 id;
    private final List<String> criteria;
    private final List<List<String>> requirements;

    class_8779(class_2960 id, List<String> criteria, List<List<String>> requirements) {
        this.id = id;
        this.criteria = List.copyOf(criteria);
        this.requirements = List.copyOf(requirements);
    }

    /** id */
    public class_2960 comp_1919() {
        return id;
    }

    List<String> standinCriteria() {
        return criteria;
    }

    List<List<String>> standinRequirements() {
        return requirements;
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
