package com.example.companionbonds.system;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.example.companionbonds.data.PokemonBondState;

import net.minecraft.class_3222;

// Filled by a later issue (GAPS 5.3).
public final class ShinyLeafSystem {
    private ShinyLeafSystem() {}

    public static void tickWalking(class_3222 player, PokemonEntity mon, PokemonBondState state, double moved) {
    }

    public static String leafHint(PokemonBondState state) {
        return "";
    }
}
