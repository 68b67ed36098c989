package com.example.companionbonds.contest;

import com.cobblemon.mod.common.pokemon.Pokemon;
import com.example.companionbonds.data.PokemonBondState;

// Filled by a later issue (GAPS 6.1).
public final class ContestStatManager {
    private ContestStatManager() {}

    public static void tryAdd(Pokemon pokemon, ContestStat stat, int amount, ContestGainReason reason) {
    }

    public static void addWalkingProgress(Pokemon pokemon, PokemonBondState state, double moved) {
    }
}
