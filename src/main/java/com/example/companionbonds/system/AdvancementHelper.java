/*
 * Marks a named advancement under the mod's namespace as done for one server player, by asking its
 * progress for the criteria and granting each one.
 */
package com.example.companionbonds.system;

import com.example.companionbonds.CompanionBonds;

import net.minecraft.class_167;
import net.minecraft.class_3222;
import net.minecraft.class_8779;

public final class AdvancementHelper {
    private AdvancementHelper() {}

    /**
     * Grants every criterion of companion_bonds:<path>; an advancement the server does not know is
     * skipped.
     */
    public static void grant(class_3222 player, String path) {
        // Returns without effect when the player is null or its field_13995 is null, since the
        // advancement lookup goes through that field.
        if (player == null || player.field_13995 == null) return;
        class_8779 advancement = player.field_13995.method_3851().method_12896(CompanionBonds.id(path));
        if (advancement == null) return;
        // method_731 on the progress supplies the criterion names, and method_12878 is called for
        // each one with the same advancement.
        class_167 progress = player.method_14236().method_12882(advancement);
        for (String criterion : progress.method_731()) {
            player.method_14236().method_12878(advancement, criterion);
        }
    }
}
