/*
 * Draws a contest-effect aura around players who wear a shiny crown while the Pokémon in party
 * slot 1 has a visible contest effect selected. tick runs for each player but does real work only
 * once per aura interval, staggered by player UUID; it checks the bond state first and the crown
 * last. The crown is found in a vanilla equipment slot or, when enabled in config, through
 * accessory APIs found by reflection on first use. Each player's reflective result is cached for
 * 40 ticks, the found methods are cached per class, and cleanupOfflinePlayers trims the player
 * cache.
 */
package com.example.companionbonds.system;

import com.cobblemon.mod.common.pokemon.Pokemon;
import com.example.companionbonds.CompanionBonds;
import com.example.companionbonds.contest.ContestEffect;
import com.example.companionbonds.contest.ContestParticles;
import com.example.companionbonds.contest.ContestRibbonBridge;
import com.example.companionbonds.data.PokemonBondState;
import com.example.companionbonds.item.CompanionItems;
import com.example.companionbonds.util.PokemonUtil;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public final class ShinyCrownAuraSystem {
    /**
     * A scan result is reused while fewer than 40 ticks have passed since it was taken.
     */
    private static final long ACCESSORY_SCAN_INTERVAL_TICKS = 40L;
    /**
     * One predicate handed to every accessory query, either directly or behind a proxy.
     */
    private static final Predicate<class_1799> IS_CROWN = CompanionItems::isShinyCrownItem;
    private static final Map<UUID, CrownScanCache> PLAYER_CROWN_CACHE = new HashMap<>();
    /**
     * Both method caches store Optional.empty for classes without a suitable method, so a failed
     * search is not repeated.
     */
    private static final Map<QueryMethodKey, Optional<Method>> QUERY_METHOD_CACHE = new HashMap<>();
    private static final Map<Class<?>, Optional<Method>> RESOLVE_METHOD_CACHE = new HashMap<>();

    private ShinyCrownAuraSystem() {
    }

    public static void tick(class_3222 player) {
        if (player == null || CompanionBonds.DATA == null || CompanionBonds.CONFIG == null) return;
        double intensity = CompanionBonds.CONFIG.visuals.particleIntensity;
        // Any disabled toggle, or an intensity that is zero, negative, NaN or infinite, turns the
        // aura off.
        if (!CompanionBonds.CONFIG.visuals.crownAuraParticles
                || !CompanionBonds.CONFIG.shinyLeaves.enableShinyLeaves
                || !CompanionBonds.CONFIG.contest.enableMaxStatParticles
                || !Double.isFinite(intensity)
                || intensity <= 0.0) return;

        int interval = ContestParticles.auraIntervalTicks();
        // The UUID hash gives each player a fixed offset so auras spread across ticks, and
        // floorMod keeps it non-negative for negative hashes. With interval 20 and offset 7, this
        // player fires when field_6012 + 7 is a multiple of 20, at 13, 33, 53 and so on.
        int phase = Math.floorMod(player.method_5667().hashCode(), interval);
        if ((player.field_6012 + phase) % interval != 0) return;

        Pokemon pokemon = PokemonUtil.partyPokemonOrNull(player, 1);
        if (pokemon == null) return;
        PokemonBondState state = CompanionBonds.DATA.findPokemon(pokemon.getUuid());
        if (state == null || !hasVisibleAura(state)) return;

        // Cheap vanilla check first; modded accessory support below is cached and scanned slowly.
        if (!isWearingCrown(player)) return;
        ContestParticles.tickPlayerCrownAura(player, state);
    }

    /**
     * A custom effect id accepted by the ribbon bridge always counts; otherwise the built-in
     * selection counts unless it is NONE or AUTO.
     */
    private static boolean hasVisibleAura(PokemonBondState state) {
        if (ContestRibbonBridge.normalizeCustomEffectId(state.selectedContestEffect, state) != null) return true;
        ContestEffect selected = ContestEffect.selected(state);
        return selected != ContestEffect.NONE && selected != ContestEffect.AUTO;
    }

    public static boolean isWearingCrown(class_3222 player) {
        if (player == null) return false;
        if (CompanionItems.isShinyCrownItem(player.method_6118(class_1304.field_6169))) return true;
        return CompanionBonds.CONFIG != null
                && CompanionBonds.CONFIG.visuals.accessoryCrownSlots
                && hasCachedAccessoryCrown(player);
    }

    /**
     * Returns false at once when no accessory API was found. A scan at tick 1000 is reused for
     * calls at 1000 to 1039, and 1040 rescans. A negative age, as when world time moves backwards,
     * also forces a rescan, and the first lookup reporting a crown ends it.
     */
    private static boolean hasCachedAccessoryCrown(class_3222 player) {
        List<ApiLookup> lookups = ApiLookupsHolder.LOOKUPS;
        if (lookups.isEmpty()) return false;

        long now = player.method_37908().method_8510();
        CrownScanCache cached = PLAYER_CROWN_CACHE.get(player.method_5667());
        if (cached != null && now - cached.lastScanTick >= 0L && now - cached.lastScanTick < ACCESSORY_SCAN_INTERVAL_TICKS) {
            return cached.hasCrown;
        }

        boolean hasCrown = false;
        for (ApiLookup lookup : lookups) {
            if (lookup.hasEquippedCrown(player)) {
                hasCrown = true;
                break;
            }
        }
        PLAYER_CROWN_CACHE.put(player.method_5667(), new CrownScanCache(now, hasCrown));
        return hasCrown;
    }

    public static void cleanupOfflinePlayers(MinecraftServer server) {
        if (server == null || PLAYER_CROWN_CACHE.isEmpty()) return;
        // Drops entries whose UUID the server's player list no longer returns a player for.
        PLAYER_CROWN_CACHE.keySet().removeIf(uuid -> server.method_3760().method_14602(uuid) == null);
    }

    /**
     * Holder class, so discovery runs once, when LOOKUPS is first read, under the JVM's class
     * initialization rules.
     */
    private static final class ApiLookupsHolder {
        private static final List<ApiLookup> LOOKUPS = discoverApiLookups();
    }

    /**
     * Each candidate API is kept only if its class loads and has a matching static getter; the
     * returned list cannot be modified.
     */
    private static List<ApiLookup> discoverApiLookups() {
        List<ApiLookup> lookups = new ArrayList<>(3);
        addLookup(lookups, "top.theillusivec4.curios.api.CuriosApi", new String[]{"getCuriosInventory"}, "curios", new String[]{"findFirstCurio", "findCurios"});
        addLookup(lookups, "dev.emi.trinkets.api.TrinketsApi", new String[]{"getTrinketComponent"}, "trinkets", new String[]{"getEquipped"});
        addLookup(lookups, "io.wispforest.accessories.api.AccessoriesCapability", new String[]{"getOptionally", "get"}, "accessories", new String[]{"getEquipped"});
        return List.copyOf(lookups);
    }

    private static void addLookup(List<ApiLookup> lookups, String className, String[] getterNames, String queryKey, String[] queryNames) {
        Method getter = findStaticGetter(className, getterNames);
        if (getter != null) lookups.add(new ApiLookup(getter, queryKey, queryNames));
    }

    /**
     * Returns the first public static one-argument method whose name is one of the getter names,
     * taken in the given order, and whose parameter accepts a player. A missing class or any
     * linkage failure yields null, so that API is skipped.
     */
    private static Method findStaticGetter(String className, String[] getterNames) {
        try {
            Class<?> apiClass = Class.forName(className);
            for (String getterName : getterNames) {
                for (Method method : apiClass.getMethods()) {
                    if (!method.getName().equals(getterName) || method.getParameterCount() != 1) continue;
                    if (!Modifier.isStatic(method.getModifiers())) continue;
                    if (!method.getParameterTypes()[0].isAssignableFrom(class_3222.class)) continue;
                    return method;
                }
            }
        } catch (ReflectiveOperationException | RuntimeException | LinkageError ignored) {
            // Missing or incompatible accessory API is treated as no match.
        }
        return null;
    }

    /**
     * Peels at most maxDepth layers of Optional or of a no-argument resolve method. It stops early
     * when resolve returns the same object and returns null if resolve throws.
     */
    private static Object unwrapOptionalValue(Object value, int maxDepth) {
        Object current = value;
        for (int depth = 0; current != null && depth < maxDepth; depth++) {
            if (current instanceof Optional<?> optional) {
                current = optional.orElse(null);
                continue;
            }
            Optional<Method> resolveMethod = RESOLVE_METHOD_CACHE.computeIfAbsent(current.getClass(), ShinyCrownAuraSystem::findResolveMethod);
            if (resolveMethod.isEmpty()) return current;
            try {
                Object next = resolveMethod.get().invoke(current);
                if (next == current) return current;
                current = next;
            } catch (ReflectiveOperationException | RuntimeException | LinkageError ignored) {
                return null;
            }
        }
        return current;
    }

    /**
     * First public no-argument method named resolve; the caller caches the result per class.
     */
    private static Optional<Method> findResolveMethod(Class<?> type) {
        for (Method method : type.getMethods()) {
            if (method.getName().equals("resolve") && method.getParameterCount() == 0) return Optional.of(method);
        }
        return Optional.empty();
    }

    /**
     * Accepts a one-argument method named after one of the queries whose parameter is either a
     * supertype of Predicate, taking IS_CROWN as is, or a subtype such as an API's own filter
     * interface, which needs a proxy.
     */
    private static Optional<Method> findPredicateQuery(QueryMethodKey key) {
        for (String queryName : key.queryNames) {
            for (Method method : key.type.getMethods()) {
                if (!method.getName().equals(queryName) || method.getParameterCount() != 1) continue;
                Class<?> parameterType = method.getParameterTypes()[0];
                if (parameterType.isAssignableFrom(Predicate.class) || Predicate.class.isAssignableFrom(parameterType)) {
                    return Optional.of(method);
                }
            }
        }
        return Optional.empty();
    }

    /**
     * Booleans are taken as they are, an item stack counts only if it is a crown, and collections,
     * maps, iterables and arrays count when non-empty. Any other non-null value counts as a match;
     * null or a value that fails to resolve does not.
     */
    private static boolean predicateQueryHasMatch(Object result) {
        Object unwrapped = unwrapOptionalValue(result, 2);
        if (unwrapped == null) return false;
        if (unwrapped instanceof Boolean bool) return bool;
        if (unwrapped instanceof class_1799 stack) return CompanionItems.isShinyCrownItem(stack);
        if (unwrapped instanceof Collection<?> collection) return !collection.isEmpty();
        if (unwrapped instanceof Map<?, ?> map) return !map.isEmpty();
        if (unwrapped instanceof Iterable<?> iterable) return iterable.iterator().hasNext();
        if (unwrapped.getClass().isArray()) return Array.getLength(unwrapped) > 0;
        return true;
    }

    private record CrownScanCache(long lastScanTick, boolean hasCrown) {
    }

    private static final class ApiLookup {
        private final Method getter;
        private final String queryKey;
        private final String[] queryNames;

        private ApiLookup(Method getter, String queryKey, String[] queryNames) {
            this.getter = getter;
            this.queryKey = queryKey;
            this.queryNames = queryNames;
        }

        /**
         * Any reflective or runtime failure counts as no crown, which limits a broken accessory
         * API to a false result for this call.
         */
        private boolean hasEquippedCrown(class_1309 entity) {
            try {
                Object capability = unwrapOptionalValue(getter.invoke(null, entity), 2);
                if (capability == null) return false;

                // The query method depends on the capability's runtime class, so it is looked up
                // and cached per class and query key.
                QueryMethodKey key = new QueryMethodKey(capability.getClass(), queryKey, queryNames);
                Optional<Method> query = QUERY_METHOD_CACHE.computeIfAbsent(key, ShinyCrownAuraSystem::findPredicateQuery);
                if (query.isEmpty()) return false;

                // An API's own filter interface gets a proxy that hands each call to IS_CROWN, which
                // is not an instance of it.
                Class<?> filterType = query.get().getParameterTypes()[0];
                Object filter = filterType.isInstance(IS_CROWN) ? IS_CROWN
                        : Proxy.newProxyInstance(filterType.getClassLoader(), new Class<?>[]{filterType}, (proxy, method, args) -> method.invoke(IS_CROWN, args));
                return predicateQueryHasMatch(query.get().invoke(capability, filter));
            } catch (ReflectiveOperationException | RuntimeException | LinkageError ignored) {
                return false;
            }
        }
    }

    /**
     * Equality uses the class by identity plus queryKey only; each queryKey comes with fixed query
     * names in discoverApiLookups, so the names are left out.
     */
    private static final class QueryMethodKey {
        private final Class<?> type;
        private final String queryKey;
        private final String[] queryNames;

        private QueryMethodKey(Class<?> type, String queryKey, String[] queryNames) {
            this.type = type;
            this.queryKey = queryKey;
            this.queryNames = queryNames;
        }

        @Override
        public boolean equals(Object other) {
            if (!(other instanceof QueryMethodKey key)) return false;
            return type == key.type && queryKey.equals(key.queryKey);
        }

        @Override
        public int hashCode() {
            return 31 * System.identityHashCode(type) + queryKey.hashCode();
        }
    }
}
