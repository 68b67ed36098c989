package com.example.companionbonds.contest;

import com.cobblemon.mod.common.pokemon.Pokemon;
import com.example.companionbonds.data.PokemonBondState;

// Filled by a later issue (GAPS 6.2).
public final class ContestRibbonBridge {
    private ContestRibbonBridge() {}

    public static void syncProgressRibbons(Pokemon pokemon, PokemonBondState state) {
    }

    public static void repairUnsafeNativeMarks(Pokemon pokemon) {
    }

    public static boolean isCustomTitleId(String id) {
        return false;
    }

    public static PokemonBondState.CustomTitleEntry customTitleById(PokemonBondState state, String id) {
        return null;
    }

    public static PokemonBondState.CustomTitleEntry activeCustomTitle(PokemonBondState state) {
        return null;
    }

    public static String customTitleLine(PokemonBondState.CustomTitleEntry entry, String name) {
        return name;
    }

    public static int customTitleColor(PokemonBondState.CustomTitleEntry entry, int fallback) {
        return fallback;
    }

    public static boolean isCustomTitlePrefix(PokemonBondState.CustomTitleEntry entry) {
        return false;
    }

    public static String normalizeCustomEffectId(String raw, PokemonBondState state) {
        return null;
    }

    public static String customEffectKey(String customId, PokemonBondState state) {
        return "";
    }

    public static String customEffectDisplayName(String customId, PokemonBondState state) {
        return "";
    }
}
