package com.example.companionbonds.system;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.example.companionbonds.data.PokemonBondState;

import net.minecraft.class_3222;

// Filled by a later issue (GAPS 5.3).
public final class GiftSystem {
    private GiftSystem() {}

    public static void tickGiftRoll(class_3222 player, PokemonEntity mon, PokemonBondState state, long now) {
    }

    public static void tickPendingGiftEffect(PokemonEntity entity, PokemonBondState state) {
    }

    public static boolean acceptGift(class_3222 player, PokemonEntity mon) {
        return false;
    }
}
