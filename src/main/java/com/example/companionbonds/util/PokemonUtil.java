/*
 * Helpers for Cobblemon Pokémon and their players: owner and wild checks, searches for the nearest
 * companion, party lookups by slot or UUID, type and move queries, and action-bar messages that
 * stay visible longer. Optional Pokémon and entity members are found by reflection through a
 * per-class cache of public no-argument methods, and failed probes are swallowed so they answer
 * false or null. send records long action-bar messages in a per-player map.
 * tickPersistentActionBarMessages must then be called repeatedly to resend those messages and drop
 * them when they expire.
 */
package com.example.companionbonds.util;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.example.companionbonds.CompanionBonds;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1297;
import net.minecraft.class_1799;
import net.minecraft.class_238;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Small Cobblemon helper layer. Optional Cobblemon members are probed
 * reflectively so missing methods fall back instead of failing.
 */
@SuppressWarnings("unused")
public final class PokemonUtil {
    /**
     * Serves both as the duration when no config is loaded and as the lower clamp in send, so a
     * configured duration never drops below 60 ticks.
     */
    private static final int VANILLA_ACTION_BAR_TICKS = 60; // 3 seconds
    /**
     * Shorter than the 60-tick base duration, so each resend arrives before the previous display
     * would run out.
     */
    private static final int ACTION_BAR_REFRESH_TICKS = 40; // 2 seconds
    /**
     * Keyed by player UUID, so each player holds at most one persistent message and a newer send
     * replaces the older one.
     */
    private static final Map<UUID, PersistentActionBarMessage> PERSISTENT_ACTION_BAR_MESSAGES = new HashMap<>();

    /**
     * Maps each probed class to its public no-argument methods by name. computeIfAbsent discovers
     * each class once, and a name the class lacks looks up as null.
     */
    private static final Map<Class<?>, Map<String, Method>> PUBLIC_NO_ARG_METHODS = new ConcurrentHashMap<>();

    /**
     * Names are probed in array order and the first hit decides, so earlier entries take priority
     * in this array and the pasture arrays below.
     */
    private static final String[] OWNER_METHODS = {"getOwnerUUID", "getOwnerUuid", "getOwnerId", "getOwner"};
    private static final String[] ENTITY_PASTURE_BOOLEAN_METHODS = {
            "isPastured", "isPasturePokemon", "isInPasture", "isTetheredToPasture", "isPastureTethered"
    };
    private static final String[] POKEMON_PASTURE_BOOLEAN_METHODS = {
            "isPastured", "isInPasture", "isStoredInPasture", "isTetheredToPasture"
    };
    private static final String[] PASTURE_VALUE_METHODS = {
            "getPastureBlock", "getPastureBlockPos", "getPasture", "getPastureOrigin", "getTetheredPasture"
    };

    private PokemonUtil() {
    }

    public static boolean isOwnedBy(PokemonEntity entity, class_3222 player) {
        // Checks the entity and its Pokémon for null first, so a missing entity or Pokémon counts
        // as not owned instead of throwing.
        return entity != null && entity.getPokemon() != null && entity.getPokemon().belongsTo(player);
    }

    /**
     * Safe trainer/wild check.
     *
     * Prefers the direct owner player/entity lookups, then falls back to
     * reflectively-resolved owner-ish methods, so any Pokémon with an owner
     * marker does not count as wild.
     */
    public static boolean hasTrainer(PokemonEntity entity) {
        if (entity == null || entity.getPokemon() == null) return false;
        Pokemon pokemon = entity.getPokemon();

        try {
            // Throwable is caught so that a failure of these direct accessors still lets the
            // reflective owner names be tried.
            if (pokemon.getOwnerPlayer() != null || pokemon.getOwnerEntity() != null) return true;
        } catch (Throwable ignored) {
            // Fall through to the reflective owner probes.
        }

        // An owner accessor that returns a non-null value or a non-empty Optional marks the
        // Pokémon as having a trainer.
        if (reflectiveNonNull(pokemon, OWNER_METHODS)) return true;
        return false;
    }

    public static boolean isWild(PokemonEntity entity) {
        // A null entity, or one without a Pokémon, has no trainer and so reports as wild.
        return !hasTrainer(entity);
    }

    public static String displayName(Pokemon pokemon) {
        // Fixed fallback text, so callers can build messages without checking for null.
        if (pokemon == null) return "Pokémon";
        return pokemon.getDisplayName(false).getString();
    }

    /**
     * Sends a partner status message.
     *
     * Chat messages and short action-bar messages are delivered once. For
     * longer configured durations the action bar is resent until the total
     * time has elapsed. If configured to 3 seconds or less, the vanilla
     * message is used as-is without a refresh loop.
     */
    public static void send(class_3222 player, boolean actionBar, class_2561 component) {
        if (player == null || component == null) return;

        // The message is delivered at once in every case. The steps below only decide whether an
        // action-bar message is also resent later.
        player.method_7353(component, actionBar);
        if (!actionBar) return;

        int durationTicks = CompanionBonds.CONFIG == null
                ? VANILLA_ACTION_BAR_TICKS
                : CompanionBonds.CONFIG.visuals.partnerMessageDurationTicks;
        // Clamps to the range 60 to 600 ticks. A configured 20 becomes 60, which takes the
        // single-send branch. A configured 900 becomes 600.
        durationTicks = Math.max(VANILLA_ACTION_BAR_TICKS, Math.min(600, durationTicks));
        long now = player.method_37908().method_8510();

        if (durationTicks <= VANILLA_ACTION_BAR_TICKS) {
            // Removing any earlier entry here stops an older long message from being resent over
            // this new short one.
            PERSISTENT_ACTION_BAR_MESSAGES.remove(player.method_5667());
            return;
        }

        // With now = 1000 and duration 200, the message ends at 1200 and is first resent at 1040.
        PERSISTENT_ACTION_BAR_MESSAGES.put(player.method_5667(),
                new PersistentActionBarMessage(component, now + durationTicks, now + ACTION_BAR_REFRESH_TICKS));
    }

    /**
     * Re-shows long-lived partner status messages on the action bar until they
     * expire. Expired messages and messages of offline players are removed.
     */
    public static void tickPersistentActionBarMessages(MinecraftServer server) {
        // Nothing to do while no long message is pending, so the usual per-call cost is one
        // emptiness check.
        if (server == null || PERSISTENT_ACTION_BAR_MESSAGES.isEmpty()) return;

        PERSISTENT_ACTION_BAR_MESSAGES.entrySet().removeIf(entry -> {
            // Players who can no longer be found by UUID are dropped from the map.
            class_3222 player = server.method_3760().method_14602(entry.getKey());
            if (player == null) return true;

            PersistentActionBarMessage message = entry.getValue();
            // Time is read from the player's own level, the same clock send used when it stored
            // the ticks.
            long now = player.method_37908().method_8510();
            if (now >= message.endTick) return true;

            // Continuing the 1000/200 example, and assuming this runs every tick, resends happen
            // at 1040, 1080, 1120 and 1160, and the entry is removed at 1200.
            if (now >= message.nextRefreshTick) {
                player.method_7353(message.component, true);
                message.nextRefreshTick = now + ACTION_BAR_REFRESH_TICKS;
            }
            return false;
        });
    }

    /**
     * Only nextRefreshTick changes after creation. The text and end tick stay fixed for the life
     * of the entry.
     */
    private static final class PersistentActionBarMessage {
        private final class_2561 component;
        private final long endTick;
        private long nextRefreshTick;

        private PersistentActionBarMessage(class_2561 component, long endTick, long nextRefreshTick) {
            this.component = component;
            this.endTick = endTick;
            this.nextRefreshTick = nextRefreshTick;
        }
    }

    public static Optional<PokemonEntity> nearestOwnedPokemon(class_3222 player, double range) {
        // A range that is NaN, infinite, zero or negative returns empty without touching the
        // level.
        if (player == null || !Double.isFinite(range) || range <= 0.0D) return Optional.empty();
        class_3218 level = player.method_51469();
        class_238 box = player.method_5829().method_1014(range);
        PokemonEntity nearest = null;
        // The box is only a coarse filter. Starting the limit at range squared also rejects
        // candidates in the box corners, so with range 8 only squared distances up to 64 qualify.
        double nearestDistanceSqr = range * range;

        for (PokemonEntity candidate : level.method_8390(PokemonEntity.class, box, mon -> isOwnedBy(mon, player))) {
            double distanceSqr = player.method_5858(candidate);
            // Because the comparison is <=, a later candidate at exactly the same distance
            // replaces the earlier one.
            if (distanceSqr <= nearestDistanceSqr) {
                nearest = candidate;
                nearestDistanceSqr = distanceSqr;
            }
        }
        return Optional.ofNullable(nearest);
    }

    /**
     * Finds the nearest loaded Cobblemon entity that is currently deployed
     * from the owner's party. This is indexed through the player's Cobblemon
     * storage instead of scanning every loaded PokemonEntity in the level.
     */
    public static Optional<PokemonEntity> nearestActivePartyPokemon(class_3222 player, double range) {
        if (player == null || !Double.isFinite(range) || range <= 0.0D) return Optional.empty();

        PokemonEntity nearest = null;
        double nearestDistanceSqr = range * range;

        PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(player);
        // Walks storage slots 0 to 5, so only Pokémon whose entity is currently set are
        // considered, whatever else is loaded in the level.
        for (int slot = 0; slot < 6; slot++) {
            Pokemon pokemon = party.get(slot);
            if (pokemon == null) continue;

            PokemonEntity entity = pokemon.getEntity();
            // Skips a missing entity, one for which method_31481 reports true, one in another
            // dimension, and one whose Pokémon no longer belongs to this player.
            if (entity == null || entity.method_31481() || !sameDimension(player, entity) || !isOwnedBy(entity, player)) continue;
            if (isPasturePokemonEntity(entity)) continue; // pastured Pokémon are not active companions

            double distanceSqr = player.method_5858(entity);
            if (distanceSqr <= nearestDistanceSqr) {
                nearest = entity;
                nearestDistanceSqr = distanceSqr;
            }
        }

        return Optional.ofNullable(nearest);
    }

    public static boolean isPartyPokemon(class_3222 player, Pokemon pokemon) {
        // Matches by UUID rather than by reference, so a separate Pokémon object for the same
        // stored Pokémon still counts as in the party.
        if (player == null || pokemon == null || pokemon.getUuid() == null) return false;

        PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(player);
        for (int slot = 0; slot < 6; slot++) {
            Pokemon candidate = party.get(slot);
            if (candidate != null && pokemon.getUuid().equals(candidate.getUuid())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks run in order: entity boolean markers, then entity pasture values, then the same
     * checks on the Pokémon. The first positive answer returns true, and it returns false when no
     * probe succeeds.
     */
    public static boolean isPasturePokemonEntity(PokemonEntity entity) {
        if (entity == null) return false;

        // Prefer explicit entity-level markers before touching the Pokemon object.
        if (reflectiveBoolean(entity, ENTITY_PASTURE_BOOLEAN_METHODS)) {
            return true;
        }

        if (reflectiveNonNull(entity, PASTURE_VALUE_METHODS)) {
            return true;
        }

        Pokemon pokemon = entity.getPokemon();
        if (pokemon == null) return false;

        if (reflectiveBoolean(pokemon, POKEMON_PASTURE_BOOLEAN_METHODS)) {
            return true;
        }
        return reflectiveNonNull(pokemon, PASTURE_VALUE_METHODS);
    }

    /**
     * Only a returned Boolean true counts. Other return types, false, and exceptions all move on
     * to the next method name.
     */
    private static boolean reflectiveBoolean(Object target, String[] methods) {
        if (target == null) return false;
        for (String methodName : methods) {
            Method method = noArgMethod(target.getClass(), methodName);
            if (method == null) continue;
            try {
                Object value = method.invoke(target);
                if (value instanceof Boolean bool && bool) return true;
            } catch (ReflectiveOperationException | RuntimeException | LinkageError ignored) {
                // Ignore optional API probing errors. The caller has several fallback checks.
            }
        }
        return false;
    }

    private static boolean reflectiveNonNull(Object target, String[] methods) {
        if (target == null) return false;
        for (String methodName : methods) {
            Method method = noArgMethod(target.getClass(), methodName);
            if (method == null) continue;
            try {
                Object value = method.invoke(target);
                // An empty Optional is unwrapped to null, so it counts as no value just like a
                // plain null return.
                if (value instanceof Optional<?> optional) {
                    value = optional.orElse(null);
                }
                if (value != null) return true;
            } catch (ReflectiveOperationException | RuntimeException | LinkageError ignored) {
                // Ignore optional API probing errors. The caller has several fallback checks.
            }
        }
        return false;
    }

    public static boolean isHolding(class_1799 stack, Object item) {
        // Compares the item by identity, so the caller must pass the same item instance that the
        // stack holds.
        return stack != null && !stack.method_7960() && stack.method_7909() == item;
    }

    public static String primaryTypeName(Pokemon pokemon) {
        // Any failure, including a null Pokémon, yields "normal", so callers always get a usable
        // lowercase type name.
        try {
            return pokemon.getPrimaryType().getName().toLowerCase(Locale.ROOT);
        } catch (Throwable ignored) {
            return "normal";
        }
    }

    public static String secondaryTypeName(Pokemon pokemon) {
        try {
            ElementalType type = pokemon.getSecondaryType();
            // A Pokémon with a single type, or any failure, gives null, which callers must expect.
            if (type == null) return null;
            return type.getName().toLowerCase(Locale.ROOT);
        } catch (Throwable ignored) {
            return null;
        }
    }

    public static boolean sameDimension(class_1297 first, class_1297 second) {
        // Both entities must be non-null. The method compares the keys of their levels rather than
        // the level objects.
        return first.method_37908().method_27983().equals(second.method_37908().method_27983());
    }

    /**
     * Safe direct access to one of the player's six active party slots. Slot is
     * 1-based.
     */
    public static Optional<Pokemon> partyPokemon(class_3222 player, int oneBasedSlot) {
        return Optional.ofNullable(partyPokemonOrNull(player, oneBasedSlot));
    }

    public static Pokemon partyPokemonOrNull(class_3222 player, int oneBasedSlot) {
        // Accepts slots 1 to 6 and converts them to storage index 0 to 5. Any other slot, or a
        // storage failure, gives null.
        if (player == null || oneBasedSlot < 1 || oneBasedSlot > 6) return null;
        try {
            return Cobblemon.INSTANCE.getStorage().getParty(player).get(oneBasedSlot - 1);
        } catch (RuntimeException | LinkageError ignored) {
            return null;
        }
    }

    /**
     * Resolves one of the player's six storage-backed party Pokémon by stable
     * Cobblemon UUID. This does not scan entities, so it also works while the
     * Pokémon is stored or unloaded.
     */
    public static Optional<Pokemon> partyPokemonByUuid(class_3222 player, UUID pokemonUuid) {
        if (player == null || pokemonUuid == null) return Optional.empty();
        // Returns the first stored Pokémon with a matching UUID. Unlike partyPokemonOrNull, an
        // exception from storage is not caught here.
        PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(player);
        for (int slot = 0; slot < 6; slot++) {
            Pokemon candidate = party.get(slot);
            if (candidate != null && pokemonUuid.equals(candidate.getUuid())) {
                return Optional.of(candidate);
            }
        }
        return Optional.empty();
    }

    /**
     * Returns the 1-based party slot number from storage, or -1 if the Pokémon
     * is not in the party. This is independent of which Pokémon entities are
     * currently loaded.
     */
    public static int partySlotOf(class_3222 player, Pokemon target) {
        if (player == null || target == null) return -1;
        PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(player);
        for (int i = 0; i < 6; i++) {
            Pokemon candidate = party.get(i);
            if (candidate != null && candidate.getUuid().equals(target.getUuid())) {
                // Converts the index back to 1-based, so index 2 is reported as slot 3, matching
                // partyPokemon.
                return i + 1;
            }
        }
        return -1;
    }

    /**
     * A null result means the method is absent, failed, or returned null. Callers cannot tell
     * these cases apart.
     */
    private static Object invokeNoArg(Object target, String methodName) {
        if (target == null) return null;
        Method method = noArgMethod(target.getClass(), methodName);
        if (method == null) return null;
        try {
            return method.invoke(target);
        } catch (ReflectiveOperationException | RuntimeException | LinkageError ignored) {
            return null;
        }
    }

    private static Method noArgMethod(Class<?> type, String methodName) {
        return PUBLIC_NO_ARG_METHODS
                .computeIfAbsent(type, PokemonUtil::discoverPublicNoArgMethods)
                .get(methodName);
    }

    /**
     * getMethods includes inherited and interface public methods. putIfAbsent keeps the first
     * method seen for each name.
     */
    private static Map<String, Method> discoverPublicNoArgMethods(Class<?> type) {
        Map<String, Method> methods = new LinkedHashMap<>();
        for (Method method : type.getMethods()) {
            if (method.getParameterCount() == 0) {
                // Keep the first public match, including inherited/interface methods.
                methods.putIfAbsent(method.getName(), method);
            }
        }
        return methods;
    }

    public static boolean hasType(Pokemon pokemon, String typeName) {
        if (pokemon == null || typeName == null) return false;
        // Lowercases and trims the requested name, so " Fire " matches a primary or secondary type
        // of "fire". A missing secondary type never matches.
        String key = typeName.toLowerCase(Locale.ROOT).trim();
        return key.equals(primaryTypeName(pokemon)) || key.equals(secondaryTypeName(pokemon));
    }

    public static boolean knowsMove(Pokemon pokemon, String moveName) {
        if (pokemon == null || moveName == null) return false;
        String wanted = normalizeMoveId(moveName);
        // A name with no letters or digits names no move.
        if (wanted.isEmpty()) return false;

        try {
            // The three accessor spellings are tried in turn. If none yields a value, the Pokémon
            // is treated as knowing no moves.
            Object moveSet = invokeNoArg(pokemon, "getMoveSet");
            if (moveSet == null) moveSet = invokeNoArg(pokemon, "getMoveset");
            if (moveSet == null) moveSet = invokeNoArg(pokemon, "getMoves");
            if (moveSet == null) return false;

            // The move set may be a MoveSet, array, list or custom wrapper.
            // Resolve it defensively so an unexpected shape cannot crash the caller.
            List<Object> values = new ArrayList<>();
            collectMoveObjects(moveSet, values, 0);
            for (Object value : values) {
                if (value == null) continue;
                // Compares the object's own text form first. Objects whose toString only prints
                // class and hash reduce to the class name once normalizeMoveId removes everything
                // from '@' onward.
                String text = normalizeMoveId(String.valueOf(value));
                // Only an exact match counts, so "cut" is not found in "uppercut"; normalizeMoveId
                // already drops the cobblemon: and minecraft: namespaces.
                if (text.equals(wanted)) return true;
                for (String methodName : new String[]{"getName", "getId", "getIdentifier", "getResourceLocation", "getTemplate"}) {
                    Object nested = invokeNoArg(value, methodName);
                    // This skips accessors that return the object itself. A null result normalizes
                    // to "null" and is compared like any other text.
                    if (nested != value) {
                        String normalized = normalizeMoveId(String.valueOf(nested));
                        if (normalized.equals(wanted)) return true;
                    }
                }
            }
            return false;
        } catch (Throwable ignored) {
            return false;
        }
    }

    private static void collectMoveObjects(Object source, List<Object> out, int depth) {
        // Stops at depth 4, which bounds recursion when accessors return wrappers that lead back
        // to other objects.
        if (source == null || depth > 4) return;
        if (source instanceof Iterable<?> iterable) {
            for (Object entry : iterable) collectMoveObjects(entry, out, depth + 1);
            return;
        }
        if (source.getClass().isArray()) {
            int len = Array.getLength(source);
            for (int i = 0; i < len; i++) collectMoveObjects(Array.get(source, i), out, depth + 1);
            return;
        }
        // Leaf objects are kept and also probed for nested collections, so a wrapper and the moves
        // inside it both end up in the list.
        out.add(source);
        for (String methodName : new String[]{"getMoves", "getMove", "asList", "toList", "getAll"}) {
            Object nested = invokeNoArg(source, methodName);
            if (nested != null && nested != source) collectMoveObjects(nested, out, depth + 1);
        }
    }

    private static String normalizeMoveId(String raw) {
        if (raw == null) return "";
        String text = raw.toLowerCase(Locale.ROOT);
        int at = text.indexOf('@');
        // Drops everything from '@' onward, which cuts off the hash part of a default toString.
        if (at >= 0) text = text.substring(0, at);
        text = text.replace("minecraft:", "").replace("cobblemon:", "");
        text = text.replace("move=", "").replace("move:", "");
        // For example, "Cobblemon:Thunder_Punch" becomes "cobblemon:thunder_punch", then
        // "thunder_punch", then "thunderpunch". Only lowercase letters and digits remain.
        text = text.replaceAll("[^a-z0-9]", "");
        return text.trim();
    }
}
