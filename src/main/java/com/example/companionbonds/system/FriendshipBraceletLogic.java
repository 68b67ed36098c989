/*
 * Lets a Pokémon holding a friendship bracelet survive a blow that would bring it to zero health,
 * at most once per battle as tracked by a per-Pokémon flag, and applies the bracelet's growth
 * boosts. Activation needs the feature enabled, full health, a maximum above 1, a bracelet that is
 * held or remembered in battle state, an active battle and no earlier use in that battle.
 * `canActivate` reads the Pokémon's own health, while `canActivateBattle` takes battle-side
 * values. `rememberBattleBracelet` and `consumeIfConfigured` record the bracelet's id and the use
 * in `PokemonBondState`. Once the Pokémon is out of battle, `tickBattleState` gives back a
 * remembered bracelet and clears those fields.
 */
package com.example.companionbonds.system;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.example.companionbonds.CompanionBonds;
import com.example.companionbonds.data.PokemonBondState;
import com.example.companionbonds.item.CompanionItems;
import com.example.companionbonds.util.Particles;
import com.example.companionbonds.util.PokemonUtil;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

public final class FriendshipBraceletLogic {
    private static final class_2960 NATIVE_FOCUS_SASH_ID = class_2960.method_60655("cobblemon", "focus_sash");
    /**
     * Holds a single key, so the random pick always returns index 0.
     */
    private static final List<String> BRACELET_MESSAGE_KEYS = List.of("message.companion_bonds.bracelet.0");

    private FriendshipBraceletLogic() {}

    public static boolean canActivate(Pokemon pokemon, int nextHealth) {
        if (pokemon == null) return false;
        if (!CompanionBonds.CONFIG.bracelet.enableFriendshipBracelet) return false;
        // Only a blow that would leave health at 0 or below qualifies.
        if (nextHealth > 0) return false;
        if (pokemon.getMaxHealth() <= 1) return false;
        // Like a sash, it works only from full health.
        if (pokemon.getCurrentHealth() != pokemon.getMaxHealth()) return false;
        if (!hasBracelet(pokemon)) return false;
        return isInBattle(pokemon) && !usedThisBattle(pokemon);
    }

    public static boolean canActivateBattle(Pokemon pokemon, int nextHealth, int battleCurrentHealth, int battleMaxHealth) {
        if (pokemon == null) return false;
        if (!CompanionBonds.CONFIG.bracelet.enableFriendshipBracelet) return false;
        if (nextHealth > 0) return false;
        if (battleMaxHealth <= 1) return false;
        if (battleCurrentHealth != battleMaxHealth) return false;
        if (!hasBracelet(pokemon)) return false;
        return isInBattle(pokemon) && !usedThisBattle(pokemon);
    }

    public static void consumeIfConfigured(Pokemon pokemon) {
        if (pokemon == null) return;
        class_1799 heldBefore = pokemon.heldItem();
        String heldId = itemIdString(heldBefore);
        // Nothing is recorded unless the bracelet is still held at this moment.
        if (CompanionBonds.DATA != null && isFriendshipBracelet(heldBefore)) {
            PokemonBondState state = CompanionBonds.DATA.pokemon(pokemon.getUuid());
            state.lastActivatedBraceletStat = "friendship";
            state.battleBraceletStat = "friendship";
            // When the bracelet is consumed, its remembered id is cleared so `tickBattleState`
            // cannot restore it. Otherwise the id is kept so the bracelet can be given back after
            // battle if it goes missing.
            if (CompanionBonds.CONFIG.bracelet.consumeOnUse) {
                state.battleBraceletItem = null;
                pokemon.removeHeldItem();
            } else {
                if (heldId != null) state.battleBraceletItem = heldId;
            }
            state.braceletUsedInCurrentBattle = true;
        }
    }

    public static void markUsedThisBattle(Pokemon pokemon) {
        if (pokemon == null || CompanionBonds.DATA == null) return;
        PokemonBondState state = CompanionBonds.DATA.pokemon(pokemon.getUuid());
        state.braceletUsedInCurrentBattle = true;
        state.lastActivatedBraceletStat = "friendship";
    }

    public static boolean isFriendshipBracelet(class_1799 held) {
        return CompanionItems.isFriendshipBraceletItem(held);
    }


    public static boolean hasBracelet(Pokemon pokemon) {
        if (pokemon == null) return false;
        if (CompanionItems.isFriendshipBraceletItem(pokemon.heldItem())) return true;
        if (CompanionBonds.DATA != null && isInBattle(pokemon)) {
            PokemonBondState state = CompanionBonds.DATA.pokemon(pokemon.getUuid());
            // During battle a bracelet still counts after leaving the held slot, through the
            // "friendship" marker or a stored id ending in ":friendship_bracelet". Outside battle,
            // only a held bracelet counts.
            return "friendship".equalsIgnoreCase(state.battleBraceletStat) || (state.battleBraceletItem != null && state.battleBraceletItem.endsWith(":friendship_bracelet"));
        }
        return false;
    }

    public static int boostContestGain(Pokemon pokemon, int amount) {
        if (amount <= 0 || !hasBracelet(pokemon)) return amount;
        // With an amount of 3 and a multiplier of 1.5, ceil(4.5) = 5, giving 5. With a multiplier
        // of 1.0, max(4, 3) = 4, so a bracelet always adds at least 1. Amounts of zero or less are
        // returned unchanged.
        return Math.max(amount + 1, (int)Math.ceil(amount * CompanionBonds.CONFIG.bracelet.contestGrowthMultiplier));
    }

    public static int boostFriendshipGain(Pokemon pokemon, int amount) {
        if (amount <= 0 || !hasBracelet(pokemon)) return amount;
        return Math.max(amount + 1, (int)Math.ceil(amount * CompanionBonds.CONFIG.bracelet.friendshipGrowthMultiplier));
    }

    private static boolean usedThisBattle(Pokemon pokemon) {
        if (pokemon == null || CompanionBonds.DATA == null) return false;
        PokemonBondState state = CompanionBonds.DATA.pokemon(pokemon.getUuid());
        // This check has a side effect: asking outside battle clears any stale use flag and stat
        // marker.
        if (!isInBattle(pokemon)) {
            state.braceletUsedInCurrentBattle = false;
            state.battleBraceletStat = null;
            return false;
        }
        return state.braceletUsedInCurrentBattle;
    }

    public static void tickBattleState(Pokemon pokemon) {
        if (pokemon == null || CompanionBonds.DATA == null) return;
        if (isInBattle(pokemon)) return;
        PokemonBondState state = CompanionBonds.DATA.pokemon(pokemon.getUuid());
        // The restore runs before `battleBraceletItem` is cleared, because the restore reads that
        // field.
        restoreBattleBraceletIfNeeded(pokemon, state);
        state.braceletUsedInCurrentBattle = false;
        state.battleBraceletStat = null;
        state.battleBraceletItem = null;
    }

    public static void rememberBattleBracelet(Pokemon pokemon, class_1799 originalBracelet) {
        if (pokemon == null || CompanionBonds.DATA == null) return;
        PokemonBondState state = CompanionBonds.DATA.pokemon(pokemon.getUuid());
        state.battleBraceletStat = "friendship";
        String heldId = itemIdString(originalBracelet);
        // An empty or null stack keeps whatever id was already remembered.
        if (heldId == null) heldId = state.battleBraceletItem;
        if (heldId != null) state.battleBraceletItem = heldId;
    }

    private static void restoreBattleBraceletIfNeeded(Pokemon pokemon, PokemonBondState state) {
        if (pokemon == null || state == null) return;
        if (state.battleBraceletItem == null || state.battleBraceletItem.isBlank()) return;
        class_1799 current = pokemon.heldItem();
        // Restores only into an empty held slot, so an item the Pokémon picked up afterwards is
        // never replaced.
        if (current != null && !current.method_7960()) return;
        class_1799 restored = stackFromId(state.battleBraceletItem);
        // Only an id that resolves to a friendship bracelet is given back.
        if (!restored.method_7960() && isFriendshipBracelet(restored)) {
            pokemon.swapHeldItem(restored, false, true);
        }
    }

    static class_1799 stackFromId(String rawId) {
        try {
            class_2960 id = class_2960.method_60654(rawId);
            class_1792 item = class_7923.field_41178.method_10223(id);
            // A null result or `class_1802.field_8162` both give the empty stack.
            if (item == null || item == class_1802.field_8162) return class_1799.field_8037;
            return new class_1799(item);
        } catch (Throwable ignored) {
            return class_1799.field_8037;
        }
    }

    private static String itemIdString(class_1799 stack) {
        if (stack == null || stack.method_7960()) return null;
        class_2960 id = class_7923.field_41178.method_10221(stack.method_7909());
        return id == null ? null : id.toString();
    }

    public static class_1799 nativeFocusSashStack() {
        class_1792 item = class_7923.field_41178.method_10223(NATIVE_FOCUS_SASH_ID);
        if (item == null || item == class_1802.field_8162) return class_1799.field_8037;
        return new class_1799(item);
    }

    public static boolean isNativeFocusSash(class_1799 stack) {
        if (stack == null || stack.method_7960()) return false;
        return NATIVE_FOCUS_SASH_ID.equals(class_7923.field_41178.method_10221(stack.method_7909()));
    }

    public static void afterSuccessfulActivation(Pokemon pokemon) {
        if (pokemon == null) return;
        String name = pokemon.getDisplayName(false).getString();
        if (CompanionBonds.DATA != null) {
            PokemonBondState state = CompanionBonds.DATA.pokemon(pokemon.getUuid());
            state.braceletActivations++;
            state.lastActivatedBraceletStat = "friendship";
        }
        // Passes 1 through the boost. With a multiplier of 1.5 and the bracelet still counted,
        // this gives max(2, 2) = 2.
        pokemon.incrementFriendship(boostFriendshipGain(pokemon, 1), true);
        PokemonEntity entity = pokemon.getEntity();
        // The message and advancement go only to an owner who is a `class_3222`.
        if (pokemon.getOwnerEntity() instanceof class_3222 player) {
            if (CompanionMessages.shouldShow(pokemon)) {
                PokemonUtil.send(player, true, class_2561.method_43469(randomBraceletMessageKey(), name));
            }
            AdvancementHelper.grant(player, "so_you_wouldnt_feel_sad");
        }
        if (entity != null) Particles.bracelet(entity);
        MemorySystem.recordBracelet(pokemon);
    }

    public static String randomBraceletMessageKey() {
        return BRACELET_MESSAGE_KEYS.get(ThreadLocalRandom.current().nextInt(BRACELET_MESSAGE_KEYS.size()));
    }

    // Battle state is looked up reflectively on the Pokemon first, then on its entity.
    public static boolean isInBattle(Pokemon pokemon) {
        if (pokemon == null) return false;
        // A returned `Optional` decides by presence, and any other non-null value means in battle.
        // A null result, including from a missing method, moves on to the next name, then to the
        // boolean getters, and then to the same checks on the entity. If every probe comes back
        // empty, the result is false.
        for (String methodName : new String[]{"getBattle", "getBattleState"}) {
            Object value = invokeNoArg(pokemon, methodName);
            if (value instanceof Optional<?> optional) return optional.isPresent();
            if (value != null) return true;
        }
        for (String methodName : new String[]{"isBattling", "isInBattle"}) {
            Object value = invokeNoArg(pokemon, methodName);
            if (value instanceof Boolean battling) return battling;
        }
        PokemonEntity entity = pokemon.getEntity();
        if (entity != null) {
            for (String methodName : new String[]{"getBattle", "getBattleState"}) {
                Object value = invokeNoArg(entity, methodName);
                if (value instanceof Optional<?> optional) return optional.isPresent();
                if (value != null) return true;
            }
            for (String methodName : new String[]{"isBattling", "isInBattle"}) {
                Object value = invokeNoArg(entity, methodName);
                if (value instanceof Boolean battling) return battling;
            }
        }
        return false;
    }

    public static Object invokeNoArg(Object target, String methodName) {
        if (target == null) return null;
        try {
            Method method = target.getClass().getMethod(methodName);
            // Any failure (no such public method, access denied, or an exception inside the
            // method) returns null, so callers cannot tell a failure from a real null.
            method.setAccessible(true);
            return method.invoke(target);
        } catch (Throwable ignored) {
            return null;
        }
    }
}
