/*
 * Runs the companion features once per server tick, splitting work between steps that run every
 * tick and gameplay steps that run every 20 ticks. Each tick it updates action-bar messages,
 * petting, dance, crown aura and per-Pokémon particles. On gameplay ticks it does party upkeep,
 * utility work and the nearest-companion pipeline, and on rarer multiples of the shared counter it
 * does ribbon sync, cache cleanup and saving. The companion pipeline samples how far the player
 * moved since the last gameplay tick and passes that distance into walking friendship, gifts,
 * shiny leaves, follow assist and memory checks. All state lives in CompanionBonds.DATA records,
 * read or created by Pokémon or player UUID.
 */
package com.example.companionbonds.system;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.example.companionbonds.CompanionBonds;
import com.example.companionbonds.contest.ContestParticles;
import com.example.companionbonds.contest.ContestRibbonBridge;
import com.example.companionbonds.contest.ContestStatManager;
import com.example.companionbonds.data.PlayerBondState;
import com.example.companionbonds.data.PokemonBondState;
import com.example.companionbonds.network.CompanionNetworking;
import com.example.companionbonds.util.PokemonUtil;

import java.util.List;
import java.util.Optional;

import net.minecraft.class_124;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public final class CompanionTicker {
    /**
     * At the standard 20 ticks per second this is one second, which is why the movement sample is
     * compared against the per-second limits.
     */
    private static final int GAMEPLAY_INTERVAL_TICKS = 20;
    /**
     * A multiple of the gameplay interval, so every ribbon sync tick is also a gameplay tick and
     * is never skipped by the early return.
     */
    private static final int RIBBON_SYNC_INTERVAL_TICKS = 100;
    private static final int CACHE_CLEANUP_INTERVAL_TICKS = 1_200;
    /**
     * Bounds the award loop in awardWalking; the accumulator cap of 65 times blocksPerGain stays
     * just above it.
     */
    private static final int MAX_WALKING_AWARDS_PER_TICK = 64;

    /**
     * Shared by all players and counted from class load. It is incremented before the modulo
     * tests, so the first gameplay tick is call 20. For example, 100 is a gameplay and ribbon
     * tick, 120 is a gameplay tick only, and 6000 also cleans caches and saves.
     */
    private static long tickCounter;

    private CompanionTicker() {
    }

    public static void tickServer(MinecraftServer server) {
        PokemonUtil.tickPersistentActionBarMessages(server);
        // Action-bar messages still advance before this guard; everything below needs the data
        // store.
        if (CompanionBonds.DATA == null) {
            return;
        }
        List<class_3222> players = server.method_3760().method_14571();
        PettingSystem.tickAll(players);
        tickCounter++;
        boolean gameplayTick = tickCounter % GAMEPLAY_INTERVAL_TICKS == 0L;
        boolean ribbonSyncTick = tickCounter % RIBBON_SYNC_INTERVAL_TICKS == 0L;

        for (class_3222 player : players) {
            DanceInteractionSystem.tick(player);
            ShinyCrownAuraSystem.tick(player);
            tickVisiblePartnerParticles(player);
        }
        // Runs after all players have ticked, so entries for players no longer in the list can be
        // dropped.
        DanceInteractionSystem.cleanup(players, server.method_30002().method_8510());

        if (!gameplayTick) {
            return;
        }

        for (class_3222 player : players) {
            // Without bracelets, party upkeep only runs on ribbon ticks. With bracelets it runs
            // every gameplay tick for the battle state, and the flag limits repair and sync to
            // ribbon ticks.
            if (ribbonSyncTick || CompanionBonds.CONFIG.bracelet.enableFriendshipBracelet) {
                tickPartyMaintenance(player, ribbonSyncTick);
            }
            PartnerUtilitySystem.tick(player);
            if (needsCompanionGameplayTick()) {
                tickPlayerCompanion(player);
            }
        }
        if (tickCounter % CACHE_CLEANUP_INTERVAL_TICKS == 0L) {
            ShinyCrownAuraSystem.cleanupOfflinePlayers(server);
        }

        // 6000 is a multiple of 20, so a save always falls on a gameplay tick.
        if (tickCounter % 6_000 == 0) {
            CompanionBonds.DATA.save(server);
        }
    }

    /**
     * Updates bracelet battle state, repairs and syncs ribbons, and syncs custom titles for each party slot.
     */
    private static void tickPartyMaintenance(class_3222 player, boolean ribbonSyncTick) {
        for (int slot = 1; slot <= 6; slot++) {
            Pokemon pokemon = PokemonUtil.partyPokemonOrNull(player, slot);
            if (pokemon == null) {
                continue;
            }
            // findPokemon may return null here; Pokémon with no record skip ribbon and title work.
            PokemonBondState state = CompanionBonds.DATA.findPokemon(pokemon.getUuid());
            // A Pokémon that already holds a battle bracelet item keeps its battle state updated
            // even after the feature is turned off.
            if (CompanionBonds.CONFIG.bracelet.enableFriendshipBracelet || (state != null && state.battleBraceletItem != null && !state.battleBraceletItem.isBlank())) {
                FriendshipBraceletLogic.tickBattleState(pokemon);
                // Looked up again so the steps below use the record as it stands after the
                // bracelet call.
                state = CompanionBonds.DATA.findPokemon(pokemon.getUuid());
            }
            if (ribbonSyncTick && state != null) {
                // Runs even when the Pokémon has no entity out, unlike the sync calls below, which
                // need an entity.
                ContestRibbonBridge.repairUnsafeNativeMarks(pokemon);
            }
            PokemonEntity entity = pokemon.getEntity();
            if (entity == null || state == null) {
                continue;
            }
            if (ribbonSyncTick) {
                ContestRibbonBridge.syncProgressRibbons(pokemon, state);
            }
            if (ribbonSyncTick) {
                CompanionNetworking.broadcastCustomTitleSync(entity, state);
            }
            if (CompanionBonds.CONFIG.bracelet.enableFriendshipBracelet && CompanionBonds.CONFIG.bracelet.particles && FriendshipBraceletLogic.isInBattle(pokemon)) {
                tickBraceletIdle(entity);
            }
        }
    }

    private static void tickVisiblePartnerParticles(class_3222 player) {
        double intensity = CompanionBonds.CONFIG.visuals.particleIntensity;
        // NaN, infinity or a non-positive intensity turns off both particle kinds for every
        // player.
        if (!Double.isFinite(intensity) || intensity <= 0.0D) {
            return;
        }
        boolean contestParticles = CompanionBonds.CONFIG.contest.enableMaxStatParticles;
        boolean giftParticles = CompanionBonds.CONFIG.gifts.enableGiftFinding && CompanionBonds.CONFIG.visuals.sparkleParticles;
        if (!contestParticles && !giftParticles) {
            return;
        }
        for (int slot = 1; slot <= 6; slot++) {
            Pokemon pokemon = PokemonUtil.partyPokemonOrNull(player, slot);
            if (pokemon == null) {
                continue;
            }
            PokemonEntity entity = pokemon.getEntity();
            if (entity == null || entity.method_31481()) {
                continue;
            }
            // The due checks come before the data lookup, so the record is only fetched on the
            // ticks that draw particles.
            boolean contestDue = contestParticles && isContestParticleDue(entity);
            boolean giftDue = giftParticles && isPendingGiftParticleDue(entity);
            if (!contestDue && !giftDue) {
                continue;
            }
            PokemonBondState state = CompanionBonds.DATA.findPokemon(pokemon.getUuid());
            if (state == null) {
                continue;
            }
            if (contestDue) {
                ContestParticles.tickMaxStatParticles(entity, state);
            }
            if (giftDue) {
                GiftSystem.tickPendingGiftEffect(entity, state);
            }
        }
    }

    private static boolean isContestParticleDue(PokemonEntity entity) {
        int every = ContestParticles.auraIntervalTicks();
        // floorMod keeps the UUID-based phase non-negative even for negative hash codes. It
        // spreads Pokémon over different ticks instead of all drawing at once.
        int phase = Math.floorMod(entity.getPokemon().getUuid().hashCode(), every);
        return (entity.field_6012 + phase) % every == 0;
    }

    private static boolean isPendingGiftParticleDue(PokemonEntity entity) {
        int every = 30;
        // With every = 30 and a phase of 7, the check passes when field_6012 is 23, 53, 83 and so
        // on.
        int phase = Math.floorMod(entity.getPokemon().getUuid().hashCode(), every);
        return (entity.field_6012 + phase) % every == 0;
    }

    private static boolean needsCompanionGameplayTick() {
        return CompanionBonds.CONFIG.friendship.enableWalkingFriendship
                || CompanionBonds.CONFIG.friendship.enableFollowAssist
                || CompanionBonds.CONFIG.gifts.enableGiftFinding
                || CompanionBonds.CONFIG.shinyLeaves.enableShinyLeaves
                || CompanionBonds.CONFIG.memories.enableMemoryMoments
                || CompanionBonds.CONFIG.bracelet.enableFriendshipBracelet;
    }

    private static void tickPlayerCompanion(class_3222 player) {
        double range = CompanionBonds.CONFIG.friendship.maxCompanionDistance;
        // The player's movement is sampled before the empty check, so the stored position keeps
        // moving forward while no companion is near. Otherwise a later sample would span the whole
        // gap.
        Optional<PokemonEntity> maybe = PokemonUtil.nearestActivePartyPokemon(player, range);
        PlayerBondState playerState = CompanionBonds.DATA.player(player.method_5667());
        double moved = samplePlayerMovement(player, playerState);
        if (maybe.isEmpty()) {
            tickNearbyPastureMessage(player, range);
            return;
        }

        PokemonEntity mon = maybe.get();
        Pokemon pokemon = mon.getPokemon();
        PokemonBondState state = CompanionBonds.DATA.pokemon(pokemon.getUuid());
        state.ownerUuid = player.method_5667();
        state.lastKnownName = PokemonUtil.displayName(pokemon);
        // The day index is time divided by 24000, so 50000 falls in day 2; the record resets its
        // daily counters when this changes.
        state.resetDailyIfNeeded(player.method_37908().method_8532() / 24_000L);

        // Owner and name are refreshed above even for a fainted Pokémon, but it earns nothing.
        if (pokemon.isFainted()) {
            return;
        }

        if (moved > 0.0D && CompanionBonds.CONFIG.friendship.enableWalkingFriendship) {
            awardWalking(player, mon, state, moved);
        }
        if (CompanionBonds.CONFIG.gifts.enableGiftFinding && moved > 0.0D) {
            state.giftDistanceAccumulator = finiteOrZero(state.giftDistanceAccumulator) + moved;
            GiftSystem.tickGiftRoll(player, mon, state, player.method_37908().method_8510());
        }
        if (moved > 0.0D) {
            ShinyLeafSystem.tickWalking(player, mon, state, moved);
        }
        assistFollowing(player, mon, state, moved);
        tickJourneyMemory(player, mon, state);
        tickCloseCall(player, mon, state);
        tickReturnHome(player, mon, state);
        // Called without a bracelet check; tickBraceletIdle reads the config itself.
        tickBraceletIdle(mon);
        tickAmbientWalkingMessage(player, mon, state);
    }

    private static void tickNearbyPastureMessage(class_3222 player, double range) {
        if (player == null || CompanionBonds.DATA == null || CompanionBonds.CONFIG == null) {
            return;
        }
        // The pasture search never reaches past 16 blocks, even if the companion range is larger.
        Optional<PokemonEntity> maybe = PokemonUtil.nearestOwnedPokemon(player, Math.min(range, 16.0D));
        if (maybe.isEmpty()) {
            return;
        }
        PokemonEntity mon = maybe.get();
        Pokemon pokemon = mon.getPokemon();
        if (pokemon == null) {
            return;
        }
        // A party Pokémon that is out but not pastured is left to the walking path, so this
        // message only covers pasture Pokémon.
        if (PokemonUtil.isPartyPokemon(player, pokemon) && !PokemonUtil.isPasturePokemonEntity(mon)) {
            return;
        }
        PokemonBondState state = CompanionBonds.DATA.pokemon(pokemon.getUuid());
        state.ownerUuid = player.method_5667();
        state.lastKnownName = PokemonUtil.displayName(pokemon);
        tickAmbientPastureMessage(player, mon, state);
    }

    private static void tickAmbientPastureMessage(class_3222 player, PokemonEntity mon, PokemonBondState state) {
        if (state == null || mon == null || player == null || CompanionBonds.CONFIG == null) {
            return;
        }
        long now = player.method_37908().method_8510();
        // The walking message shares lastAmbientMessageTick but has a floor of 300, so whichever
        // message sends last starts the wait for both.
        int every = Math.max(600, CompanionBonds.CONFIG.memories.ambientMessageEveryTicks);
        if (now - state.lastAmbientMessageTick < every) {
            return;
        }
        // The time is stored before the chance roll, so a failed roll still waits a full interval
        // before trying again.
        state.lastAmbientMessageTick = now;
        if (player.method_59922().method_43058() > CompanionBonds.CONFIG.memories.ambientMessageChance) {
            return;
        }
        Pokemon pokemon = mon.getPokemon();
        if (!CompanionMessages.shouldShow(pokemon)) {
            return;
        }
        int tier = CompanionBonds.CONFIG.tierForFriendship(pokemon.getFriendship());
        PokemonUtil.send(player, true, class_2561.method_43470(CompanionMessages.pastureText(PokemonUtil.displayName(pokemon), tier)).method_27695(class_124.field_1080, class_124.field_1056));
    }

    private static void assistFollowing(class_3222 player, PokemonEntity mon, PokemonBondState state, double playerMoved) {
        if (player == null || mon == null || state == null || CompanionBonds.CONFIG == null) {
            return;
        }
        if (!CompanionBonds.CONFIG.friendship.enableFollowAssist || mon.method_31481() || mon.getPokemon().isFainted()) {
            return;
        }
        if (CompanionBonds.CONFIG.friendship.pauseFollowAssistInBattle && FriendshipBraceletLogic.isInBattle(mon.getPokemon())) {
            stopNavigation(mon);
            return;
        }
        // This compares the raw config value; samplePlayerMovement already returns zero below its
        // own minimum.
        if (playerMoved <= CompanionBonds.CONFIG.friendship.minCountedPlayerBlocksPerSecond) {
            return;
        }
        double desired = desiredFollowDistance(mon);
        double distanceSqr = player.method_5858(mon);
        if (distanceSqr <= desired * desired) {
            return;
        }
        // Only assist when the Pokémon is a short way beyond its preferred distance.
        double maxAssistDistance = Math.min(Math.max(desired + 2.0D, 6.0D), Math.max(desired + 2.0D, CompanionBonds.CONFIG.friendship.maxCompanionDistance));
        if (distanceSqr > maxAssistDistance * maxAssistDistance) {
            return;
        }
        tryNavigationMoveTo(mon, player.method_19538(), 1.0D);
    }

    private static double desiredFollowDistance(PokemonEntity mon) {
        double desired = CompanionBonds.CONFIG.friendship.preferredFollowDistance;
        if (CompanionBonds.CONFIG.friendship.scaleFollowDistanceForLargePokemon) {
            try {
                float width = mon.method_17681();
                float height = mon.method_17682();
                // Any error reading the size leaves the configured distance in place.
                if (width >= 1.75F || height >= 2.25F) {
                    desired = Math.max(desired, CompanionBonds.CONFIG.friendship.largePokemonFollowDistance);
                }
            } catch (Throwable ignored) {
            }
        }
        // A preferred distance of 1.5 becomes 2, so the squared checks in assistFollowing never
        // use a window that starts below 2 blocks.
        return Math.max(2.0D, desired);
    }

    private static boolean tryNavigationMoveTo(PokemonEntity mon, class_243 target, double speed) {
        try {
            // Methods are looked up at runtime by their intermediary names (getNavigation,
            // moveTo), the names a production game runs with. If either lookup or call fails, the
            // method returns false and nothing moves.
            Object navigation = mon.getClass().getMethod("method_5942").invoke(mon);
            if (navigation == null) {
                return false;
            }
            Object result = navigation.getClass().getMethod("method_6337", double.class, double.class, double.class, double.class)
                    .invoke(navigation, target.field_1352, target.field_1351, target.field_1350, speed);
            // A Boolean result is passed on as is; any other result, including null from a void
            // method, counts as success.
            return !(result instanceof Boolean b) || b;
        } catch (Throwable ignored) {
            return false;
        }
    }

    private static void stopNavigation(PokemonEntity mon) {
        try {
            Object navigation = mon.getClass().getMethod("method_5942").invoke(mon);
            if (navigation != null) {
                navigation.getClass().getMethod("method_6340").invoke(navigation);
            }
        } catch (Throwable ignored) {
        }
    }

    private static double samplePlayerMovement(class_3222 player, PlayerBondState state) {
        class_243 pos = player.method_19538();
        // The first sample, or one after stored values became NaN or infinite, only records the
        // position and counts nothing.
        if (!state.hasLastPos || !Double.isFinite(state.lastX) || !Double.isFinite(state.lastY) || !Double.isFinite(state.lastZ)) {
            state.lastX = pos.field_1352;
            state.lastY = pos.field_1351;
            state.lastZ = pos.field_1350;
            state.hasLastPos = true;
            return 0.0D;
        }

        double dx = pos.field_1352 - state.lastX;
        double dy = pos.field_1351 - state.lastY;
        double dz = pos.field_1350 - state.lastZ;
        // The stored position is updated before any rejection, so a teleport counts as zero once
        // and does not carry over into the next sample.
        state.lastX = pos.field_1352;
        state.lastY = pos.field_1351;
        state.lastZ = pos.field_1350;
        // Includes vertical movement, so climbing or falling counts toward distance.
        double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
        if (!Double.isFinite(dist)) {
            return 0.0D;
        }

        double minimum = CompanionBonds.CONFIG.friendship.minCountedPlayerBlocksPerSecond;
        double maximum = CompanionBonds.CONFIG.friendship.maxCountedPlayerBlocksPerSecond;
        // Bad config values fall back to 0.05 and 9 blocks per gameplay interval. For example, 4.3
        // blocks counts, while a 200-block jump returns zero.
        if (!Double.isFinite(minimum) || minimum < 0.0D) minimum = 0.05D;
        if (!Double.isFinite(maximum) || maximum <= 0.0D) maximum = 9.0D;
        if (dist < minimum) return 0.0D;
        if (dist > maximum) return 0.0D; // ignore implausibly large jumps
        // Two more player-state checks can also make the sample count as zero.
        if (player.method_7325() || player.method_5765()) return 0.0D;
        return dist;
    }

    private static void awardWalking(class_3222 player, PokemonEntity mon, PokemonBondState state, double moved) {
        Pokemon pokemon = mon.getPokemon();
        // Distance is added before the daily-cap check, so walking still builds lifetime and
        // home-memory distance after the cap is reached.
        state.walkingAccumulator = finiteOrZero(state.walkingAccumulator) + moved;
        state.lifetimeDistance = finiteOrZero(state.lifetimeDistance) + moved;
        state.distanceSinceHomeMemory = finiteOrZero(state.distanceSinceHomeMemory) + moved;

        ContestStatManager.addWalkingProgress(pokemon, state, moved);

        double blocksPerGain = CompanionBonds.CONFIG.friendship.walkingBlocksPerGain;
        if (!Double.isFinite(blocksPerGain) || blocksPerGain < 1.0D) blocksPerGain = 384.0D;
        int gain = Math.max(0, Math.min(20, CompanionBonds.CONFIG.friendship.walkingGain));
        int dailyCap = Math.max(0, Math.min(255, CompanionBonds.CONFIG.friendship.maxWalkingGainPerMinecraftDay));
        state.walkingGainToday = Math.max(0, state.walkingGainToday);
        // Caps the stored distance at 65 awards' worth, so long walks while capped do not bank an
        // unbounded reward.
        state.walkingAccumulator = Math.min(state.walkingAccumulator, blocksPerGain * 65.0D);

        if (gain <= 0 || dailyCap <= 0 || state.walkingGainToday >= dailyCap) {
            return;
        }

        int awards = 0;
        // The cap is only checked before each award, so a boosted gain can push walkingGainToday
        // past dailyCap. The post-increment allows at most 64 awards per call. For example, with
        // 384 blocks per gain, 380 stored plus 5 moved gives one award and leaves 1.
        while (state.walkingAccumulator >= blocksPerGain && state.walkingGainToday < dailyCap && awards++ < MAX_WALKING_AWARDS_PER_TICK) {
            // This distance is used up before the increment, so a refused or zero gain still costs
            // its blocks and ends the loop.
            state.walkingAccumulator -= blocksPerGain;
            int before = pokemon.getFriendship();
            if (!pokemon.incrementFriendship(FriendshipBraceletLogic.boostFriendshipGain(pokemon, gain), true)) {
                break;
            }
            // Counts the real change rather than the requested gain, so boosts and the friendship
            // ceiling are reflected in the daily total.
            int gained = Math.max(0, pokemon.getFriendship() - before);
            if (gained <= 0) {
                break;
            }
            state.walkingGainToday += gained;
            CompanionEvents.checkFriendshipThresholds(player, mon, state, before, pokemon.getFriendship());
        }
    }

    private static double finiteOrZero(double value) {
        // NaN, infinity and negative values all reset to 0, which also repairs corrupt saved
        // accumulators.
        return Double.isFinite(value) && value >= 0.0D ? value : 0.0D;
    }

    private static void tickJourneyMemory(class_3222 player, PokemonEntity mon, PokemonBondState state) {
        if (!state.journeyAwarded && state.lifetimeDistance >= CompanionBonds.CONFIG.memories.longJourneyBlocks) {
            // The flag is set before granting, so the advancement and memory are tried only once
            // per Pokémon.
            state.journeyAwarded = true;
            AdvancementHelper.grant(player, "journey_together");
            MemorySystem.tryMemory(player, mon, "long_journey", class_2561.method_43470(PokemonUtil.displayName(mon.getPokemon()) + " seems proud of the journey you shared."));
        }
    }

    private static void tickCloseCall(class_3222 player, PokemonEntity mon, PokemonBondState state) {
        long now = player.method_37908().method_8510();
        // Fires when method_6032 is at or below the larger of 2 and a quarter of method_6063. A
        // value of 20 gives a line of 5, and 6 gives a line of 2.
        if (player.method_6032() <= Math.max(2.0F, player.method_6063() * 0.25F)
                && now - state.lastCloseCallTick >= CompanionBonds.CONFIG.memories.closeCallCooldownTicks) {
            state.lastCloseCallTick = now;
            MemorySystem.tryMemory(player, mon, "close_call", class_2561.method_43470(PokemonUtil.displayName(mon.getPokemon()) + " looks worried, but happy you are okay."));
        }
    }

    private static void tickReturnHome(class_3222 player, PokemonEntity mon, PokemonBondState state) {
        if (state.distanceSinceHomeMemory < CompanionBonds.CONFIG.memories.returnHomeDistanceBlocks) {
            return;
        }
        class_2338 spawn = player.method_26280();
        if (spawn == null) {
            return;
        }
        // The counter is reset only here, so the memory stays pending after enough distance until
        // the player is close to the method_26280 position.
        if (player.method_24515().method_10262(spawn) <= 36.0D) {
            state.distanceSinceHomeMemory = 0.0D;
            MemorySystem.tryMemory(player, mon, "return_home", class_2561.method_43470(PokemonUtil.displayName(mon.getPokemon()) + " seems comforted to be somewhere familiar."));
        }
    }

    private static void tickAmbientWalkingMessage(class_3222 player, PokemonEntity mon, PokemonBondState state) {
        if (state == null || mon == null || player == null) {
            return;
        }
        long now = player.method_37908().method_8510();
        int every = Math.max(300, CompanionBonds.CONFIG.memories.ambientMessageEveryTicks);
        if (now - state.lastAmbientMessageTick < every) {
            return;
        }
        state.lastAmbientMessageTick = now;
        if (player.method_59922().method_43058() > CompanionBonds.CONFIG.memories.ambientMessageChance) {
            return;
        }
        Pokemon pokemon = mon.getPokemon();
        if (!CompanionMessages.shouldShow(pokemon)) {
            return;
        }
        int tier = CompanionBonds.CONFIG.tierForFriendship(pokemon.getFriendship());
        PokemonUtil.send(player, true, class_2561.method_43470(CompanionMessages.walkingText(PokemonUtil.displayName(pokemon), tier)).method_27695(class_124.field_1080, class_124.field_1056));
    }

    private static void tickBraceletIdle(PokemonEntity mon) {
        if (!CompanionBonds.CONFIG.bracelet.enableFriendshipBracelet || !CompanionBonds.CONFIG.bracelet.particles) {
            return;
        }
        // The interval is at least 40 ticks. This runs on gameplay ticks only, so the first 20
        // ticks of each interval hold exactly one run.
        int every = Math.max(40, CompanionBonds.CONFIG.bracelet.idleHeartEveryTicks);
        // With every = 100, this passes while field_6012 % 100 is 0 to 19, giving one burst per
        // 100 ticks.
        if (mon.field_6012 % every >= GAMEPLAY_INTERVAL_TICKS) {
            return;
        }
        if (FriendshipBraceletLogic.hasBracelet(mon.getPokemon())) {
            ContestParticles.tickBraceletParticle(mon);
        }
    }
}
