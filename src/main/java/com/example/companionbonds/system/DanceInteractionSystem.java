/*
 * Turns repeated crouching into a short dance that a nearby party Pokémon answers with musical
 * notes. Four new crouch presses, each within 44 ticks of the first, start a 30-tick note period.
 * The fourth press also tries to play a cry, limited by a 200-tick cooldown. While the period
 * lasts, the nearest active party Pokémon within the configured distance gets circling note
 * particles on ticks where `player.field_6012` is a multiple of 4. Per-player state sits in a
 * static map keyed by UUID and is created only on a player's first crouch; `cleanup` must be
 * called periodically to drop entries for offline or idle players.
 */
package com.example.companionbonds.system;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.example.companionbonds.CompanionBonds;
import com.example.companionbonds.util.PokemonUtil;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_2398;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

public final class DanceInteractionSystem {
    /**
     * The window is measured from `windowStartTick`, the first press of a series. For example,
     * presses at ticks 0, 10, 20 and 30 trigger the dance, but a third press at tick 50 is 50
     * ticks after the first, so the count restarts at 1.
     */
    private static final int PRESS_WINDOW_TICKS = 44;
    private static final int PRESSES_TO_DANCE = 4;
    private static final int NOTE_LINGER_TICKS = 30;
    private static final int CRY_COOLDOWN_TICKS = 200;

    /**
     * A plain `HashMap` with no locking, so `tick` and `cleanup` must run on the same thread.
     */
    private static final Map<UUID, DanceState> STATES = new HashMap<>();

    private DanceInteractionSystem() {}

    public static void tick(class_3222 player) {
        if (player == null || CompanionBonds.DATA == null) return;
        long now = player.method_37908().method_8510();
        boolean crouching = player.method_5715();
        DanceState state = STATES.get(player.method_5667());
        if (state == null) {
            // A player with no entry who is not crouching costs only a map lookup; no state is
            // created for them.
            if (!crouching) return;
            state = new DanceState();
            STATES.put(player.method_5667(), state);
        }
        state.lastSeenTick = now;

        // Only the change from standing to crouching counts, so holding crouch counts as a single
        // press.
        if (crouching && !state.wasCrouching) {
            if (now - state.windowStartTick > PRESS_WINDOW_TICKS) {
                state.windowStartTick = now;
                state.pressCount = 0;
            }
            state.pressCount++;
            if (state.pressCount >= PRESSES_TO_DANCE) {
                state.pressCount = 0;
                state.windowStartTick = now;
                state.activeUntilTick = now + NOTE_LINGER_TICKS;
                triggerCryIfReady(player, state, now);
            } else if (now <= state.activeUntilTick) {
                state.activeUntilTick = now + NOTE_LINGER_TICKS;
            }
        }
        // This is stored after the edge check so the next tick compares against this tick's
        // posture.
        state.wasCrouching = crouching;

        if (now <= state.activeUntilTick) {
            Optional<PokemonEntity> maybe = PokemonUtil.nearestActivePartyPokemon(player, CompanionBonds.CONFIG.friendship.maxCompanionDistance);
            maybe.ifPresent(mon -> {
                if (player.field_6012 % 4 == 0) {
                    rainbowNotes(mon, now);
                }
            });
        }
    }

    public static void cleanup(Iterable<class_3222> players, long now) {
        Set<UUID> online = new HashSet<>();
        for (class_3222 player : players) online.add(player.method_5667());
        Iterator<Map.Entry<UUID, DanceState>> it = STATES.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, DanceState> entry = it.next();
            if (!online.contains(entry.getKey()) || now - entry.getValue().lastSeenTick > 600L) it.remove();
        }
    }

    private static void triggerCryIfReady(class_3222 player, DanceState state, long now) {
        // `nextCryTick` starts at 0, so the first cry is always allowed. The cooldown is set only
        // when a Pokémon is found, so a failed lookup does not use it up.
        if (now < state.nextCryTick) return;
        Optional<PokemonEntity> maybe = PokemonUtil.nearestActivePartyPokemon(player, CompanionBonds.CONFIG.friendship.maxCompanionDistance);
        if (maybe.isEmpty()) return;
        PokemonEntity mon = maybe.get();
        state.nextCryTick = now + CRY_COOLDOWN_TICKS;
        tryCryAnimation(mon);
        mon.method_37908().method_8396(null, mon.method_24515(), class_3417.field_14725.comp_349(), class_3419.field_15254, 0.35f, 1.7f);
    }

    // Probes for a no-argument cry method by name, since it differs between versions.
    private static void tryCryAnimation(PokemonEntity mon) {
        // Each name is tried in order, and the first public no-argument method found is invoked.
        // Missing or throwing methods fall through silently; if none works, only the sound plays.
        for (String name : new String[]{"cry", "playCry", "playCryAnimation", "doCry", "triggerCry"}) {
            try {
                Method m = mon.getClass().getMethod(name);
                if (m.getParameterCount() != 0) continue;
                m.invoke(mon);
                return;
            } catch (Throwable ignored) {
            }
        }
    }

    private static void rainbowNotes(PokemonEntity mon, long now) {
        double intensity = CompanionBonds.CONFIG == null ? 0.0 : CompanionBonds.CONFIG.visuals.particleIntensity;
        if (intensity <= 0.0) return;
        if (!(mon.method_37908() instanceof class_3218 level)) return;
        double y = mon.method_23318() + Math.max(0.8, mon.method_17682()) + 0.25;
        double radius = Math.max(0.45, mon.method_17681() * 0.72);
        // An intensity of 1.0 gives 4 notes and 2.5 gives 10; the count is clamped to the range 1
        // to 12.
        int notes = Math.max(1, Math.min(12, (int)Math.round(4 * intensity)));
        for (int i = 0; i < notes; i++) {
            // The ring turns 0.23 radians per tick, and the notes are spaced evenly around it, so
            // 4 notes sit 90° apart.
            double angle = now * 0.23 + (i * Math.PI * 2.0 / notes);
            double x = mon.method_23317() + Math.cos(angle) * radius;
            double z = mon.method_23321() + Math.sin(angle) * radius;
            // The colour value steps through 24 values and repeats, offset by 6 steps per note, so
            // 4 notes sit a quarter-cycle apart. It goes in the first offset slot of a zero-count
            // spawn.
            double noteColor = ((now + i * 6L) % 24L) / 24.0;
            if (CompanionBonds.CONFIG.visuals.showParticlesForOtherPlayersPokemon) {
                level.method_14199(class_2398.field_11224, x, y + i * 0.05, z, 0, noteColor, 0.0, 0.0, 1.0);
            } else {
                // Otherwise only the owner receives the particles, and only if they are in the
                // same level as the Pokémon.
                class_3222 owner = mon.getPokemon() == null ? null : mon.getPokemon().getOwnerPlayer();
                if (owner != null && owner.method_51469() == level) {
                    level.method_14166(owner, class_2398.field_11224, false, x, y + i * 0.05, z, 0, noteColor, 0.0, 0.0, 1.0);
                }
            }
        }
    }

    /**
     * Shared between `tick`, `triggerCryIfReady` and `cleanup`; all tick fields hold world
     * game-time values.
     */
    private static final class DanceState {
        boolean wasCrouching;
        int pressCount;
        long windowStartTick;
        long activeUntilTick;
        long nextCryTick;
        long lastSeenTick;
    }
}
