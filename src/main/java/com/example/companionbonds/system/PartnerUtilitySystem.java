package com.example.companionbonds.system;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.example.companionbonds.CompanionBonds;
import com.example.companionbonds.util.PokemonUtil;

import java.util.Optional;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_3222;

/**
 * Field help from the nearest partner: Flash lights the way, a Water type helps the player breathe
 * in water. Runs every 20 ticks, so each effect outlasts the next refresh.
 */
public final class PartnerUtilitySystem {
    // Night Vision flickers in its last 200 ticks, so it is kept just above that.
    private static final int NIGHT_VISION_TICKS = 220;
    private static final int WATER_BREATHING_TICKS = 60;

    private PartnerUtilitySystem() {}

    public static void tick(class_3222 player) {
        Optional<PokemonEntity> maybe = PokemonUtil.nearestActivePartyPokemon(player, CompanionBonds.CONFIG.friendship.maxCompanionDistance);
        if (maybe.isEmpty()) return;
        Pokemon pokemon = maybe.get().getPokemon();
        if (pokemon == null || pokemon.isFainted()) return;
        if (PokemonUtil.knowsMove(pokemon, "flash")) {
            player.method_6092(new class_1293(class_1294.field_5925, NIGHT_VISION_TICKS, 0, true, false, true));
        }
        if (player.method_5799() && PokemonUtil.hasType(pokemon, "water")) {
            player.method_6092(new class_1293(class_1294.field_5923, WATER_BREATHING_TICKS, 0, true, false, true));
        }
    }
}
