package com.example.companionbonds.contest;

import com.example.companionbonds.network.ContestMinigameResultPayload;

import net.minecraft.class_3222;

// Filled by a later issue (GAPS 6.5).
public final class ContestMinigameSystem {
    private ContestMinigameSystem() {}

    public static void submitResult(class_3222 player, ContestMinigameResultPayload payload) {
    }
}
