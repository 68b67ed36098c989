/*
 * Converts distance walked with a Pokémon at or above the friendship minimum into five leaves,
 * kept as bits 0..4 of shinyLeafMask. Each leaf fills the lowest missing bit. shinyLeaves is
 * recomputed as the bit count after each step. The fifth leaf awards the crown item, records the
 * player's first crown and stops further collection. leafHint reads the same mask and distance to
 * describe the next leaf.
 */
package com.example.companionbonds.system;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.example.companionbonds.CompanionBonds;
import com.example.companionbonds.data.PlayerBondState;
import com.example.companionbonds.data.PokemonBondState;
import com.example.companionbonds.item.CompanionItems;
import com.example.companionbonds.util.PokemonUtil;

import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * Shiny leaves A..E found while walking with a close partner; the fifth earns the Shiny Crown.
 */
public final class ShinyLeafSystem {
    private static final int LEAF_COUNT = 5;

    private ShinyLeafSystem() {}

    public static void tickWalking(class_3222 player, PokemonEntity mon, PokemonBondState state, double moved) {
        // Once shinyCrown is set nothing more accrues, so shinyLeafDistance stays where it ended.
        if (!CompanionBonds.CONFIG.shinyLeaves.enableShinyLeaves || state.shinyCrown) return;
        Pokemon pokemon = mon.getPokemon();
        if (pokemon.getFriendship() < CompanionBonds.CONFIG.shinyLeaves.minFriendship) return;
        double per = blocksPerLeaf();
        // A NaN, infinite or negative stored distance is reset to 0 before the new distance is
        // added.
        state.shinyLeafDistance = (Double.isFinite(state.shinyLeafDistance) ? Math.max(0.0D, state.shinyLeafDistance) : 0.0D) + moved;
        // Example with 1000 per leaf: a stored 2500 yields two leaves and leaves 500; the crown
        // check in the condition stops the loop right after the fifth leaf.
        while (state.shinyLeafDistance >= per && !state.shinyCrown) {
            state.shinyLeafDistance -= per;
            int next = nextLeaf(state);
            // If all five bits are already set, the step is spent without a message, but the count
            // below still runs.
            if (next < LEAF_COUNT) {
                state.shinyLeafMask |= 1 << next;
                if (CompanionMessages.shouldShow(pokemon)) {
                    PokemonUtil.send(player, true, class_2561.method_43469("message.companion_bonds.shiny_leaf",
                            PokemonUtil.displayName(pokemon), letter(next)).method_27692(class_124.field_1054));
                }
            }
            // Only the five leaf bits are counted, so stray higher bits in the mask cannot raise
            // the count.
            state.shinyLeaves = Integer.bitCount(state.shinyLeafMask & 0x1F);
            if (state.shinyLeaves >= LEAF_COUNT) awardCrown(player, pokemon, state);
        }
    }

    /** The line the trainer card and the certificate show under the leaves. */
    public static String leafHint(Pokemon pokemon, PokemonBondState state) {
        if (state == null) return "";
        if (state.shinyCrown) return "Shiny Crown earned!";
        // Before the crown is earned, low friendship overrides the distance line.
        if (pokemon.getFriendship() < CompanionBonds.CONFIG.shinyLeaves.minFriendship) return "Needs more friendship";
        int next = nextLeaf(state);
        // All five bits set without the crown flag gives an empty hint.
        if (next >= LEAF_COUNT) return "";
        // Example: 1000 per leaf and 250.4 walked gives ceil(749.6) = 750, and with mask 0b00011
        // the line reads "Leaf C in 750 blocks".
        long blocks = (long) Math.ceil(Math.max(0.0D, blocksPerLeaf() - state.shinyLeafDistance));
        return "Leaf " + letter(next) + " in " + blocks + " blocks";
    }

    private static void awardCrown(class_3222 player, Pokemon pokemon, PokemonBondState state) {
        // The flag is set first so the walking loop's condition stops at once.
        state.shinyCrown = true;
        class_1799 crown = new class_1799(CompanionItems.SHINY_CROWN);
        if (!player.method_7270(crown)) player.method_7328(crown, false);
        PlayerBondState playerState = CompanionBonds.DATA.player(player.method_5667());
        // Only the first Pokémon to earn a crown is recorded for the player.
        if (playerState.firstCrown == null || playerState.firstCrown.isBlank()) {
            playerState.firstCrown = PokemonUtil.displayName(pokemon);
        }
        PokemonUtil.send(player, true, class_2561.method_43469("message.companion_bonds.shiny_crown", PokemonUtil.displayName(pokemon)).method_27692(class_124.field_1065));
    }

    private static int nextLeaf(PokemonBondState state) {
        // The lowest clear bit is the next leaf: mask 0b01011 inverts to ...10100, which has two
        // trailing zeros, so the next leaf is 2.
        return Integer.numberOfTrailingZeros(~state.shinyLeafMask);
    }

    private static String letter(int leaf) {
        // 0 maps to "A" and 4 maps to "E".
        return String.valueOf((char) ('A' + leaf));
    }

    private static double blocksPerLeaf() {
        double per = CompanionBonds.CONFIG.shinyLeaves.blocksPerLeaf;
        // A non-finite setting or one below 1 falls back to 1000 blocks per leaf.
        return Double.isFinite(per) && per >= 1.0D ? per : 1_000.0D;
    }
}
