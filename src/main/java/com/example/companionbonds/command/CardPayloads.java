/*
 * Assembles the trainer card and shiny leaf certificate payloads for one party slot. It reads the
 * chosen Pokémon's bond state, the player's bond record and each party member's stored state. Both
 * builders return null when the slot is empty or no bond data is loaded. Both also embed the
 * party's display names through ContestTrackerPayloads.party, one entry per slot.
 */
package com.example.companionbonds.command;

import com.cobblemon.mod.common.pokemon.Pokemon;
import com.example.companionbonds.CompanionBonds;
import com.example.companionbonds.contest.ContestEffect;
import com.example.companionbonds.data.PlayerBondState;
import com.example.companionbonds.data.PokemonBondState;
import com.example.companionbonds.network.OpenShinyLeafCertificatePayload;
import com.example.companionbonds.network.OpenTrainerCardScreenPayload;
import com.example.companionbonds.system.ShinyLeafSystem;
import com.example.companionbonds.util.PokemonUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.class_1802;
import net.minecraft.class_3222;
import net.minecraft.class_3468;

/**
 * The trainer card and shiny leaf certificate for a party slot, computed from the party, the bond
 * data and the player. Null when the slot holds no Pokémon.
 */
public final class CardPayloads {
    /**
     * The stat and master ribbons checked by badgeCount; each effect counts once, however many
     * party members unlocked it.
     */
    private static final ContestEffect[] RIBBON_EFFECTS = {
            ContestEffect.COOL, ContestEffect.BEAUTY, ContestEffect.CUTE, ContestEffect.SMART, ContestEffect.TOUGH, ContestEffect.MASTER};

    private CardPayloads() {}

    public static OpenTrainerCardScreenPayload trainerCard(class_3222 player, int slot) {
        Pokemon pokemon = PokemonUtil.partyPokemonOrNull(player, slot);
        // Null tells the command layer to report an empty slot.
        if (pokemon == null || CompanionBonds.DATA == null) return null;
        PokemonBondState state = CompanionBonds.DATA.pokemon(pokemon.getUuid());
        PlayerBondState trainer = CompanionBonds.DATA.player(player.method_5667());
        // A set, so two Pokémon of the same species add only one to the species count.
        Set<String> species = new HashSet<>();
        List<PokemonBondState> states = new ArrayList<>();
        for (int i = 1; i <= 6; i++) {
            Pokemon member = PokemonUtil.partyPokemonOrNull(player, i);
            if (member == null) continue;
            species.add(member.getSpecies().getName());
            // findPokemon can return null, and members with no stored state are left out of the
            // badge, perfect partner and master counts.
            PokemonBondState memberState = CompanionBonds.DATA.findPokemon(member.getUuid());
            if (memberState != null) states.add(memberState);
        }
        // The stat is divided by 1200, the ticks in a minute at 20 per second. A value of 150,000
        // gives 125 minutes, sent below as 2 hours and 5 minutes.
        int minutes = player.method_14248().method_15025(class_3468.field_15419.method_14956(class_3468.field_15417)) / 1200;
        return new OpenTrainerCardScreenPayload(slot, player.method_5477().getString(), state.shinyCrown,
                player.method_5667().hashCode(), player.method_31548().method_18861(class_1802.field_8687), species.size(),
                minutes / 60, minutes % 60, badgeCount(states), PokemonUtil.displayName(pokemon), friendshipPercent(pokemon),
                trainer.firstPartner, trainer.firstCrown,
                String.valueOf(count(states, s -> s.perfectPartnerTitleAwarded)),
                String.valueOf(count(states, ContestEffect.MASTER::isUnlocked)),
                state.shinyLeafMask, state.shinyLeaves, ShinyLeafSystem.leafHint(pokemon, state), ContestTrackerPayloads.party(player, PokemonUtil::displayName));
    }

    public static OpenShinyLeafCertificatePayload leafCertificate(class_3222 player, int slot) {
        Pokemon pokemon = PokemonUtil.partyPokemonOrNull(player, slot);
        if (pokemon == null || CompanionBonds.DATA == null) return null;
        PokemonBondState state = CompanionBonds.DATA.pokemon(pokemon.getUuid());
        return new OpenShinyLeafCertificatePayload(slot, player.method_5477().getString(), PokemonUtil.displayName(pokemon),
                friendshipPercent(pokemon), state.shinyCrown, state.shinyLeafMask, state.shinyLeaves,
                ShinyLeafSystem.leafHint(pokemon, state), ContestTrackerPayloads.party(player, PokemonUtil::displayName));
    }

    /** The eight ribbon kinds: five stat ribbons, master, contest memory and perfect partner. */
    private static int badgeCount(List<PokemonBondState> states) {
        // Counts ribbon kinds held by at least one party member, from 0 to 8. A party where one
        // Pokémon has COOL unlocked and two have the memory ribbon scores 2.
        int badges = 0;
        for (ContestEffect effect : RIBBON_EFFECTS) {
            if (count(states, effect::isUnlocked) > 0) badges++;
        }
        if (count(states, s -> s.contestMemoryRibbon) > 0) badges++;
        if (count(states, s -> s.perfectPartnerTitleAwarded) > 0) badges++;
        return badges;
    }

    private static int count(List<PokemonBondState> states, Predicate<PokemonBondState> test) {
        return (int) states.stream().filter(test).count();
    }

    private static int friendshipPercent(Pokemon pokemon) {
        // Scales friendship 0..255 to a rounded percentage: 128 gives 50.2, sent as 50, and 255
        // gives 100.
        return Math.round(pokemon.getFriendship() * 100.0F / 255.0F);
    }
}
