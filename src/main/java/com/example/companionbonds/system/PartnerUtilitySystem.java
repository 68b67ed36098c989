package com.example.companionbonds.system;

import net.minecraft.class_3222;

// Filled by a later issue (GAPS 5.3).
public final class PartnerUtilitySystem {
    private PartnerUtilitySystem() {}

    public static void tick(class_3222 player) {
    }
}
