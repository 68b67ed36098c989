package com.example.companionbonds.system;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.example.companionbonds.data.PokemonBondState;

import net.minecraft.class_3222;

// Filled by a later issue (GAPS 5.1).
public final class CompanionEvents {
    private CompanionEvents() {}

    public static void checkFriendshipThresholds(class_3222 player, PokemonEntity mon, PokemonBondState state, int before, int after) {
    }
}
