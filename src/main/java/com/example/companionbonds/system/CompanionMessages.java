/*
 * Chooses what a Pokémon says: petting lines as translation keys, and walking and pasture lines as
 * formatted English strings from two tables indexed by tier. Every tier input is clamped to 0..4
 * before use. shouldShow is the per-Pokémon mute check that the other systems consult before
 * sending.
 */
package com.example.companionbonds.system;

import com.cobblemon.mod.common.pokemon.Pokemon;
import com.example.companionbonds.CompanionBonds;
import com.example.companionbonds.data.PokemonBondState;

import java.util.concurrent.ThreadLocalRandom;

/**
 * The lines a Pokémon says to its trainer: petting keys by tier, and the walking and pasture lines.
 */
public final class CompanionMessages {
    /**
     * Five rows for tiers 0..4 with two variants each; every line has one %s for the Pokémon's
     * name.
     */
    private static final String[][] WALKING = {
            {"%s keeps a careful distance as you walk.", "%s glances at you now and then."},
            {"%s trots along beside you.", "%s seems curious about where you are going."},
            {"%s walks happily at your side.", "%s hums along with your steps."},
            {"%s stays close, matching your pace.", "%s looks up at you with a bright smile."},
            {"%s would follow you anywhere.", "%s and you walk in perfect step."}
    };
    /**
     * Same shape as WALKING, so pick and clampTier serve both tables.
     */
    private static final String[][] PASTURE = {
            {"%s watches the pasture quietly.", "%s keeps to itself in the pasture."},
            {"%s perks up when it sees you.", "%s wanders over to say hello."},
            {"%s plays happily in the pasture.", "%s is glad you came to visit."},
            {"%s runs over the moment it sees you.", "%s shows you its favourite spot."},
            {"%s missed you and will not leave your side.", "%s lights up the whole pasture when you arrive."}
    };

    private CompanionMessages() {}

    /** False when the player muted this Pokémon's messages in the contest tracker. */
    public static boolean shouldShow(Pokemon pokemon) {
        if (pokemon == null) return false;
        // With no DATA store or no saved state for this Pokémon, nothing counts as muted, so lines
        // show by default.
        PokemonBondState state = CompanionBonds.DATA == null ? null : CompanionBonds.DATA.findPokemon(pokemon.getUuid());
        return state == null || !state.companionMessagesMuted;
    }

    public static String petKey(int tier) {
        // Tier 7 gives "message.companion_bonds.pet.4" and tier -1 gives
        // "message.companion_bonds.pet.0".
        return "message.companion_bonds.pet." + clampTier(tier);
    }

    public static String walkingText(String name, int tier) {
        return pick(WALKING, name, tier);
    }

    public static String pastureText(String name, int tier) {
        return pick(PASTURE, name, tier);
    }

    private static String pick(String[][] lines, String name, int tier) {
        String[] choices = lines[clampTier(tier)];
        // One variant is drawn at random from the row, and its %s is replaced with the name.
        return String.format(choices[ThreadLocalRandom.current().nextInt(choices.length)], name);
    }

    private static int clampTier(int tier) {
        // Keeps any tier inside the five rows, so the array lookups above cannot go out of range.
        return Math.max(0, Math.min(4, tier));
    }
}
