package com.example.companionbonds.system;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.class_2561;
import net.minecraft.class_3222;

// Filled by a later issue (GAPS 5.1).
public final class MemorySystem {
    private MemorySystem() {}

    public static void tryMemory(class_3222 player, PokemonEntity mon, String id, class_2561 text) {
    }

    public static void recordBracelet(Pokemon pokemon) {
    }
}
