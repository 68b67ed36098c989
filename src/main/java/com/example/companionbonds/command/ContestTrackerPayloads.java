/*
 * Turns one party slot into the contest tracker payload. The payload holds the selected Pokémon's
 * stats, friendship, mark, bracelet and chosen effect, plus per-slot lists for the whole party.
 * party builds the party-wide values and always yields six SEP-joined entries, so position i in a
 * list belongs to slot i+1. Party members with no stored bond data are read through stateOf as a
 * blank PokemonBondState.
 */
package com.example.companionbonds.command;

import com.cobblemon.mod.common.api.mark.Mark;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.example.companionbonds.CompanionBonds;
import com.example.companionbonds.contest.ContestEffect;
import com.example.companionbonds.contest.ContestRibbonBridge;
import com.example.companionbonds.contest.ContestStat;
import com.example.companionbonds.contest.ContestStatManager;
import com.example.companionbonds.data.PokemonBondState;
import com.example.companionbonds.network.CompanionNetworking;
import com.example.companionbonds.network.OpenContestScreenPayload;
import com.example.companionbonds.system.FriendshipBraceletLogic;
import com.example.companionbonds.util.PokemonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * Builds the contest tracker's payload for one party slot from the party and the bond data.
 */
public final class ContestTrackerPayloads {
    /**
     * ASCII unit separator that joins list entries; a value that contains this character would
     * split into two entries.
     */
    private static final String SEP = "\u001F";

    private ContestTrackerPayloads() {}

    /** The tracker for the Pokémon in the slot (1..6), or null when the slot is empty. */
    public static OpenContestScreenPayload build(class_3222 player, int slot) {
        // Null means an empty slot or no bond data loaded; the commands report both as an empty
        // slot.
        Pokemon pokemon = PokemonUtil.partyPokemonOrNull(player, slot);
        if (pokemon == null || CompanionBonds.DATA == null) return null;
        PokemonBondState state = CompanionBonds.DATA.pokemon(pokemon.getUuid());
        String customId = ContestRibbonBridge.normalizeCustomEffectId(state.selectedContestEffect, state);
        ContestEffect stored = ContestEffect.fromString(state.selectedContestEffect);
        // Choice order: a valid custom effect id first, then the stored effect if the state still
        // unlocks it, else AUTO. A stored COOL that the state no longer unlocks is sent as AUTO's
        // id.
        String selected = customId != null ? customId : stored != null && stored.isUnlocked(state) ? stored.id : ContestEffect.AUTO.id;
        List<String> customNames = new ArrayList<>();
        for (PokemonBondState.CustomEffectEntry entry : state.customEffects) {
            // Null entries and null names become empty strings, so each name keeps the index of
            // its entry in state.customEffects.
            customNames.add(entry == null || entry.name == null ? "" : entry.name.trim());
        }
        Mark mark = pokemon.getActiveMark();
        return new OpenContestScreenPayload(slot, PokemonUtil.displayName(pokemon), titleLine(player, pokemon, state),
                party(player, PokemonUtil::displayName),
                party(player, mon -> String.valueOf(maxedStats(stateOf(mon)))),
                party(player, mon -> effectShortName(stateOf(mon))),
                party(player, mon -> titleLine(player, mon, stateOf(mon))),
                selected, state.companionMessagesMuted, CompanionBonds.DATA.player(player.method_5667()).pettingDisabled,
                String.join(SEP, customNames), state.cool, state.beauty, state.cute, state.smart, state.tough,
                pokemon.getFriendship(),
                mark == null ? "Mark: None" : "Mark: " + mark.getName().getString(),
                FriendshipBraceletLogic.hasBracelet(pokemon) ? "Bracelet: Friendship Bracelet" : "Bracelet: None",
                ContestEffect.INK.isUnlocked(state), ContestEffect.ELLIE.isUnlocked(state));
    }

    /** The six slots joined, blank for an empty one. */
    static String party(class_3222 player, Function<Pokemon, String> value) {
        // Always six values, one per slot, blank when empty. With Pokémon only in slots 1 and 3,
        // the result is A, blank, C and three blanks, joined by SEP.
        List<String> values = new ArrayList<>();
        for (int slot = 1; slot <= 6; slot++) {
            Pokemon mon = PokemonUtil.partyPokemonOrNull(player, slot);
            values.add(mon == null ? "" : value.apply(mon));
        }
        return String.join(SEP, values);
    }

    private static PokemonBondState stateOf(Pokemon pokemon) {
        PokemonBondState state = CompanionBonds.DATA.findPokemon(pokemon.getUuid());
        // Members without stored data get a new PokemonBondState, so the lists show its defaults
        // instead of failing on null.
        return state == null ? new PokemonBondState() : state;
    }

    /** The Pokémon's bond title, else "<name> — <player>'s Partner". */
    private static String titleLine(class_3222 player, Pokemon pokemon, PokemonBondState state) {
        String title = CompanionNetworking.buildCustomTitleSyncPayload(pokemon, state).title();
        // Uses the same title that the custom title sync would send. When that title is blank, the
        // fallback is built from the display name and the player's profile name.
        return title.isBlank() ? PokemonUtil.displayName(pokemon) + " — " + player.method_7334().getName() + "'s Partner" : title;
    }

    private static int maxedStats(PokemonBondState state) {
        // Counts the stats at or above MAX_STAT, from 0 up to the number of ContestStat values.
        int maxed = 0;
        for (ContestStat stat : ContestStat.values()) {
            if (ContestStatManager.get(state, stat) >= ContestStatManager.MAX_STAT) maxed++;
        }
        return maxed;
    }

    private static String effectShortName(PokemonBondState state) {
        // A custom effect shows its own display name; otherwise the short name of
        // ContestEffect.selected(state) is translated.
        String customId = ContestRibbonBridge.normalizeCustomEffectId(state.selectedContestEffect, state);
        if (customId != null) return ContestRibbonBridge.customEffectDisplayName(customId, state);
        return class_2561.method_43471(ContestEffect.selected(state).shortNameKey()).getString();
    }
}
