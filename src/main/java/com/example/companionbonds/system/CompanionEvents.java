/*
 * Reacts to a friendship rise for one Pokémon in three ways. It announces each tier crossed with
 * hearts and a line, and it fills in the player's first partner when that is still blank. It also
 * awards the Perfect Partner line once when friendship reaches 255. The player record comes from
 * CompanionBonds.DATA, and the per-Pokémon flag lives on the state passed in.
 */
package com.example.companionbonds.system;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.example.companionbonds.CompanionBonds;
import com.example.companionbonds.data.PlayerBondState;
import com.example.companionbonds.data.PokemonBondState;
import com.example.companionbonds.util.Particles;
import com.example.companionbonds.util.PokemonUtil;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * What a friendship gain from petting or walking sets off: tier lines, the first partner and the
 * Perfect Partner title.
 */
public final class CompanionEvents {
    private CompanionEvents() {}

    public static void checkFriendshipThresholds(class_3222 player, PokemonEntity mon, PokemonBondState state, int before, int after) {
        // Any null input or a missing DATA store ends the call, and so does an after that is not
        // above before: a drop or no change sets off nothing.
        if (player == null || mon == null || mon.getPokemon() == null || state == null || CompanionBonds.DATA == null || after <= before) return;
        Pokemon pokemon = mon.getPokemon();
        String name = PokemonUtil.displayName(pokemon);

        // One line and a burst of hearts for each tier crossed, so a large gain skips none.
        for (int tier = CompanionBonds.CONFIG.tierForFriendship(before) + 1; tier <= CompanionBonds.CONFIG.tierForFriendship(after); tier++) {
            // Example: if before maps to tier 1 and after to tier 3, the loop runs for tiers 2 and
            // 3; the hearts show even when the lines are muted.
            Particles.hearts(mon, 4);
            if (CompanionMessages.shouldShow(pokemon)) {
                PokemonUtil.send(player, CompanionBonds.CONFIG.visuals.showMessagesInActionBar,
                        class_2561.method_43469("message.companion_bonds.tier." + tier, name).method_27692(class_124.field_1076));
            }
        }

        PlayerBondState playerState = CompanionBonds.DATA.player(player.method_5667());
        // A null or blank firstPartner is filled by the Pokémon whose gain gets here first, and it
        // is never overwritten after that.
        if (playerState.firstPartner == null || playerState.firstPartner.isBlank()) {
            playerState.firstPartner = name;
        }

        // The flag on the Pokémon's state keeps the title line to once per Pokémon, even if
        // friendship later drops and climbs back.
        if (after >= 255 && !state.perfectPartnerTitleAwarded) {
            state.perfectPartnerTitleAwarded = true;
            player.method_7353(class_2561.method_43469("message.companion_bonds.perfect_partner", name).method_27692(class_124.field_1065), false);
        }
    }
}
