/*
 * Emits contest-ribbon particle auras around a companion Pokémon and a crown aura above its
 * player, choosing shapes from the bond state's selected contest effect or from a custom effect
 * id. The public tick methods gate each call by config toggles, a per-entity interval phase and a
 * random chance; the burst methods skip the interval and chance gates. Both paths then resolve
 * either a custom id through ContestRibbonBridge or a built-in ContestEffect and dispatch to a
 * per-effect switch. Pokémon particles go through sendPokemonParticles and crown particles through
 * sendCrownParticles or sendCrownParticleMotion, which filter viewers. All counts pass through
 * scaledCount, which reads the particle intensity config.
 */
package com.example.companionbonds.contest;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.example.companionbonds.CompanionBonds;
import com.example.companionbonds.data.PokemonBondState;
import com.example.companionbonds.network.CompanionNetworking;

import net.minecraft.class_2390;
import net.minecraft.class_2394;
import net.minecraft.class_2398;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import org.joml.Vector3f;

public final class ContestParticles {
	/**
	 * Fixed particle options for the INK and ELLIE effects, each built from a Vector3f with
	 * components in 0..1 and a second float that is 1.0 for the falling variants and larger (1.15,
	 * 1.12) for the landing ones.
	 */
	private static final class_2390 GOOPY_FALLING = new class_2390(new Vector3f(0.72156864f, 0.6313726f, 0.8980392f), 1.0f);
	private static final class_2390 GOOPY_LANDING = new class_2390(new Vector3f(0.5647059f, 0.46666667f, 0.85882354f), 1.15f);
	private static final class_2390 ELLIE_FALLING = new class_2390(new Vector3f(1.0f, 0.56078434f, 0.8039216f), 1.0f);
	private static final class_2390 ELLIE_LANDING = new class_2390(new Vector3f(1.0f, 0.34117648f, 0.7058824f), 1.12f);
	private static final class_2390 ELLIE_PALE_PINK = new class_2390(new Vector3f(1.0f, 0.6784314f, 0.8784314f), 0.92f);
	private static final class_2390 ELLIE_CORAL = new class_2390(new Vector3f(1.0f, 0.45882353f, 0.75686276f), 0.92f);

	private ContestParticles() {
	}

	/**
	 * Called per tick for a companion. It fires at most once per auraIntervalTicks window, then
	 * passes a random chance before drawing a non-burst aura.
	 */
	public static void tickMaxStatParticles(PokemonEntity mon, PokemonBondState state) {
		if (mon == null || state == null || !contestParticlesEnabled()) {
			return;
		}
		// Only a class_3218 level can send particles here, so any other level type falls through
		// and nothing is drawn.
		if (mon.method_37908() instanceof class_3218 level) {
			int every = auraIntervalTicks();
			// floorMod keeps the phase in 0..every-1 even for negative hashes, which staggers
			// different Pokémon onto different ticks. For example, with every 28 and hash -5 the
			// phase is 23, so the aura fires when field_6012 is 5, 33, 61 and so on.
			int phase = Math.floorMod(mon.getPokemon().getUuid().hashCode(), every);
			if ((mon.field_6012 + phase) % every != 0) {
				return;
			}
			// A custom effect id takes precedence over the built-in enum, and its chance is the
			// ambient intensity alone.
			String customId = ContestRibbonBridge.normalizeCustomEffectId(state.selectedContestEffect, state);
			if (customId != null) {
				if (mon.method_59922().method_43058() <= ambientIntensity()) {
					sendCustomAura(level, mon, state, customId, false);
				}
				return;
			}
			ContestEffect effect = ContestEffect.selected(state);
			if (effect == ContestEffect.NONE || effect == ContestEffect.AUTO) {
				return;
			}
			// Built-in effects need a draw at or below the config chance times the clamped
			// intensity. For example, a chance of 0.5 at intensity 0.6 gives an effective 0.3.
			if (mon.method_59922().method_43058() > effectChance(effect) * ambientIntensity()) {
				return;
			}
			sendAura(level, mon, effect, false);
		}
	}

	/**
	 * One-off burst for when a Pokémon appears. There is no interval or chance gate, and burst
	 * mode doubles primary counts and always adds accents.
	 */
	public static void burstOnSendOut(PokemonEntity mon, PokemonBondState state) {
		if (mon == null || state == null || !contestParticlesEnabled()) {
			return;
		}
		if (mon.method_37908() instanceof class_3218 level) {
			String customId = ContestRibbonBridge.normalizeCustomEffectId(state.selectedContestEffect, state);
			if (customId != null) {
				sendCustomAura(level, mon, state, customId, true);
				return;
			}
			ContestEffect effect = ContestEffect.selected(state);
			if (effect == ContestEffect.NONE || effect == ContestEffect.AUTO) {
				return;
			}
			sendAura(level, mon, effect, true);
		}
	}

	/**
	 * Always draws the CUTE aura. Only the global intensity switch is checked, not the contest
	 * toggle, and no interval or chance gate is applied here.
	 */
	public static void tickBraceletParticle(PokemonEntity mon) {
		if (mon == null || !globalParticlesEnabled()) {
			return;
		}
		if (mon.method_37908() instanceof class_3218 level) {
			sendAura(level, mon, ContestEffect.CUTE, false);
		}
	}

	/**
	 * Falls back to 28 when config is absent; otherwise the value is clamped to 4..1200, so a
	 * configured 2 becomes 4 and 5000 becomes 1200.
	 */
	public static int auraIntervalTicks() {
		if (CompanionBonds.CONFIG == null) {
			return 28;
		}
		return Math.max(4, Math.min(1200, CompanionBonds.CONFIG.contest.maxStatParticleEveryTicks));
	}

	/**
	 * Player version of the ticking aura, driven by the top party member's bond state and phased
	 * by the player's own UUID hash.
	 */
	public static void tickPlayerCrownAura(class_3222 player, PokemonBondState topPartyState) {
		if (player == null || topPartyState == null || !contestParticlesEnabled()) {
			return;
		}
		if (player.method_37908() instanceof class_3218 level) {
			int every = auraIntervalTicks();
			if ((player.field_6012 + Math.floorMod(player.method_5667().hashCode(), every)) % every != 0) {
				return;
			}
			String customId = ContestRibbonBridge.normalizeCustomEffectId(topPartyState.selectedContestEffect, topPartyState);
			if (customId != null) {
				if (player.method_59922().method_43058() <= ambientIntensity()) {
					sendCustomPlayerAura(level, player, topPartyState, customId);
				}
				return;
			}
			ContestEffect effect = ContestEffect.selected(topPartyState);
			if (effect == ContestEffect.NONE || effect == ContestEffect.AUTO) {
				return;
			}
			if (player.method_59922().method_43058() > effectChance(effect) * ambientIntensity()) {
				return;
			}
			sendPlayerAura(level, player, effect);
		}
	}

	/**
	 * Ungated one-shot crown aura for the player, with the same custom-first resolution as the
	 * tick path.
	 */
	public static void burstPlayerCrownAura(class_3222 player, PokemonBondState topPartyState) {
		if (player == null || topPartyState == null || !contestParticlesEnabled()) {
			return;
		}
		if (player.method_37908() instanceof class_3218 level) {
			String customId = ContestRibbonBridge.normalizeCustomEffectId(topPartyState.selectedContestEffect, topPartyState);
			if (customId != null) {
				sendCustomPlayerAura(level, player, topPartyState, customId);
				return;
			}
			ContestEffect effect = ContestEffect.selected(topPartyState);
			if (effect == ContestEffect.NONE || effect == ContestEffect.AUTO) {
				return;
			}
			sendPlayerAura(level, player, effect);
		}
	}

	/**
	 * Sends the wearer an aura packet carrying the effect id, then draws crown particles above the
	 * head for other viewers only. Counts passed here are base values that sendCrownParticles
	 * scales.
	 */
	private static void sendPlayerAura(class_3218 level, class_3222 player, ContestEffect effect) {
		CompanionNetworking.sendSelfCrownAura(player, effect.id);
		// The crown sits 0.18 above the player's method_23318 value plus method_17682.
		double y = player.method_23318() + player.method_17682() + 0.18;
		double spread = effect == ContestEffect.MASTER ? 0.46 : (effect == ContestEffect.INK || effect == ContestEffect.ELLIE ? 0.38 : 0.52);
		double vertical = 0.16;
		// COOL, SMART and TOUGH use three primary particles; every other effect uses one.
		int primaryCount = effect == ContestEffect.COOL || effect == ContestEffect.SMART || effect == ContestEffect.TOUGH ? 3 : 1;
		// Accents appear only on ticks where field_6012 is a multiple of 56, and they then match
		// the primary count.
		int accentCount = player.field_6012 % 56 == 0 ? primaryCount : 0;
		switch (effect) {
			case COOL -> {
				sendCrownParticles(level, player, class_2398.field_27783, player.method_23317(), y, player.method_23321(), primaryCount, spread, vertical, spread, 0.004);
				if (accentCount > 0) {
					sendCrownParticles(level, player, class_2398.field_11239, player.method_23317(), y - 0.08, player.method_23321(), accentCount, spread * 0.42, 0.06, spread * 0.42, 0.0);
				}
			}
			case BEAUTY -> {
				sendCrownParticles(level, player, class_2398.field_11207, player.method_23317(), y + 0.04, player.method_23321(), primaryCount, spread, vertical, spread, 0.003);
				if (accentCount > 0) {
					sendCrownParticles(level, player, class_2398.field_11211, player.method_23317(), y, player.method_23321(), accentCount, spread * 0.42, 0.08, spread * 0.42, 0.004);
				}
			}
			case CUTE -> {
				sendCrownParticles(level, player, class_2398.field_11201, player.method_23317(), y + 0.05, player.method_23321(), primaryCount, spread * 0.82, vertical, spread * 0.82, 0.002);
				if (accentCount > 0) {
					sendCrownParticles(level, player, class_2398.field_11211, player.method_23317(), y - 0.04, player.method_23321(), accentCount, spread * 0.46, 0.06, spread * 0.46, 0.006);
				}
			}
			case SMART -> {
				sendCrownParticles(level, player, class_2398.field_11215, player.method_23317(), y, player.method_23321(), primaryCount, spread * 0.9, vertical, spread * 0.9, 0.01);
				if (accentCount > 0) {
					sendCrownParticles(level, player, class_2398.field_11207, player.method_23317(), y + 0.04, player.method_23321(), accentCount, spread * 0.36, 0.06, spread * 0.36, 0.004);
				}
			}
			case TOUGH -> {
				sendCrownParticles(level, player, class_2398.field_11205, player.method_23317(), y - 0.06, player.method_23321(), primaryCount, spread * 0.82, vertical * 0.75, spread * 0.82, 0.004);
				if (accentCount > 0) {
					// TOUGH's accent is anchored at the player's base plus 0.18 rather than at the
					// crown height.
					sendCrownParticles(level, player, class_2398.field_11203, player.method_23317(), player.method_23318() + 0.18, player.method_23321(), accentCount, spread * 0.55, 0.04, spread * 0.55, 0.004);
				}
			}
			case MASTER -> {
				// MASTER passes a literal 1 for both its primary and accent counts, so the density
				// rule above does not apply to it.
				sendCrownParticles(level, player, class_2398.field_43379, player.method_23317(), y + 0.04, player.method_23321(), 1, spread * 0.42, vertical * 0.45, spread * 0.42, 0.0006);
				if (accentCount > 0) {
					sendCrownParticles(level, player, class_2398.field_11211, player.method_23317(), y + 0.02, player.method_23321(), 1, spread * 0.12, 0.03, spread * 0.12, 0.0005);
				}
			}
			case INK -> sendGoopyPlayerAura(level, player, y, spread);
			case ELLIE -> sendElliePlayerAura(level, player, y, spread);
			case AUTO, NONE -> {
			}
		}
	}

	// Crown particles go to nearby viewers only; the wearer gets its own aura packet instead.
	private static void sendCrownParticles(class_3218 level, class_3222 wearer, class_2394 particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
		// Scaling happens before the visibility check, so the count reaching the loop is already
		// clamped to 1..64.
		count = scaledCount(count);
		if (!CompanionBonds.CONFIG.visuals.showParticlesForOtherPlayersPokemon) {
			return;
		}
		for (class_3222 viewer : level.method_18456()) {
			// Viewers beyond the 1024.0 cutoff on method_5649 are skipped, and so is the wearer.
			if (viewer == wearer || viewer.method_5649(x, y, z) > 1024.0) {
				continue;
			}
			level.method_14166(viewer, particle, false, x, y, z, count, dx, dy, dz, speed);
		}
	}

	/**
	 * The same viewer filter as sendCrownParticles, but with the count fixed at 0, so vx, vy and
	 * vz are sent as a motion direction scaled by speed instead of as a random spread. Counts are
	 * not scaled here, so callers loop to control how many particles they send.
	 */
	private static void sendCrownParticleMotion(class_3218 level, class_3222 wearer, class_2394 particle, double x, double y, double z, double vx, double vy, double vz, double speed) {
		if (!CompanionBonds.CONFIG.visuals.showParticlesForOtherPlayersPokemon) {
			return;
		}
		for (class_3222 viewer : level.method_18456()) {
			if (viewer == wearer || viewer.method_5649(x, y, z) > 1024.0) {
				continue;
			}
			level.method_14166(viewer, particle, false, x, y, z, 0, vx, vy, vz, speed);
		}
	}

	/**
	 * MASTER has its own config chance; every other built-in effect shares the per-stat chance.
	 */
	private static double effectChance(ContestEffect effect) {
		if (effect == ContestEffect.MASTER) {
			return CompanionBonds.CONFIG.contest.companionMasterParticleChance;
		}
		return CompanionBonds.CONFIG.contest.maxStatParticleChancePerStat;
	}

	/**
	 * The aura height and width derive from the entity's method_17682 and method_17681 values,
	 * floored at 0.8 and 0.48 so small Pokémon still get a usable ring. The particle count grows
	 * with burst mode and with per-effect density.
	 */
	private static void sendAura(class_3218 level, PokemonEntity mon, ContestEffect effect, boolean burst) {
		double height = Math.max(0.8, mon.method_17682());
		double radius = Math.max(0.48, mon.method_17681() * 0.96);
		// For example, a height of 1.5 with TOUGH's factor of 0.36 places the aura 0.54 + 0.14 =
		// 0.68 above the base.
		double y = mon.method_23318() + height * heightFor(effect) + 0.14;
		// Spread is whichever is wider, the body radius or the effect's minimum, and vertical
		// spread is a third of it, floored at 0.14.
		double spread = Math.max(radius, spreadFor(effect));
		double vertical = Math.max(0.14, spread * 0.32);
		int density = effect == ContestEffect.COOL || effect == ContestEffect.SMART || effect == ContestEffect.TOUGH ? 3 : 1;
		// Burst COOL at intensity 1.0 gives (2 × 3) = 6 primary particles; a non-burst CUTE gives
		// 1.
		int primaryCount = scaledCount((burst ? 2 : 1) * density);
		// Outside bursts, accents appear only on ticks that are a multiple of 56.
		int accentCount = (burst ? 1 : (mon.field_6012 % 56 == 0 ? 1 : 0)) * density;
		if (accentCount > 0) {
			accentCount = scaledCount(accentCount);
		}
		switch (effect) {
			case COOL -> {
				sendPokemonParticles(level, mon, class_2398.field_27783, mon.method_23317(), y, mon.method_23321(), primaryCount, spread, vertical, spread, 0.004);
				if (accentCount > 0) {
					sendPokemonParticles(level, mon, class_2398.field_11239, mon.method_23317(), y - 0.08, mon.method_23321(), accentCount, spread * 0.45, 0.08, spread * 0.45, 0.0);
				}
			}
			case BEAUTY -> {
				sendPokemonParticles(level, mon, class_2398.field_11207, mon.method_23317(), y + 0.04, mon.method_23321(), primaryCount, spread, vertical, spread, 0.003);
				if (accentCount > 0) {
					sendPokemonParticles(level, mon, class_2398.field_11211, mon.method_23317(), y, mon.method_23321(), accentCount, spread * 0.42, 0.08, spread * 0.42, 0.004);
				}
			}
			case CUTE -> {
				sendPokemonParticles(level, mon, class_2398.field_11201, mon.method_23317(), y + 0.05, mon.method_23321(), primaryCount, spread * 0.82, vertical, spread * 0.82, 0.002);
				if (accentCount > 0) {
					sendPokemonParticles(level, mon, class_2398.field_11211, mon.method_23317(), y - 0.06, mon.method_23321(), accentCount, spread * 0.48, 0.07, spread * 0.48, 0.006);
				}
			}
			case SMART -> {
				sendPokemonParticles(level, mon, class_2398.field_11215, mon.method_23317(), y, mon.method_23321(), primaryCount, spread * 0.9, vertical, spread * 0.9, 0.01);
				if (accentCount > 0) {
					sendPokemonParticles(level, mon, class_2398.field_11207, mon.method_23317(), y + 0.04, mon.method_23321(), accentCount, spread * 0.36, 0.06, spread * 0.36, 0.004);
				}
			}
			case TOUGH -> {
				sendPokemonParticles(level, mon, class_2398.field_11205, mon.method_23317(), y - 0.10, mon.method_23321(), primaryCount, spread * 0.82, vertical * 0.75, spread * 0.82, 0.004);
				if (accentCount > 0) {
					sendPokemonParticles(level, mon, class_2398.field_11203, mon.method_23317(), mon.method_23318() + 0.12, mon.method_23321(), accentCount, spread * 0.55, 0.04, spread * 0.55, 0.004);
				}
			}
			case MASTER -> {
				// MASTER ignores primaryCount and uses its own leaf count of 5 on a burst or 1
				// otherwise. Its accent is drawn only during a burst, even on a tick that is a
				// multiple of 56.
				int leafCount = scaledCount(burst ? 5 : 1);
				sendPokemonParticles(level, mon, class_2398.field_43379, mon.method_23317(), y + 0.04, mon.method_23321(), leafCount, spread * 0.42, vertical * 0.48, spread * 0.42, 0.0006);
				if (accentCount > 0 && burst) {
					sendPokemonParticles(level, mon, class_2398.field_11211, mon.method_23317(), y + 0.02, mon.method_23321(), scaledCount(1), spread * 0.12, 0.03, spread * 0.12, 0.0005);
				}
			}
			case INK -> sendGoopyAura(level, mon, y, spread, burst);
			case ELLIE -> sendEllieAura(level, mon, y, spread, burst);
			case AUTO, NONE -> {
			}
		}
	}

	/**
	 * An empty key from customEffectKey means nothing is drawn and no aura packet is sent;
	 * otherwise the wearer gets a "custom:" prefixed id.
	 */
	private static void sendCustomPlayerAura(class_3218 level, class_3222 player, PokemonBondState state, String customId) {
		String effect = ContestRibbonBridge.customEffectKey(customId, state);
		if (effect.isBlank()) {
			return;
		}
		CompanionNetworking.sendSelfCrownAura(player, "custom:" + effect);
		double y = player.method_23318() + player.method_17682() + 0.18;
		sendCrownParticles(level, player, customParticle(effect), player.method_23317(), y, player.method_23321(), customPrimaryCount(effect), 0.32, 0.08, 0.32, customSpeed(effect));
	}

	/**
	 * Custom auras use a fixed 0.82 height factor and a 0.9 radius factor instead of the
	 * per-effect tables. A burst adds 2 to the base count, so a heart goes from 1 to 3 and a flame
	 * from 2 to 4 before scaling.
	 */
	private static void sendCustomAura(class_3218 level, PokemonEntity mon, PokemonBondState state, String customId, boolean burst) {
		String effect = ContestRibbonBridge.customEffectKey(customId, state);
		if (effect.isBlank()) {
			return;
		}
		double height = Math.max(0.8, mon.method_17682());
		double radius = Math.max(0.48, mon.method_17681() * 0.9);
		double y = mon.method_23318() + height * 0.82 + 0.12;
		int count = scaledCount(burst ? Math.max(2, customPrimaryCount(effect) + 2) : customPrimaryCount(effect));
		sendPokemonParticles(level, mon, customParticle(effect), mon.method_23317(), y, mon.method_23321(), count, radius * 0.58, 0.12, radius * 0.58, customSpeed(effect));
	}

	/**
	 * Keys are sanitized before matching, and any unrecognised key falls back to the same particle
	 * as "happy".
	 */
	public static class_2394 customParticle(String effect) {
		return switch (ContestEffect.sanitizeCustomEffect(effect)) {
			case "heart" -> class_2398.field_11201;
			case "cherry" -> class_2398.field_43379;
			case "flame" -> class_2398.field_27783;
			case "blue_flame" -> class_2398.field_22246;
			case "soul" -> class_2398.field_23114;
			case "end_rod" -> class_2398.field_11207;
			case "enchant" -> class_2398.field_11215;
			case "happy" -> class_2398.field_11211;
			case "angry" -> class_2398.field_11231;
			case "crit" -> class_2398.field_11205;
			case "enchanted_hit" -> class_2398.field_11208;
			case "damage" -> class_2398.field_11209;
			case "note" -> class_2398.field_11224;
			case "poof" -> class_2398.field_11203;
			case "cloud" -> class_2398.field_11204;
			case "smoke" -> class_2398.field_11251;
			case "large_smoke" -> class_2398.field_11237;
			case "ash" -> class_2398.field_22247;
			case "white_ash" -> class_2398.field_23956;
			case "campfire_smoke" -> class_2398.field_17430;
			case "signal_smoke" -> class_2398.field_17431;
			case "bubble" -> class_2398.field_11247;
			case "bubble_pop" -> class_2398.field_11241;
			case "splash" -> class_2398.field_11202;
			case "fishing" -> class_2398.field_11244;
			case "underwater" -> class_2398.field_11210;
			case "dolphin" -> class_2398.field_11222;
			case "nautilus" -> class_2398.field_11229;
			case "dragon_breath" -> class_2398.field_11216;
			case "portal" -> class_2398.field_11214;
			case "reverse_portal" -> class_2398.field_23190;
			case "witch" -> class_2398.field_11249;
			case "totem" -> class_2398.field_11220;
			case "firework" -> class_2398.field_11248;
			case "explosion" -> class_2398.field_11236;
			case "flash" -> class_2398.field_17909;
			case "glow" -> class_2398.field_28479;
			case "glow_ink" -> class_2398.field_28478;
			case "electric_spark" -> class_2398.field_29644;
			case "scrape" -> class_2398.field_29645;
			case "wax_on" -> class_2398.field_29642;
			case "wax_off" -> class_2398.field_29643;
			case "sonic_boom" -> class_2398.field_38908;
			case "sweep" -> class_2398.field_11227;
			case "spit" -> class_2398.field_11228;
			case "squid_ink" -> class_2398.field_11233;
			case "mycelium" -> class_2398.field_11219;
			case "crimson_spore" -> class_2398.field_22248;
			case "warped_spore" -> class_2398.field_22249;
			case "spore_blossom" -> class_2398.field_28803;
			case "snowflake" -> class_2398.field_28013;
			case "composter" -> class_2398.field_17741;
			case "lava" -> class_2398.field_11239;
			case "rain" -> class_2398.field_11242;
			default -> class_2398.field_11211;
		};
	}

	/**
	 * Only note, heart and cherry get a single particle; every other key, listed or not, gets 2.
	 */
	private static int customPrimaryCount(String effect) {
		return switch (ContestEffect.sanitizeCustomEffect(effect)) {
			case "note", "heart", "cherry" -> 1;
			case "flame", "blue_flame", "end_rod", "happy" -> 2;
			default -> 2;
		};
	}

	/**
	 * Flames drift slowly, cherry slower still and enchant faster; everything else uses 0.003.
	 */
	private static double customSpeed(String effect) {
		return switch (ContestEffect.sanitizeCustomEffect(effect)) {
			case "blue_flame", "flame" -> 0.0015;
			case "cherry" -> 0.0006;
			case "enchant" -> 0.008;
			default -> 0.003;
		};
	}

	/**
	 * Scatters directed particles through the body's full height (bottom + 0.08 up to top + 0.16,
	 * with span at least 0.35) so they read as dripping. With seven particles, indices 0, 3 and 6
	 * rise and the rest fall, and indices 0 and 4 each add a rising landing particle in the lower
	 * 35% of the body.
	 */
	private static void sendGoopyAura(class_3218 level, PokemonEntity mon, double y, double spread, boolean burst) {
		int falling = scaledCount(burst ? 14 : 7);
		double height = Math.max(0.8, mon.method_17682());
		double bottom = mon.method_23318() + 0.08;
		double top = mon.method_23318() + height + 0.16;
		double span = Math.max(0.35, top - bottom);
		for (int i = 0; i < falling; i++) {
			double ox = (mon.method_59922().method_43058() - 0.5) * spread * 0.84;
			double oz = (mon.method_59922().method_43058() - 0.5) * spread * 0.84;
			double py = bottom + mon.method_59922().method_43058() * span;
			double vy = i % 3 == 0 ? 0.020 + mon.method_59922().method_43058() * 0.018 : -0.026 - mon.method_59922().method_43058() * 0.030;
			// Count 0 with speed 1.0 makes vy the actual vertical motion of this single particle.
			sendPokemonParticles(level, mon, GOOPY_FALLING, mon.method_23317() + ox, py, mon.method_23321() + oz, 0, 0.0, vy, 0.0, 1.0);
			if (i % 4 == 0) {
				sendPokemonParticles(level, mon, GOOPY_LANDING, mon.method_23317() + ox * 0.7, bottom + mon.method_59922().method_43058() * height * 0.35, mon.method_23321() + oz * 0.7, 0, 0.0, 0.018, 0.0, 1.0);
			}
		}
		// A pooled cluster at the base appears on bursts and on every tenth tick, spread rather
		// than directed, since its speed is 0.0.
		if (burst || mon.field_6012 % 10 == 0) {
			sendPokemonParticles(level, mon, GOOPY_LANDING, mon.method_23317(), bottom, mon.method_23321(), scaledCount(burst ? 10 : 5), spread * 0.30, Math.max(0.04, height * 0.16), spread * 0.30, 0.0);
		}
	}

	/**
	 * Same drip layout as sendGoopyAura, with slightly gentler velocities, 13 particles on a burst
	 * and a three-way tint rotation.
	 */
	private static void sendEllieAura(class_3218 level, PokemonEntity mon, double y, double spread, boolean burst) {
		int falling = scaledCount(burst ? 13 : 7);
		double height = Math.max(0.8, mon.method_17682());
		double bottom = mon.method_23318() + 0.08;
		double top = mon.method_23318() + height + 0.16;
		double span = Math.max(0.35, top - bottom);
		for (int i = 0; i < falling; i++) {
			double ox = (mon.method_59922().method_43058() - 0.5) * spread * 0.84;
			double oz = (mon.method_59922().method_43058() - 0.5) * spread * 0.84;
			double py = bottom + mon.method_59922().method_43058() * span;
			double vy = i % 3 == 0 ? 0.018 + mon.method_59922().method_43058() * 0.016 : -0.024 - mon.method_59922().method_43058() * 0.028;
			// Coral is checked first, so an index divisible by both 4 and 5 (such as 20) is coral.
			// Pale pink falls on 5, 10, 15, 25 and so on.
			class_2394 tint = i % 4 == 0 ? ELLIE_CORAL : (i % 5 == 0 ? ELLIE_PALE_PINK : ELLIE_FALLING);
			sendPokemonParticles(level, mon, tint, mon.method_23317() + ox, py, mon.method_23321() + oz, 0, 0.0, vy, 0.0, 1.0);
			if (i % 4 == 0) {
				sendPokemonParticles(level, mon, ELLIE_LANDING, mon.method_23317() + ox * 0.7, bottom + mon.method_59922().method_43058() * height * 0.35, mon.method_23321() + oz * 0.7, 0, 0.0, 0.016, 0.0, 1.0);
			}
		}
		if (burst || mon.field_6012 % 10 == 0) {
			sendPokemonParticles(level, mon, ELLIE_LANDING, mon.method_23317(), bottom, mon.method_23321(), scaledCount(burst ? 9 : 5), spread * 0.30, Math.max(0.04, height * 0.16), spread * 0.30, 0.0);
		}
	}

	/**
	 * Crown-side drip around the player's body. The wearer receives only the "ink" aura packet,
	 * and the drips go to other viewers through sendCrownParticleMotion. Vertical speeds are fixed
	 * rather than randomised, and the horizontal scatter is narrower (0.66 of spread).
	 */
	private static void sendGoopyPlayerAura(class_3218 level, class_3222 player, double y, double spread) {
		double height = Math.max(0.8, player.method_17682());
		double bottom = player.method_23318() + 0.08;
		double top = player.method_23318() + height + 0.14;
		double span = Math.max(0.35, top - bottom);
		CompanionNetworking.sendSelfCrownAura(player, "ink");
		// The loop bound is re-evaluated on each iteration, but it returns the same value while
		// the config is unchanged.
		for (int i = 0; i < scaledCount(7); i++) {
			double ox = (player.method_59922().method_43058() - 0.5) * spread * 0.66;
			double oz = (player.method_59922().method_43058() - 0.5) * spread * 0.66;
			double py = bottom + player.method_59922().method_43058() * span;
			double vy = i % 3 == 0 ? 0.018 : -0.030;
			sendCrownParticleMotion(level, player, GOOPY_FALLING, player.method_23317() + ox, py, player.method_23321() + oz, 0.0, vy, 0.0, 1.0);
			if (i % 4 == 0) sendCrownParticleMotion(level, player, GOOPY_LANDING, player.method_23317() + ox * 0.7, bottom + player.method_59922().method_43058() * height * 0.35, player.method_23321() + oz * 0.7, 0.0, 0.016, 0.0, 1.0);
		}
		// The literal 5 is scaled inside sendCrownParticles, unlike the unscaled single drips
		// above.
		if (player.field_6012 % 10 == 0) sendCrownParticles(level, player, GOOPY_LANDING, player.method_23317(), bottom, player.method_23321(), 5, spread * 0.24, Math.max(0.03, height * 0.12), spread * 0.24, 0.0);
	}

	/**
	 * Player counterpart of sendEllieAura; it sends the wearer an "ellie" aura packet and uses the
	 * same tint rotation as the Pokémon version.
	 */
	private static void sendElliePlayerAura(class_3218 level, class_3222 player, double y, double spread) {
		double height = Math.max(0.8, player.method_17682());
		double bottom = player.method_23318() + 0.08;
		double top = player.method_23318() + height + 0.14;
		double span = Math.max(0.35, top - bottom);
		CompanionNetworking.sendSelfCrownAura(player, "ellie");
		for (int i = 0; i < scaledCount(7); i++) {
			double ox = (player.method_59922().method_43058() - 0.5) * spread * 0.66;
			double oz = (player.method_59922().method_43058() - 0.5) * spread * 0.66;
			double py = bottom + player.method_59922().method_43058() * span;
			double vy = i % 3 == 0 ? 0.016 : -0.028;
			class_2394 tint = i % 4 == 0 ? ELLIE_CORAL : (i % 5 == 0 ? ELLIE_PALE_PINK : ELLIE_FALLING);
			sendCrownParticleMotion(level, player, tint, player.method_23317() + ox, py, player.method_23321() + oz, 0.0, vy, 0.0, 1.0);
			if (i % 4 == 0) sendCrownParticleMotion(level, player, ELLIE_LANDING, player.method_23317() + ox * 0.7, bottom + player.method_59922().method_43058() * height * 0.35, player.method_23321() + oz * 0.7, 0.0, 0.015, 0.0, 1.0);
		}
		if (player.field_6012 % 10 == 0) sendCrownParticles(level, player, ELLIE_LANDING, player.method_23317(), bottom, player.method_23321(), 5, spread * 0.24, Math.max(0.03, height * 0.12), spread * 0.24, 0.0);
	}

	/**
	 * A single representative particle per built-in effect; AUTO and NONE fall back to BEAUTY's
	 * particle.
	 */
	public static class_2394 particleFor(ContestEffect effect) {
		return switch (effect) {
			case COOL -> class_2398.field_27783;
			case BEAUTY -> class_2398.field_11207;
			case CUTE -> class_2398.field_11201;
			case SMART -> class_2398.field_11215;
			case TOUGH -> class_2398.field_11205;
			case MASTER -> class_2398.field_43379;
			case INK -> GOOPY_FALLING;
			case ELLIE -> ELLIE_FALLING;
			case AUTO, NONE -> class_2398.field_11207;
		};
	}

	/**
	 * Fraction of the entity's floored height at which the aura is centred; TOUGH sits low and
	 * most other effects near the top.
	 */
	private static double heightFor(ContestEffect effect) {
		return switch (effect) {
			case TOUGH -> 0.36;
			case COOL -> 0.70;
			case CUTE -> 0.82;
			case BEAUTY, SMART, MASTER, INK, ELLIE -> 0.94;
			case AUTO, NONE -> 0.78;
		};
	}

	/**
	 * Minimum horizontal spread; sendAura widens it to the body radius when that is larger, and
	 * COOL, BEAUTY, AUTO and NONE take the 0.58 default.
	 */
	private static double spreadFor(ContestEffect effect) {
		return switch (effect) {
			case CUTE -> 0.55;
			case TOUGH -> 0.55;
			case SMART -> 0.62;
			case MASTER -> 0.46;
			case INK, ELLIE -> 0.42;
			default -> 0.58;
		};
	}

	private static double speedFor(ContestEffect effect) {
		return switch (effect) {
			case BEAUTY -> 0.004;
			case COOL -> 0.006;
			case TOUGH -> 0.002;
			case SMART -> 0.008;
			case MASTER -> 0.001;
			case INK, ELLIE -> 0.001;
			default -> 0.003;
		};
	}

	/**
	 * Null-safe: a missing config or an intensity of 0 or below disables every entry point, which
	 * is what lets later helpers read CONFIG without null checks.
	 */
	private static boolean globalParticlesEnabled() {
		return CompanionBonds.CONFIG != null && CompanionBonds.CONFIG.visuals.particleIntensity > 0.0;
	}

	private static boolean contestParticlesEnabled() {
		return globalParticlesEnabled() && CompanionBonds.CONFIG.contest.enableMaxStatParticles;
	}

	/**
	 * Clamped to 0..1 for use as a probability, whereas scaledCount uses the raw intensity. At an
	 * intensity of 2.0 the chances saturate at 1, while a base count of 7 becomes 14.
	 */
	private static double ambientIntensity() {
		return Math.max(0.0, Math.min(1.0, CompanionBonds.CONFIG.visuals.particleIntensity));
	}

	/**
	 * A non-positive base yields 0; otherwise the result is rounded and clamped to 1..64. For
	 * example, at intensity 0.3 a base of 1 rounds to 0 and is lifted to 1, and at intensity 5 a
	 * base of 14 gives 70 and is capped at 64.
	 */
	private static int scaledCount(int baseCount) {
		if (baseCount <= 0) {
			return 0;
		}
		return Math.max(1, Math.min(64, (int) Math.round(baseCount * CompanionBonds.CONFIG.visuals.particleIntensity)));
	}

	// Broadcast to everyone, or only to the owner when particles for other players' Pokémon are hidden.
	private static void sendPokemonParticles(class_3218 level, PokemonEntity mon, class_2394 particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
		if (CompanionBonds.CONFIG.visuals.showParticlesForOtherPlayersPokemon) {
			level.method_14199(particle, x, y, z, count, dx, dy, dz, speed);
			return;
		}
		// A Pokémon with no Pokemon data or no online owner, or whose owner is in a different
		// level, shows nothing when broadcasting is off.
		class_3222 owner = mon.getPokemon() == null ? null : mon.getPokemon().getOwnerPlayer();
		if (owner == null || owner.method_51469() != level) {
			return;
		}
		level.method_14166(owner, particle, false, x, y, z, count, dx, dy, dz, speed);
	}
}
