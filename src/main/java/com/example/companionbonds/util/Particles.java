/*
 * Emits cosmetic particles, plus a sound for gifts and bracelets, around a Pokémon entity. Each
 * particle effect checks its config toggle and `particleIntensity`, returns unless the entity's
 * level is a `class_3218`, scales its count by intensity and hands off to `send`. `send` either
 * broadcasts to everyone or targets only the owner. `gift`, `bracelet` and `memory` combine hearts
 * and sparkles with different counts.
 */
package com.example.companionbonds.util;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.example.companionbonds.CompanionBonds;

import net.minecraft.class_2394;
import net.minecraft.class_2398;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

public final class Particles {
    private Particles() {}

    public static void hearts(PokemonEntity mon, int baseCount) {
        if (!CompanionBonds.CONFIG.visuals.heartParticles || !particlesEnabled()) return;
        // The pattern binding supplies the `class_3218` that `send` requires, and any other level
        // type ends the call silently.
        if (!(mon.method_37908() instanceof class_3218 level)) return;
        send(mon, level, class_2398.field_11201,
                mon.method_23317(), mon.method_23318() + mon.method_17682() * 0.85, mon.method_23321(),
                scaledCount(baseCount), 0.35, 0.35, 0.35, 0.02);
    }

    public static void sparkles(PokemonEntity mon, int baseCount) {
        if (!CompanionBonds.CONFIG.visuals.sparkleParticles || !particlesEnabled()) return;
        if (!(mon.method_37908() instanceof class_3218 level)) return;
        send(mon, level, class_2398.field_11211,
                mon.method_23317(), mon.method_23318() + mon.method_17682() * 0.75, mon.method_23321(),
                scaledCount(baseCount), 0.45, 0.45, 0.45, 0.04);
    }

    /** Cosmetic cue above a Pokémon that has a pending gift. */
    public static void pendingGift(PokemonEntity mon) {
        if (!CompanionBonds.CONFIG.visuals.sparkleParticles || !particlesEnabled()) return;
        if (!(mon.method_37908() instanceof class_3218 level)) return;
        // Both values are clamped from below so that small Pokémon still get a visible cue. A
        // width of 0.5 gives 0.31, which is raised to 0.34, and a height under 0.8 puts y at 0.8 ×
        // 0.98 + 0.16 = 0.944 above the base.
        double height = Math.max(0.8, mon.method_17682());
        double y = mon.method_23318() + height * 0.98 + 0.16;
        double spread = Math.max(0.34, mon.method_17681() * 0.62);
        send(mon, level, class_2398.field_11224,
                mon.method_23317(), y, mon.method_23321(),
                scaledCount(2), spread, 0.16, spread, 0.012);
        send(mon, level, class_2398.field_11207,
                mon.method_23317(), y + 0.03, mon.method_23321(),
                scaledCount(1), spread * 0.65, 0.11, spread * 0.65, 0.008);
        // The sparkle layer is added only when `field_6012` is a multiple of 90, so with repeated
        // calls it appears far less often than the other two layers.
        if (mon.field_6012 % 90 == 0) {
            send(mon, level, class_2398.field_11211,
                    mon.method_23317(), y, mon.method_23321(),
                    scaledCount(1), spread * 0.5, 0.10, spread * 0.5, 0.010);
        }
    }

    public static void gift(PokemonEntity mon) {
        hearts(mon, 3);
        sparkles(mon, 6);
        // The sound is played even when particles are disabled, because only `hearts` and
        // `sparkles` check the particle config.
        mon.method_37908().method_8396(null, mon.method_24515(), class_3417.field_26980, class_3419.field_15254, 0.55f, 1.4f);
    }

    public static void bracelet(PokemonEntity mon) {
        hearts(mon, 8);
        sparkles(mon, 16);
        mon.method_37908().method_8396(null, mon.method_24515(), class_3417.field_14931, class_3419.field_15254, 0.8f, 1.6f);
    }

    public static void memory(PokemonEntity mon) {
        // This toggle is checked in addition to the heart and sparkle toggles, so either kind of
        // particle can still be suppressed separately.
        if (!CompanionBonds.CONFIG.memories.showMemoryParticles) return;
        hearts(mon, 2);
        sparkles(mon, 4);
    }

    private static boolean particlesEnabled() {
        // An intensity of zero or less turns off every particle effect.
        return CompanionBonds.CONFIG != null && CompanionBonds.CONFIG.visuals.particleIntensity > 0.0;
    }

    private static int scaledCount(int baseCount) {
        // A base count of 0 or less is treated as 1, and the result is never below 1. For example,
        // intensity 0.5 with base 3 rounds 1.5 to 2, while intensity 0.1 gives round(0.3) = 0,
        // which is raised to 1.
        return Math.max(1, (int) Math.round(Math.max(1, baseCount) * CompanionBonds.CONFIG.visuals.particleIntensity));
    }

    private static void send(PokemonEntity mon, class_3218 level, class_2394 particle,
                             double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        // Broadcasting reaches every viewer. Otherwise, only the owner receives the particles, and
        // only when the owner is in the same level; with no owner, nothing is sent.
        if (CompanionBonds.CONFIG.visuals.showParticlesForOtherPlayersPokemon) {
            level.method_14199(particle, x, y, z, count, dx, dy, dz, speed);
            return;
        }

        class_3222 owner = mon.getPokemon() == null ? null : mon.getPokemon().getOwnerPlayer();
        if (owner != null && owner.method_51469() == level) {
            level.method_14166(owner, particle, false, x, y, z, count, dx, dy, dz, speed);
        }
    }
}
