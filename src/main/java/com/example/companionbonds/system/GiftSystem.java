/*
 * Turns distance walked into chances to find a gift and picks the item by friendship tier. The
 * gift is held on the Pokémon's state as pendingGiftItem until acceptGift hands it over. While one
 * waits, tickGiftRoll only resets the distance and tickPendingGiftEffect shows particles.
 * acceptGift clears the gift, which lets rolls start again.
 */
package com.example.companionbonds.system;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.example.companionbonds.CompanionBonds;
import com.example.companionbonds.data.PokemonBondState;
import com.example.companionbonds.util.Particles;
import com.example.companionbonds.util.PokemonUtil;

import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * Gifts a Pokémon finds while walking. One waits at a time, until the owner pets the Pokémon
 * through the interaction wheel.
 */
public final class GiftSystem {
    /** One gift per friendship tier 0..4. */
    private static final String[] GIFTS = {
            "cobblemon:oran_berry", "cobblemon:sitrus_berry", "cobblemon:exp_candy_s", "minecraft:emerald", "cobblemon:rare_candy"
    };

    private GiftSystem() {}

    public static void tickGiftRoll(class_3222 player, PokemonEntity mon, PokemonBondState state, long now) {
        // Distance walked while a gift waits is not banked for later rolls.
        if (hasPending(state)) {
            state.giftDistanceAccumulator = 0.0D;
            return;
        }
        double every = CompanionBonds.CONFIG.gifts.blocksPerGiftRoll;
        // A zero, negative or NaN setting would make the loop below spin or never run, so it falls
        // back to one roll per 256 blocks.
        if (!Double.isFinite(every) || every < 1.0D) every = 256.0D;
        Pokemon pokemon = mon.getPokemon();
        // Each full step spends its distance whether or not the roll succeeds: with 600 banked and
        // 256 per roll, two rolls run, and 88 carries over if both fail.
        while (state.giftDistanceAccumulator >= every) {
            state.giftDistanceAccumulator -= every;
            // A roll fails when the draw from the player's method_59922 random source is not below
            // giftChance.
            if (player.method_59922().method_43058() >= CompanionBonds.CONFIG.gifts.giftChance) continue;
            // GIFTS has five entries, so this relies on tierForFriendship returning 0..4.
            String id = GIFTS[CompanionBonds.CONFIG.tierForFriendship(pokemon.getFriendship())];
            // An id that yields an empty stack spends the roll without a gift.
            if (FriendshipBraceletLogic.stackFromId(id).method_7960()) continue;
            state.pendingGiftItem = id;
            // Once a gift is found, any leftover distance is dropped instead of carrying into the
            // next roll.
            state.giftDistanceAccumulator = 0.0D;
            if (CompanionMessages.shouldShow(pokemon)) {
                PokemonUtil.send(player, true, class_2561.method_43469("message.companion_bonds.gift.found", PokemonUtil.displayName(pokemon)).method_27692(class_124.field_1065));
            }
            return;
        }
    }

    public static void tickPendingGiftEffect(PokemonEntity entity, PokemonBondState state) {
        if (hasPending(state)) Particles.pendingGift(entity);
    }

    /** Hands the pending gift to its owner; false when there is none, so the wheel pets instead. */
    public static boolean acceptGift(class_3222 player, PokemonEntity mon) {
        // Returns false for anyone but the owner, so another player's wheel falls through to
        // petting.
        if (player == null || mon == null || CompanionBonds.DATA == null || !PokemonUtil.isOwnedBy(mon, player)) return false;
        Pokemon pokemon = mon.getPokemon();
        PokemonBondState state = CompanionBonds.DATA.findPokemon(pokemon.getUuid());
        if (state == null || !hasPending(state)) return false;
        class_1799 stack = FriendshipBraceletLogic.stackFromId(state.pendingGiftItem);
        // The id is cleared before the empty check, so an id that no longer yields an item is
        // dropped rather than offered again.
        state.pendingGiftItem = null;
        if (stack.method_7960()) return false;
        // The stack is offered through method_7270; when that returns false, method_7328 is called
        // with it instead.
        if (!player.method_7270(stack)) player.method_7328(stack, false);
        Particles.gift(mon);
        PokemonUtil.send(player, true, class_2561.method_43469("message.companion_bonds.gift.given", PokemonUtil.displayName(pokemon)).method_27692(class_124.field_1065));
        return true;
    }

    private static boolean hasPending(PokemonBondState state) {
        // A blank id counts as no gift, the same as null.
        return state != null && state.pendingGiftItem != null && !state.pendingGiftItem.isBlank();
    }
}
