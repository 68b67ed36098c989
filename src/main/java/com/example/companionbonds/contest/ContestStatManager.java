/*
 * Raises the five contest stats kept as int fields on a Pokémon's PokemonBondState, and caps each
 * at 255. tryAdd is the only caller of set: it boosts the amount through the bracelet logic,
 * clamps the result, stores it, and tells the owner at the moment a stat reaches the cap. Walking
 * distance builds up in the state's contest accumulator and is turned into whole points. Those
 * points go through tryAdd to the stat matched from the Pokémon's primary type.
 */
package com.example.companionbonds.contest;

import com.cobblemon.mod.common.pokemon.Pokemon;
import com.example.companionbonds.CompanionBonds;
import com.example.companionbonds.data.PokemonBondState;
import com.example.companionbonds.system.CompanionMessages;
import com.example.companionbonds.system.FriendshipBraceletLogic;
import com.example.companionbonds.util.PokemonUtil;

import java.util.Locale;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * Grows the five contest stats (0..255) from headpats, walking and practice.
 */
public final class ContestStatManager {
    public static final int MAX_STAT = 255;

    private ContestStatManager() {}

    /** Adds the bracelet-boosted amount to the stat; reaching 255 tells the owner. */
    public static void tryAdd(Pokemon pokemon, ContestStat stat, int amount, ContestGainReason reason) {
        // Zero or negative amounts are ignored, and so is every call before DATA is loaded.
        if (pokemon == null || stat == null || amount <= 0 || CompanionBonds.DATA == null) return;
        // This lookup creates a blank state if the Pokémon has none yet.
        PokemonBondState state = CompanionBonds.DATA.pokemon(pokemon.getUuid());
        int before = get(state, stat);
        // For example, before 250 with a boosted gain of 10 gives 255.
        int after = Math.min(MAX_STAT, before + FriendshipBraceletLogic.boostContestGain(pokemon, amount));
        // Returns when the stat is already at 255 or the boost gives nothing, so the maxed message
        // fires only on the gain that reaches the cap.
        if (after <= before) return;
        set(state, stat, after);
        class_3222 owner = pokemon.getOwnerPlayer();
        // The message is sent only if the owner is online and messages for this Pokémon are
        // allowed.
        if (after == MAX_STAT && owner != null && CompanionMessages.shouldShow(pokemon)) {
            owner.method_7353(class_2561.method_43469("message.companion_bonds.contest_maxed",
                    PokemonUtil.displayName(pokemon), class_2561.method_43471(stat.translatableKey())).method_27692(class_124.field_1065), false);
        }
    }

    /** One point to the stat of the Pokémon's primary type for every walkingBlocksPerPoint blocks. */
    public static void addWalkingProgress(Pokemon pokemon, PokemonBondState state, double moved) {
        if (pokemon == null || state == null || !Double.isFinite(moved) || moved <= 0.0D) return;
        // A configured value below 1 is treated as 1, which avoids dividing by zero or by a
        // fraction.
        double perPoint = Math.max(1.0D, CompanionBonds.CONFIG.contest.walkingBlocksPerPoint);
        state.contestWalkingAccumulator += moved;
        // For example, with 50 blocks per point, a carried 30 plus 95 moved gives 125 and so 2
        // points.
        int points = (int) (state.contestWalkingAccumulator / perPoint);
        if (points <= 0) return;
        // Only the spent distance is removed, so the remainder of 25 carries over to the next
        // call.
        state.contestWalkingAccumulator -= points * perPoint;
        tryAdd(pokemon, statForType(PokemonUtil.primaryTypeName(pokemon)), points, ContestGainReason.WALKING);
    }

    public static ContestStat statForType(String type) {
        // The match is case-insensitive, and a null type falls through to TOUGH.
        return switch (type == null ? "" : type.toLowerCase(Locale.ROOT)) {
            case "fire", "dragon", "electric", "dark" -> ContestStat.COOL;
            case "water", "ice", "flying", "ghost" -> ContestStat.BEAUTY;
            case "fairy", "normal", "grass", "bug" -> ContestStat.CUTE;
            case "psychic", "steel", "poison" -> ContestStat.SMART;
            // Every type not listed above, such as fighting, rock or ground, lands here.
            default -> ContestStat.TOUGH;
        };
    }

    public static int get(PokemonBondState state, ContestStat stat) {
        return switch (stat) {
            case COOL -> state.cool;
            case BEAUTY -> state.beauty;
            case CUTE -> state.cute;
            case SMART -> state.smart;
            case TOUGH -> state.tough;
        };
    }

    private static void set(PokemonBondState state, ContestStat stat, int value) {
        switch (stat) {
            case COOL -> state.cool = value;
            case BEAUTY -> state.beauty = value;
            case CUTE -> state.cute = value;
            case SMART -> state.smart = value;
            case TOUGH -> state.tough = value;
        }
    }
}
