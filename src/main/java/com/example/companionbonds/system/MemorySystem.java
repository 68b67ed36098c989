/*
 * Shows a memory moment as a gray italic line plus particles, gated by the config switch and the
 * per-Pokémon mute. recordBracelet is the bracelet's entry point and finds the owner and the
 * entity from the Pokémon itself.
 */
package com.example.companionbonds.system;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.example.companionbonds.CompanionBonds;
import com.example.companionbonds.util.Particles;
import com.example.companionbonds.util.PokemonUtil;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * Shared moments: a gray italic line and a few particles over the Pokémon.
 */
public final class MemorySystem {
    private MemorySystem() {}

    public static void tryMemory(class_3222 player, PokemonEntity mon, String id, class_2561 text) {
        if (player == null || mon == null || text == null) return;
        // Both the global enableMemoryMoments switch and the Pokémon's own mute must allow it; the
        // particles are skipped along with the text.
        if (!CompanionBonds.CONFIG.memories.enableMemoryMoments || !CompanionMessages.shouldShow(mon.getPokemon())) return;
        PokemonUtil.send(player, CompanionBonds.CONFIG.visuals.showMessagesInActionBar,
                class_2561.method_43470("").method_10852(text).method_27695(class_124.field_1080, class_124.field_1056));
        Particles.memory(mon);
    }

    /** The bracelet held on: remembered while the owner is online and the Pokémon is out. */
    public static void recordBracelet(Pokemon pokemon) {
        if (pokemon == null) return;
        class_3222 owner = pokemon.getOwnerPlayer();
        PokemonEntity mon = pokemon.getEntity();
        // Nothing is shown when the owner is offline or the Pokémon has no entity out.
        if (owner == null || mon == null) return;
        tryMemory(owner, mon, "bracelet", class_2561.method_43470(PokemonUtil.displayName(pokemon) + " held on for you. Neither of you will forget it."));
    }
}
