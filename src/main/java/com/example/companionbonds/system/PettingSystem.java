/*
 * Tracks at most one petting session per player, aimed at either a Pokémon entity or another
 * player, and turns it into hearts, sounds, a status effect and friendship or contest gains. Hand
 * petting works by calling start or startPlayer again and again, and each call refills the expiry
 * countdown. tickAll runs with the online players; it counts the countdown down, checks range,
 * dimension, crouching and held item, and hands off to the Pokémon or player tick. petFromWheel
 * instead creates a short fixed session and awards a burst of gains at once. Sessions of players
 * missing from the tickAll list are dropped with a stop animation.
 */
package com.example.companionbonds.system;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.example.companionbonds.CompanionBonds;
import com.example.companionbonds.contest.ContestGainReason;
import com.example.companionbonds.contest.ContestStat;
import com.example.companionbonds.contest.ContestStatManager;
import com.example.companionbonds.data.PokemonBondState;
import com.example.companionbonds.network.CompanionNetworking;
import com.example.companionbonds.util.Particles;
import com.example.companionbonds.util.PokemonUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;

public final class PettingSystem {
    /**
     * Keyed by the petting player's UUID, so starting on a different target replaces that player's
     * old session instead of adding a second one.
     */
    private static final Map<UUID, Session> SESSIONS = new HashMap<>();
    /**
     * Minimum gap in world ticks between repeated start-animation broadcasts while one session
     * keeps being renewed; calls at ticks 100, 105 and 120 broadcast only at 100 and 120.
     */
    private static final long ANIMATION_HEARTBEAT_TICKS = 20L;

    private PettingSystem() {}

    public static void start(class_3222 player, PokemonEntity entity) {
        start(player, entity, false);
    }

    /**
     * A session is reused only when entity id, kind, Pokémon UUID and dimension all match. Any
     * difference, such as a different entity id for the same Pokémon, creates a fresh session with
     * ticks back at zero.
     */
    public static void start(class_3222 player, PokemonEntity entity, boolean allowHeldItem) {
        if (player == null || entity == null || entity.getPokemon() == null) return;

        UUID pokemonUuid = entity.getPokemon().getUuid();
        String dimensionId = entity.method_37908().method_27983().method_29177().toString();
        long now = player.method_37908().method_8510();

        Session session = SESSIONS.get(player.method_5667());
        boolean newSession = session == null
                || session.entityId != entity.method_5628()
                || session.kind != TargetKind.POKEMON
                || !pokemonUuid.equals(session.targetUuid)
                || !dimensionId.equals(session.dimension);

        if (newSession) {
            session = new Session(TargetKind.POKEMON, entity.method_5628(), pokemonUuid, dimensionId, CompanionBonds.CONFIG.friendship.petSessionExpiryTicks);
            SESSIONS.put(player.method_5667(), session);
        } else {
            // Renewal only refills the countdown; ticks keeps running, so the heart and gain
            // intervals stay in phase across calls.
            session.expireIn = CompanionBonds.CONFIG.friendship.petSessionExpiryTicks;
        }

        // Refreshed on every call, so the latest caller decides whether a held item keeps the
        // session alive. Hand petting that renews a wheel session turns it into a hand session.
        session.allowHeldItem = allowHeldItem;
        session.wheelPulse = false;

        // Broadcast arm animation when petting starts and then regularly refresh it server-side.
        if (newSession || now - session.lastAnimationBroadcastTick >= ANIMATION_HEARTBEAT_TICKS) {
            session.lastAnimationBroadcastTick = now;
            CompanionNetworking.broadcastPettingAnimation(player, entity, true);
        }
    }

    public static void startPlayer(class_3222 player, class_3222 target) {
        startPlayer(player, target, false);
    }

    /**
     * Same reuse rules as the Pokémon variant, matched against a target player; a player cannot
     * pet themselves.
     */
    public static void startPlayer(class_3222 player, class_3222 target, boolean allowHeldItem) {
        if (player == null || target == null || player == target) return;

        UUID targetUuid = target.method_5667();
        String dimensionId = target.method_37908().method_27983().method_29177().toString();
        long now = player.method_37908().method_8510();

        Session session = SESSIONS.get(player.method_5667());
        boolean newSession = session == null
                || session.entityId != target.method_5628()
                || session.kind != TargetKind.PLAYER
                || !targetUuid.equals(session.targetUuid)
                || !dimensionId.equals(session.dimension);

        if (newSession) {
            session = new Session(TargetKind.PLAYER, target.method_5628(), targetUuid, dimensionId, CompanionBonds.CONFIG.friendship.petSessionExpiryTicks);
            SESSIONS.put(player.method_5667(), session);
        } else {
            session.expireIn = CompanionBonds.CONFIG.friendship.petSessionExpiryTicks;
        }

        session.allowHeldItem = allowHeldItem;

        if (newSession || now - session.lastAnimationBroadcastTick >= ANIMATION_HEARTBEAT_TICKS) {
            session.lastAnimationBroadcastTick = now;
            CompanionNetworking.broadcastPettingAnimation(player, target.method_5628(), true);
        }
    }

    /**
     * Handles a single Pet choice from the radial menu: any non-fainted Pokémon gets hearts and
     * maybe a sound, but only its owner gets friendship gains.
     */
    public static void petFromWheel(class_3222 player, PokemonEntity entity) {
        if (player == null || entity == null || entity.getPokemon() == null) return;
        Pokemon pokemon = entity.getPokemon();
        if (pokemon.isFainted()) return;

        // A radial-menu pet plays a fixed-length animation instead of the regular heartbeat refresh.
        int wheelAnimationTicks = 44;
        // Replaces whatever session the player had, so a wheel pet interrupts hand petting or
        // petting another player. The session lasts 44 ticks, and wheelPulse lets it survive a
        // held item.
        SESSIONS.compute(player.method_5667(), (uuid, old) -> {
            Session s = new Session(TargetKind.POKEMON, entity.method_5628(), pokemon.getUuid(), entity.method_37908().method_27983().method_29177().toString(), wheelAnimationTicks);
            s.wheelPulse = true;
            return s;
        });
        CompanionNetworking.broadcastPettingAnimation(player, entity, true, wheelAnimationTicks);

        // Friendship tier 3 or higher doubles the burst from 2 to 4 hearts.
        int hearts = CompanionBonds.CONFIG.tierForFriendship(pokemon.getFriendship()) >= 3 ? 4 : 2;
        Particles.hearts(entity, hearts);
        // Roughly a 70% chance of a short sound.
        if (player.method_59922().method_43057() < 0.7f) {
            entity.method_37908().method_8396(null, entity.method_24515(), class_3417.field_26980, class_3419.field_15254, 0.28f, 1.85f);
        }

        if (!PokemonUtil.isOwnedBy(entity, player)) return;

        // A wheel pet awards a burst of gains roughly equal to a few seconds of normal petting.
        int interval = Math.max(1, CompanionBonds.CONFIG.friendship.pettingGainIntervalTicks);
        // Gains are round(100 / interval) clamped to 5..12. An interval of 20 gives 5 and 10 gives
        // 10; 8 or less gives 12 (100 / 8 rounds to 13, clamped). Anything above 20 still gives 5
        // because of the Math.max floor.
        int wheelPetGains = class_3532.method_15340(Math.max(5, Math.round(100.0f / interval)), 1, 12);
        // Each call applies the daily cap on its own, so the burst stops adding friendship once
        // the cap is reached, while the headpat count and CUTE gains still accrue on every
        // iteration.
        for (int i = 0; i < wheelPetGains; i++) {
            awardPettingFriendship(player, entity);
        }
    }

    /**
     * Removes the session without broadcasting the stop animation; the player overload below also
     * tells clients to stop.
     */
    public static void stop(UUID playerUuid) {
        SESSIONS.remove(playerUuid);
    }

    public static void stop(class_3222 player) {
        if (player == null) return;
        Session old = SESSIONS.remove(player.method_5667());
        // Uses the stored entity id, which stays valid for the broadcast even when the target
        // entity is no longer found.
        if (old != null) CompanionNetworking.broadcastPettingAnimation(player, old.entityId, false);
    }

    public static int sessionCount() {
        return SESSIONS.size();
    }

    /**
     * Advances one player's session by a tick. The checks run in order: expiry, target existence,
     * dimension, range, posture and hand, then target kind. The first one that fails stops the
     * session and broadcasts the stop animation.
     */
    public static void tick(class_3222 player) {
        Session session = SESSIONS.get(player.method_5667());
        if (session == null) return;
        // expireIn drops by one each tick, so a hand session ends petSessionExpiryTicks ticks
        // after the last start call.
        if (--session.expireIn <= 0) {
            stop(player);
            return;
        }

        class_1297 entity = player.method_37908().method_8469(session.entityId);
        if (entity == null || entity.method_31481()) {
            stop(player);
            return;
        }
        // Compared against the dimension recorded when the session began.
        if (!entity.method_37908().method_27983().method_29177().toString().equals(session.dimension)) {
            stop(player);
            return;
        }

        double range = CompanionBonds.CONFIG.friendship.pettingRange;
        // Squared distances avoid a square root; with a range of 4 the limit is 16.
        if (player.method_5858(entity) > range * range) {
            stop(player);
            return;
        }

        // Crouching cancels petting. Otherwise the player must either hold an empty hand
        // for hand-petting, or explicitly choose Pet from the radial wheel.
        if (player.method_5715() || (!session.wheelPulse && !session.allowHeldItem && !player.method_6047().method_7960())) {
            stop(player);
            return;
        }

        // A mismatch between the session kind and the entity found under that id also stops the
        // session.
        if (session.kind == TargetKind.POKEMON && entity instanceof PokemonEntity pokemonEntity) {
            tickPokemonSession(player, pokemonEntity, session);
        } else if (session.kind == TargetKind.PLAYER && entity instanceof class_3222 targetPlayer) {
            tickPlayerSession(player, targetPlayer, session);
        } else {
            stop(player);
        }
    }

    /**
     * Hearts come every 10 ticks for wheel sessions and every 18 for hand sessions, with 3 instead
     * of 1 at tier 3 or higher. Friendship is awarded here only in owner hand sessions, because
     * wheel pets pay out their burst up front.
     */
    private static void tickPokemonSession(class_3222 player, PokemonEntity entity, Session session) {
        Pokemon pokemon = entity.getPokemon();
        if (pokemon.isFainted()) {
            stop(player);
            return;
        }
        session.ticks++;

        if (session.ticks % (session.wheelPulse ? 10 : 18) == 0) {
            int hearts = CompanionBonds.CONFIG.tierForFriendship(pokemon.getFriendship()) >= 3 ? 3 : 1;
            Particles.hearts(entity, hearts);
            if (player.method_59922().method_43057() < 0.12f) {
                entity.method_37908().method_8396(null, entity.method_24515(), class_3417.field_26980, class_3419.field_15254, 0.25f, 1.8f);
            }
        }

        // With pettingGainIntervalTicks at 20, an owner petting without a break gains at ticks 20,
        // 40, 60 and so on; a configured interval of 0 or below is treated as 1, awarding every
        // tick.
        if (!session.wheelPulse && PokemonUtil.isOwnedBy(entity, player) && session.ticks % Math.max(1, CompanionBonds.CONFIG.friendship.pettingGainIntervalTicks) == 0) {
            awardPettingFriendship(player, entity);
        }
    }

    /**
     * Stops if player petting is switched off in the config or the target fails its method_5805
     * check.
     */
    private static void tickPlayerSession(class_3222 player, class_3222 target, Session session) {
        if (!CompanionBonds.CONFIG.friendship.enablePlayerPetting || !target.method_5805()) {
            stop(player);
            return;
        }

        session.ticks++;

        // Remainder 1 makes the first tick emit particles and apply the effect at once, then again
        // every 10 and 20 ticks respectively.
        if (session.ticks % 10 == 1) {
            portalHearts(target, 2);
        }

        if (CompanionBonds.CONFIG.friendship.enablePlayerPettingRegeneration && session.ticks % 20 == 1) {
            // Duration is clamped to 20..160 ticks. The 20-tick floor equals the refresh period,
            // so the effect is renewed before it runs out while petting continues.
            int duration = Math.max(20, Math.min(160, CompanionBonds.CONFIG.friendship.playerPettingRegenerationDurationTicks));
            target.method_6092(new class_1293(class_1294.field_5924, duration, 0, true, false, true));
        }

        if (session.ticks % 34 == 0 && player.method_59922().method_43057() < 0.35f) {
            target.method_37908().method_8396(null, target.method_24515(), class_3417.field_26980, class_3419.field_15248, 0.20f, 1.9f);
        }
    }

    private static void portalHearts(class_3222 target, int baseCount) {
        if (!CompanionBonds.CONFIG.visuals.heartParticles) return;
        if (!(target.method_37908() instanceof class_3218 serverWorld)) return;
        double intensity = CompanionBonds.CONFIG.visuals.particleIntensity;
        if (intensity <= 0.0) return;
        // Count scales with intensity but never drops below one: base 2 at intensity 0.2 gives
        // round(0.4) = 0, raised to 1, and at 1.5 it gives 3.
        int count = Math.max(1, (int) Math.round(baseCount * intensity));
        serverWorld.method_14199(
                class_2398.field_11201,
                target.method_23317(),
                target.method_23318() + target.method_17682() + 0.20,
                target.method_23321(),
                count,
                0.28,
                0.18,
                0.28,
                0.02
        );
    }

    /**
     * Records one petting pulse in the Pokémon's bond record and sets this player as its owner
     * there. The headpat count and the CUTE contest gain apply on every pulse; only the friendship
     * part is limited by the daily cap.
     */
    private static void awardPettingFriendship(class_3222 player, PokemonEntity entity) {
        if (CompanionBonds.DATA == null) return;
        Pokemon pokemon = entity.getPokemon();
        PokemonBondState state = CompanionBonds.DATA.pokemon(pokemon.getUuid());
        state.ownerUuid = player.method_5667();
        state.lastKnownName = PokemonUtil.displayName(pokemon);

        // Dividing world time by 24000 gives the day index, so time 50000 is day 2;
        // resetDailyIfNeeded gets it before any counter changes.
        long day = player.method_37908().method_8532() / 24000L;
        state.resetDailyIfNeeded(day);
        state.headpatsGiven++;
        ContestStatManager.tryAdd(
                pokemon,
                ContestStat.CUTE,
                CompanionBonds.CONFIG.contest.cuteHeadpatGain,
                ContestGainReason.HEADPAT
        );

        // The cap is checked before the gain, so a day's total can end above it: with a cap of 50,
        // 48 already gained and a gain of 5, the pulse goes through and the total can reach 53.
        if (state.pettingGainToday >= CompanionBonds.CONFIG.friendship.maxPettingGainPerMinecraftDay) {
            return;
        }

        int oldFriendship = pokemon.getFriendship();
        int gain = FriendshipBraceletLogic.boostFriendshipGain(pokemon, CompanionBonds.CONFIG.friendship.pettingGain);
        if (!pokemon.incrementFriendship(gain, true)) return;

        // Measured as the change in friendship rather than the requested gain, so a smaller
        // applied change uses less of the daily allowance.
        int appliedGain = pokemon.getFriendship() - oldFriendship;
        state.pettingGainToday += Math.max(0, appliedGain);

        // The first successful pet grants the first_pet advancement.
        if (!state.firstPetAwarded) {
            state.firstPetAwarded = true;
            AdvancementHelper.grant(player, "first_pet");
        }

        int tier = CompanionBonds.CONFIG.tierForFriendship(pokemon.getFriendship());
        // A 10% chance of a tier-based message, if CompanionMessages allows one for this Pokémon.
        if (CompanionMessages.shouldShow(pokemon) && player.method_59922().method_43057() < 0.10f) {
            String key = CompanionMessages.petKey(tier);
            PokemonUtil.send(player, CompanionBonds.CONFIG.visuals.showMessagesInActionBar,
                    class_2561.method_43469(key, PokemonUtil.displayName(pokemon)).method_27695(class_124.field_1080, class_124.field_1056));
        }

        // Both old and new friendship are passed, so any threshold crossed between them can be
        // detected.
        CompanionEvents.checkFriendshipThresholds(player, entity, state, oldFriendship, pokemon.getFriendship());
    }

    /**
     * Ticks every listed player, then removes sessions whose owner is not in the list. The stop
     * broadcast uses the overload taking the player list and UUID, since no player object is at
     * hand.
     */
    public static void tickAll(Iterable<class_3222> players) {
        if (SESSIONS.isEmpty()) return;

        Set<UUID> online = new HashSet<>();
        for (class_3222 player : players) {
            online.add(player.method_5667());
            tick(player);
        }

        // Removal goes through the iterator so the map is not modified behind the loop.
        Iterator<Map.Entry<UUID, Session>> iterator = SESSIONS.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, Session> entry = iterator.next();
            UUID playerUuid = entry.getKey();
            if (!online.contains(playerUuid)) {
                CompanionNetworking.broadcastPettingAnimation(players, playerUuid, entry.getValue().entityId, false);
                iterator.remove();
            }
        }
    }

    private enum TargetKind {
        POKEMON,
        PLAYER
    }

    /**
     * Mutable per-player state. ticks counts ticks since creation and drives the periodic effects,
     * expireIn counts down to the stop, and wheelPulse with allowHeldItem decide whether a held
     * item ends the session.
     */
    private static class Session {
        TargetKind kind;
        int entityId;
        UUID targetUuid;
        String dimension;
        int expireIn;
        int ticks;
        long lastAnimationBroadcastTick;
        boolean wheelPulse;
        boolean allowHeldItem;

        Session(TargetKind kind, int entityId, UUID targetUuid, String dimension, int expireIn) {
            this.kind = kind;
            this.entityId = entityId;
            this.targetUuid = targetUuid;
            this.dimension = dimension;
            this.expireIn = expireIn;
        }
    }
}
