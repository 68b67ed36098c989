/*
 * Registers the mod's client-to-server and server-to-client payload types with Fabric networking,
 * moves each incoming client payload onto the server thread, and sends status payloads back.
 * Incoming requests cover petting, wheel petting, contest effect choice, message muting, petting
 * opt-out, config edits, minigame results and song saves. Each one is checked against config,
 * stored player or Pokémon state, distance or slot bounds before it changes anything. Outgoing
 * helpers build petting animation, petting preference, crown aura and custom title payloads and
 * pick who receives them, from one player to nearby or tracking players to everyone online. Song
 * saves share a per-player cooldown and a server-wide cooldown held in static fields.
 */
package com.example.companionbonds.network;

import com.cobblemon.mod.common.api.mark.Mark;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.example.companionbonds.CompanionBonds;
import com.example.companionbonds.config.ConfigMenuSpec;
import com.example.companionbonds.contest.ContestEffect;
import com.example.companionbonds.contest.ContestMinigameSystem;
import com.example.companionbonds.contest.ContestRibbonBridge;
import com.example.companionbonds.contest.ContestSong;
import com.example.companionbonds.contest.ContestSongStore;
import com.example.companionbonds.data.PokemonBondState;
import com.example.companionbonds.system.GiftSystem;
import com.example.companionbonds.system.PettingSystem;
import com.example.companionbonds.util.PokemonUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Static-only holder for payload registration, receive handlers and send helpers; the private
 * constructor prevents instances.
 */
public final class CompanionNetworking {
    /**
     * One second, in System.nanoTime units, that must pass between two accepted song saves from
     * the same player.
     */
    private static final long SONG_SAVE_PLAYER_COOLDOWN_NS = 1_000_000_000L;
    /**
     * 250 ms that must pass between any two accepted song saves on the server, whoever sends them.
     */
    private static final long SONG_SAVE_GLOBAL_COOLDOWN_NS = 250_000_000L;
    /**
     * Time of each player's last accepted song save, keyed by UUID. Only allowSongSave reads or
     * writes it, and that runs inside server.execute tasks, so access stays on the server thread.
     */
    private static final Map<UUID, Long> LAST_SONG_SAVE_NS = new HashMap<>();
    /**
     * Zero means no save has been accepted yet, and allowSongSave then skips the global cooldown.
     */
    private static long lastGlobalSongSaveNs;
    private CompanionNetworking() {}

    /**
     * Must run before these payloads are sent or received, because Fabric needs payload types
     * registered first. Every receiver defers its handler through context.server().execute, so the
     * handler runs on the server thread where world and stored bond data are read and changed.
     * Minigame results go straight to ContestMinigameSystem.submitResult without a local handler.
     */
    public static void registerCommon() {
        PayloadTypeRegistry.playC2S().register(PettingStatePayload.TYPE, PettingStatePayload.CODEC);
        PayloadTypeRegistry.playC2S().register(PetPokemonPayload.TYPE, PetPokemonPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(SelectContestEffectPayload.TYPE, SelectContestEffectPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(ToggleContestMessagesPayload.TYPE, ToggleContestMessagesPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(TogglePettingPayload.TYPE, TogglePettingPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(UpdateConfigValuePayload.TYPE, UpdateConfigValuePayload.CODEC);
        PayloadTypeRegistry.playC2S().register(ContestMinigameResultPayload.TYPE, ContestMinigameResultPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(SaveContestSongPayload.TYPE, SaveContestSongPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(OpenContestScreenPayload.TYPE, OpenContestScreenPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(OpenContestMinigamePayload.TYPE, OpenContestMinigamePayload.CODEC);
        PayloadTypeRegistry.playS2C().register(OpenContestSongEditorPayload.TYPE, OpenContestSongEditorPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(OpenConfigScreenPayload.TYPE, OpenConfigScreenPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(OpenJournalGuidePayload.TYPE, OpenJournalGuidePayload.CODEC);
        PayloadTypeRegistry.playS2C().register(OpenTrainerCardScreenPayload.TYPE, OpenTrainerCardScreenPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(OpenShinyLeafCertificatePayload.TYPE, OpenShinyLeafCertificatePayload.CODEC);
        PayloadTypeRegistry.playS2C().register(PettingPreferencesPayload.TYPE, PettingPreferencesPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(PettingAnimationPayload.TYPE, PettingAnimationPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(CrownSelfAuraPayload.TYPE, CrownSelfAuraPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(CustomTitleSyncPayload.TYPE, CustomTitleSyncPayload.CODEC);

        ServerPlayNetworking.registerGlobalReceiver(PettingStatePayload.TYPE, (payload, context) ->
            context.server().execute(() -> handlePettingPacket(payload, context.player())));

        ServerPlayNetworking.registerGlobalReceiver(PetPokemonPayload.TYPE, (payload, context) ->
            context.server().execute(() -> handlePetPokemon(payload, context.player())));

        ServerPlayNetworking.registerGlobalReceiver(SelectContestEffectPayload.TYPE, (payload, context) ->
            context.server().execute(() -> handleSelectContestEffect(payload, context.player())));

        ServerPlayNetworking.registerGlobalReceiver(ToggleContestMessagesPayload.TYPE, (payload, context) ->
            context.server().execute(() -> handleToggleContestMessages(payload, context.player())));

        ServerPlayNetworking.registerGlobalReceiver(TogglePettingPayload.TYPE, (payload, context) ->
            context.server().execute(() -> handleTogglePetting(payload, context.player())));

        ServerPlayNetworking.registerGlobalReceiver(UpdateConfigValuePayload.TYPE, (payload, context) ->
            context.server().execute(() -> handleUpdateConfig(payload, context.player())));

        ServerPlayNetworking.registerGlobalReceiver(ContestMinigameResultPayload.TYPE, (payload, context) ->
            context.server().execute(() -> ContestMinigameSystem.submitResult(context.player(), payload)));

        ServerPlayNetworking.registerGlobalReceiver(SaveContestSongPayload.TYPE, (payload, context) ->
            context.server().execute(() -> handleSaveContestSong(payload, context.player())));
    }

    /**
     * The overloads that take an entity turn a null Pokémon into entity id -1, and the
     * three-argument forms pass a pulse of 0.
     */
    public static void broadcastPettingAnimation(class_3222 player, PokemonEntity mon, boolean active) {
        if (player == null) return;
        broadcastPettingAnimation(player, mon == null ? -1 : mon.method_5628(), active, 0);
    }

    public static void broadcastPettingAnimation(class_3222 player, PokemonEntity mon, boolean active, int pulseTicks) {
        if (player == null) return;
        broadcastPettingAnimation(player, mon == null ? -1 : mon.method_5628(), active, pulseTicks);
    }

    public static void broadcastPettingAnimation(class_3222 player, int entityId, boolean active) {
        broadcastPettingAnimation(player, entityId, active, 0);
    }

    /**
     * Builds one payload, raises a negative pulseTicks to 0, and sends it to each player in the
     * level whose method_5858 value is within 48*48 = 2304. For example, a viewer at 2000 gets the
     * packet and one at 2500 does not. Nothing is sent if the player's world is not a class_3218.
     */
    public static void broadcastPettingAnimation(class_3222 player, int entityId, boolean active, int pulseTicks) {
        if (player == null || !(player.method_37908() instanceof class_3218 level)) return;
        PettingAnimationPayload payload = new PettingAnimationPayload(player.method_5667(), entityId, active, Math.max(0, pulseTicks));
        double radiusSqr = 48.0 * 48.0;
        for (class_3222 viewer : level.method_18456()) {
            if (viewer.method_5858(player) <= radiusSqr) {
                ServerPlayNetworking.send(viewer, payload);
            }
        }
    }

    /**
     * Sends to an explicit viewer list with no distance filter and a pulse of 0. Null entries in
     * the list are skipped.
     */
    public static void broadcastPettingAnimation(Iterable<class_3222> viewers, UUID playerUuid, int entityId, boolean active) {
        if (viewers == null || playerUuid == null) return;
        PettingAnimationPayload payload = new PettingAnimationPayload(playerUuid, entityId, active, 0);
        for (class_3222 viewer : viewers) {
            if (viewer != null) ServerPlayNetworking.send(viewer, payload);
        }
    }

    /**
     * Null or blank effect names are never sent.
     */
    public static void sendSelfCrownAura(class_3222 player, String effect) {
        if (player == null || effect == null || effect.isBlank()) return;
        ServerPlayNetworking.send(player, new CrownSelfAuraPayload(effect));
    }

    /**
     * pettingEnabled is false when CONFIG is null, and the wheel flag also needs petting enabled.
     * playerEnabled defaults to true when DATA is null, because no stored opt-out exists then.
     */
    public static void sendPettingPreferences(class_3222 player) {
        if (player == null) return;
        boolean pettingEnabled = CompanionBonds.CONFIG != null && CompanionBonds.CONFIG.friendship.enablePetting;
        boolean wheelEnabled = pettingEnabled && CompanionBonds.CONFIG.friendship.enablePettingWheelOption;
        boolean playerEnabled = CompanionBonds.DATA == null || !CompanionBonds.DATA.player(player.method_5667()).pettingDisabled;
        ServerPlayNetworking.send(player, new PettingPreferencesPayload(pettingEnabled, wheelEnabled, playerEnabled));
    }

    /**
     * Resends the preference payload to every player in method_3760().method_14571().
     * handleUpdateConfig calls this after each config change so clients pick up the new flags.
     */
    public static void broadcastPettingPreferences(MinecraftServer server) {
        if (server == null) return;
        for (class_3222 player : server.method_3760().method_14571()) {
            sendPettingPreferences(player);
        }
    }
    /**
     * Builds the payload once and sends it to every player that PlayerLookup.tracking reports for
     * this entity.
     */
    public static void broadcastCustomTitleSync(PokemonEntity mon, PokemonBondState state) {
        if (mon == null || mon.getPokemon() == null || state == null) return;
        CustomTitleSyncPayload payload = buildCustomTitleSyncPayload(mon.getPokemon(), state);
        for (class_3222 viewer : PlayerLookup.tracking(mon)) {
            ServerPlayNetworking.send(viewer, payload);
        }
    }

    /**
     * Resolves which title line and colour to show. The first match wins, in this order: the
     * stored custom ribbon when the native mark allows it; a custom title named by the native
     * mark; the active custom title when the native mark is the generic custom id; then the ink,
     * Ellie and perfect partner titles. Each partner title needs its awarded flag. If nothing
     * matches, the title stays empty, the colour stays 0xFFE8A3 and the native mark id is passed
     * through. Null input returns an empty title and mark with colour 0xFFFFFF instead of
     * throwing.
     */
    public static CustomTitleSyncPayload buildCustomTitleSyncPayload(Pokemon pokemon, PokemonBondState state) {
        if (pokemon == null || state == null) return new CustomTitleSyncPayload(new UUID(0L, 0L), "", 0xFFFFFF, "");
        String markId = nativeActiveMarkId(pokemon);
        String activeId = state.activeContestRibbonId == null ? "" : state.activeContestRibbonId;
        String title = "";
        int color = 0xFFE8A3;
        String name = PokemonUtil.displayName(pokemon);
        PokemonBondState.CustomTitleEntry customEntry = null;
        boolean nativeBlank = markId == null || markId.isBlank();
        boolean nativeGenericCustom = ContestRibbonBridge.CUSTOM_TITLE_ID.equals(markId);
        // The stored ribbon applies when no specific native mark overrides it
        boolean useStoredDynamic = nativeBlank || nativeGenericCustom || activeId.equals(markId);

        if (useStoredDynamic && ContestRibbonBridge.isCustomTitleId(activeId)) {
            customEntry = ContestRibbonBridge.customTitleById(state, activeId);
            // markId is switched only when an entry exists, so a stored id with no matching title
            // does not replace the native mark.
            if (customEntry != null) markId = activeId;
        }
        // Fallback for when the native mark itself names a specific custom title.
        if (customEntry == null && ContestRibbonBridge.isCustomTitleId(markId)) {
            customEntry = ContestRibbonBridge.customTitleById(state, markId);
        }
        // The generic custom id carries no specific entry, so the state's currently active custom
        // title is used instead.
        if (customEntry == null && useStoredDynamic && ContestRibbonBridge.CUSTOM_TITLE_ID.equals(markId)) {
            customEntry = ContestRibbonBridge.activeCustomTitle(state);
        }

        if (customEntry != null) {
            title = ContestRibbonBridge.customTitleLine(customEntry, name);
            color = ContestRibbonBridge.customTitleColor(customEntry, 0xFFE8A3);
            // Replacing markId with the entry's own id means the client receives the specific
            // title id rather than the generic one.
            markId = customEntry.id;
        } else if (state.inkPartnerTitleAwarded && ("companion_bonds:inks_partner".equals(markId) || (useStoredDynamic && "companion_bonds:inks_partner".equals(activeId)))) {
            title = "Goopy " + name;
            color = 0xB8A1E5;
            markId = "companion_bonds:inks_partner";
        } else if (state.elliePartnerTitleAwarded && ("companion_bonds:ellies_partner".equals(markId) || (useStoredDynamic && "companion_bonds:ellies_partner".equals(activeId)))) {
            title = "Ellie's " + name;
            color = 0xF78C9E;
            markId = "companion_bonds:ellies_partner";
        } else if (state.perfectPartnerTitleAwarded && ("companion_bonds:perfect_partner".equals(markId) || (useStoredDynamic && "companion_bonds:perfect_partner".equals(activeId)))) {
            title = name + " the Perfect Partner";
            color = 0xFFE8A3;
            markId = "companion_bonds:perfect_partner";
        }
        return new CustomTitleSyncPayload(pokemon.getUuid(), title, color, markId);
    }

    /**
     * Any Throwable from the mark lookup, or a missing mark or identifier, becomes "", which
     * callers treat as no native mark.
     */
    private static String nativeActiveMarkId(Pokemon pokemon) {
        try {
            Mark active = pokemon.getActiveMark();
            if (active == null || active.getIdentifier() == null) return "";
            return active.getIdentifier().toString();
        } catch (Throwable ignored) {
            return "";
        }
    }

    /**
     * Strips surrounding whitespace and one leading '#', then accepts exactly six hex digits. For
     * example, " #ff8800" gives 0xFF8800, while "fff" or "#ff88001" give the fallback.
     */
    private static int parseColorOr(String raw, int fallback) {
        if (raw == null) return fallback;
        String hex = raw.trim();
        if (hex.startsWith("#")) hex = hex.substring(1);
        try {
            if (!hex.matches("[0-9A-Fa-f]{6}")) return fallback;
            return Integer.parseInt(hex, 16);
        } catch (Throwable ignored) {
            return fallback;
        }
    }

    /**
     * The steps run in this order: rate limit, make sure the store exists and repair its defaults,
     * build the song, then check rights. Rights depend on the name: an existing name needs the
     * creator or method_5687(2), and a new name is subject to the library limits. A rejected save
     * still uses up the cooldown, because allowSongSave records the time before these checks.
     */
    private static void handleSaveContestSong(SaveContestSongPayload payload, class_3222 player) {
        if (player == null || payload == null) return;
        if (!allowSongSave(player)) return;
        if (CompanionBonds.SONGS == null) CompanionBonds.SONGS = new ContestSongStore();
        CompanionBonds.SONGS.repairDefaults();
        ContestSong song = new ContestSong(payload.songName(), payload.beatMs(), payload.soundEnabled(), payload.instrument(), payload.notes());
        // The lookup uses the name of the song just built, so saving under an existing name is
        // treated as an edit of that song.
        Optional<ContestSong> existing = CompanionBonds.SONGS.find(song.name);
        if (existing.isPresent()) {
            ContestSong old = existing.get();
            boolean allowed = player.method_5687(2) || old.isCreatedBy(player.method_5667());
            if (!allowed) {
                player.method_7353(class_2561.method_43470("Only " + old.creatorLabel() + " or an admin can save changes to that Contest song.").method_27692(class_124.field_1061), false);
                return;
            }
            // Edits keep the original creator even when a method_5687(2) player saves them, so
            // ownership does not move to the editor.
            song.setCreator(old.creatorUuid, old.creatorName);
        } else {
            // New songs are limited to 128 in the library and 24 per creator, and method_5687(2)
            // players skip both limits. A player who already has 24 songs can still edit existing
            // ones, because the edit branch has no limit check.
            if (!player.method_5687(2) && CompanionBonds.SONGS.songCount() >= 128) {
                player.method_7353(class_2561.method_43470("This server's Contest song library is full. Ask an admin to remove an unused song.").method_27692(class_124.field_1061), false);
                return;
            }
            if (!player.method_5687(2) && CompanionBonds.SONGS.countCreatedBy(player.method_5667()) >= 24L) {
                player.method_7353(class_2561.method_43470("You have reached the per-player Contest song limit. Remove one of your songs before adding another.").method_27692(class_124.field_1061), false);
                return;
            }
            // The creator is stored as the UUID string plus the profile name taken at save time.
            song.setCreator(player.method_5667().toString(), player.method_7334().getName());
        }
        CompanionBonds.SONGS.saveSong(song);
        // The song is always kept in memory, but it is written to disk only when field_13995 is
        // present.
        if (player.field_13995 != null) CompanionBonds.SONGS.save(player.field_13995);
        player.method_7353(class_2561.method_43470("Saved Contest song: " + song.name).method_27692(class_124.field_1060), false);
    }

    /**
     * Both cooldowns must pass before anything is recorded, so a blocked attempt does not push
     * back the next allowed time. Example: A saves at t=0 and B tries at t=0.1 s; B is blocked
     * because 100 ms < 250 ms. A tries again at t=0.5 s and is blocked by the one-second
     * per-player limit.
     */
    private static boolean allowSongSave(class_3222 player) {
        long now = System.nanoTime();
        Long previous = LAST_SONG_SAVE_NS.get(player.method_5667());
        if (previous != null && now - previous < SONG_SAVE_PLAYER_COOLDOWN_NS) {
            player.method_7353(class_2561.method_43470("Please wait a moment before saving that Contest song again.").method_27692(class_124.field_1080), false);
            return false;
        }
        if (lastGlobalSongSaveNs != 0L && now - lastGlobalSongSaveNs < SONG_SAVE_GLOBAL_COOLDOWN_NS) {
            player.method_7353(class_2561.method_43470("The Contest song library is busy; please save again in a moment.").method_27692(class_124.field_1080), false);
            return false;
        }
        LAST_SONG_SAVE_NS.put(player.method_5667(), now);
        lastGlobalSongSaveNs = now;
        // Prune entries older than ten minutes once the map grows large
        if (LAST_SONG_SAVE_NS.size() > 1024) {
            // 600_000_000_000 ns is ten minutes. Only older entries go, so the map can stay above
            // 1024 when many players saved recently.
            long expiry = now - 600_000_000_000L;
            LAST_SONG_SAVE_NS.entrySet().removeIf(entry -> entry.getValue() < expiry);
        }
        return true;
    }

    /**
     * Each disabling or cancelling condition actively stops any running session instead of just
     * ignoring the packet. Unlike those, a missing target, a self target or an out-of-range target
     * returns without stopping, so an existing session keeps going.
     */
    private static void handlePettingPacket(PettingStatePayload payload, class_3222 player) {
        if (player == null || payload == null) return;
        if (!CompanionBonds.CONFIG.friendship.enablePetting || CompanionBonds.DATA == null || CompanionBonds.DATA.player(player.method_5667()).pettingDisabled) {
            PettingSystem.stop(player);
            return;
        }
        if (!payload.active()) {
            PettingSystem.stop(player);
            return;
        }
        // Click requests (keybind false) need method_6047().method_7960() to be true, but keybind
        // requests skip that check. Any request is refused while method_5715 is true.
        if (player.method_5715() || (!payload.keybind() && !player.method_6047().method_7960())) {
            PettingSystem.stop(player);
            return;
        }
        class_1297 entity = player.method_37908().method_8469(payload.entityId());
        if (entity == null || entity == player) return;

        double range = CompanionBonds.CONFIG.friendship.pettingRange;
        // The comparison is against the square of the range. For example, a pettingRange of 3
        // allows method_5858 values up to 9.
        if (player.method_5858(entity) > range * range) return;

        // This is checked after the target lookup, and it stops petting for keybind requests only;
        // click petting keeps working.
        if (payload.keybind() && !CompanionBonds.CONFIG.friendship.enablePettingKeybind) {
            PettingSystem.stop(player);
            return;
        }
        // Targets that are neither a PokemonEntity nor an allowed class_3222 are ignored without
        // stopping anything.
        if (entity instanceof PokemonEntity mon) {
            PettingSystem.start(player, mon, payload.keybind());
        } else if (CompanionBonds.CONFIG.friendship.enablePlayerPetting && entity instanceof class_3222 target) {
            PettingSystem.startPlayer(player, target, payload.keybind());
        }
    }

    /**
     * Finds the wheel-selected Pokémon by UUID among the player's own nearby entities. A pending
     * gift takes priority: if GiftSystem.acceptGift returns true, no petting happens and no "You
     * pet" message is sent.
     */
    private static void handlePetPokemon(PetPokemonPayload payload, class_3222 player) {
        if (player == null || payload == null || payload.pokemonUuid() == null) return;
        if (!CompanionBonds.CONFIG.friendship.enablePetting || !CompanionBonds.CONFIG.friendship.enablePettingWheelOption) return;
        if (CompanionBonds.DATA == null || CompanionBonds.DATA.player(player.method_5667()).pettingDisabled) return;
        if (player.method_5715()) return;

        // The larger of the two distances is used. For example, a pettingRange of 3 and a
        // maxCompanionDistance of 16 give 16.
        double range = Math.max(CompanionBonds.CONFIG.friendship.pettingRange, CompanionBonds.CONFIG.friendship.maxCompanionDistance);
        // The entity search uses a box grown by range, whose corners reach beyond the radius, so
        // the squared-distance check below narrows the result. Only Pokémon that match the UUID
        // and pass PokemonUtil.isOwnedBy are kept.
        Optional<PokemonEntity> maybe = player.method_51469().method_8390(PokemonEntity.class, player.method_5829().method_1014(range), candidate ->
                candidate != null
                        && candidate.getPokemon() != null
                        && payload.pokemonUuid().equals(candidate.getPokemon().getUuid())
                        && PokemonUtil.isOwnedBy(candidate, player)).stream().findFirst();
        if (maybe.isEmpty()) return;
        PokemonEntity mon = maybe.get();
        if (player.method_5858(mon) > range * range) return;
        if (GiftSystem.acceptGift(player, mon)) return;
        PettingSystem.petFromWheel(player, mon);
        PokemonUtil.send(player, true, class_2561.method_43470("You pet " + PokemonUtil.displayName(mon.getPokemon()) + ".").method_27692(class_124.field_1076));
    }

    /**
     * Party slots are 1 to 6, and any other value is ignored. A custom effect id is tried first.
     * Otherwise the id must be a built-in ContestEffect that is unlocked for this Pokémon, and
     * unknown or locked ids are dropped without a message.
     */
    private static void handleSelectContestEffect(SelectContestEffectPayload payload, class_3222 player) {
        if (player == null || payload.slot() < 1 || payload.slot() > 6) return;
        Optional<Pokemon> maybe = PokemonUtil.partyPokemon(player, payload.slot());
        if (maybe.isEmpty() || CompanionBonds.DATA == null) return;
        Pokemon pokemon = maybe.get();
        PokemonBondState state = CompanionBonds.DATA.pokemon(pokemon.getUuid());
        String customId = ContestRibbonBridge.normalizeCustomEffectId(payload.effect(), state);
        if (customId != null) {
            // The choice is stored on the Pokémon's bond state, keyed by the Pokémon's UUID, so it
            // follows that Pokémon rather than the party slot.
            state.selectedContestEffect = customId;
            PokemonUtil.send(player, true, class_2561.method_43469("message.companion_bonds.effect_selected", class_2561.method_43470(ContestRibbonBridge.customEffectDisplayName(customId, state)), PokemonUtil.displayName(pokemon)).method_27692(class_124.field_1076));
            return;
        }
        ContestEffect effect = ContestEffect.fromString(payload.effect());
        if (effect == null || !effect.isUnlocked(state)) return;
        state.selectedContestEffect = effect.id;
        PokemonUtil.send(player, true, class_2561.method_43469("message.companion_bonds.effect_selected",
                class_2561.method_43471(effect.translatableKey()), PokemonUtil.displayName(pokemon)).method_27692(effect.color));
    }

    /**
     * Flips the mute flag of the Pokémon in the given slot. The message key and colour follow the
     * new value, so the player sees the resulting state.
     */
    private static void handleToggleContestMessages(ToggleContestMessagesPayload payload, class_3222 player) {
        if (player == null || payload.slot() < 1 || payload.slot() > 6) return;
        Optional<Pokemon> maybe = PokemonUtil.partyPokemon(player, payload.slot());
        if (maybe.isEmpty() || CompanionBonds.DATA == null) return;
        Pokemon pokemon = maybe.get();
        PokemonBondState state = CompanionBonds.DATA.pokemon(pokemon.getUuid());
        state.companionMessagesMuted = !state.companionMessagesMuted;
        PokemonUtil.send(player, true, class_2561.method_43469(state.companionMessagesMuted
                ? "message.companion_bonds.messages_muted"
                : "message.companion_bonds.messages_enabled", PokemonUtil.displayName(pokemon))
                .method_27692(state.companionMessagesMuted ? class_124.field_1080 : class_124.field_1075));
    }

    /**
     * Only players passing method_5687(3) may change config. If ConfigMenuSpec.apply returns
     * false, nothing is saved, broadcast or sent back.
     */
    private static void handleUpdateConfig(UpdateConfigValuePayload payload, class_3222 player) {
        if (player == null || !player.method_5687(3)) return;
        if (ConfigMenuSpec.apply(payload.key(), payload.value())) {
            // When saving fails, the config is reloaded and the player is warned. Preferences are
            // still broadcast and the screen is refreshed afterwards, so the client sees the
            // values that are now live.
            if (!CompanionBonds.saveConfig()) {
                CompanionBonds.reloadConfig();
                PokemonUtil.send(player, false, class_2561.method_43470("Perfect Partners could not save its config. Check the server log and config folder permissions.").method_27692(class_124.field_1061));
            }
            broadcastPettingPreferences(player.field_13995);
            // Sends the serialized live CONFIG back with the flag true so the player's config
            // screen reflects the applied change.
            ServerPlayNetworking.send(player, new OpenConfigScreenPayload(ConfigMenuSpec.serialize(CompanionBonds.CONFIG), true));
        }
    }

    /**
     * Flips the stored opt-out by writing through the object that DATA.player returns. Disabling
     * ends any running session, and the preference payload is resent so the client updates its
     * petting options.
     */
    private static void handleTogglePetting(TogglePettingPayload payload, class_3222 player) {
        if (player == null || CompanionBonds.DATA == null) return;
        boolean disabled = !CompanionBonds.DATA.player(player.method_5667()).pettingDisabled;
        CompanionBonds.DATA.player(player.method_5667()).pettingDisabled = disabled;
        if (disabled) PettingSystem.stop(player);
        sendPettingPreferences(player);
        PokemonUtil.send(player, true, class_2561.method_43471(disabled
                ? "message.companion_bonds.petting_disabled"
                : "message.companion_bonds.petting_enabled")
                .method_27692(disabled ? class_124.field_1080 : class_124.field_1075));
    }

    /**
     * The sendToPlayer overloads forward one payload type each to ServerPlayNetworking.send.
     * Unlike the broadcast helpers above, they do not check for a null player.
     */
    public static void sendToPlayer(class_3222 player, OpenContestScreenPayload payload) {
        ServerPlayNetworking.send(player, payload);
    }

    public static void sendToPlayer(class_3222 player, CustomTitleSyncPayload payload) {
        ServerPlayNetworking.send(player, payload);
    }

    public static void sendToPlayer(class_3222 player, OpenContestMinigamePayload payload) {
        ServerPlayNetworking.send(player, payload);
    }

    public static void sendToPlayer(class_3222 player, OpenContestSongEditorPayload payload) {
        ServerPlayNetworking.send(player, payload);
    }

    public static void sendToPlayer(class_3222 player, OpenConfigScreenPayload payload) {
        ServerPlayNetworking.send(player, payload);
    }

    public static void sendToPlayer(class_3222 player, OpenJournalGuidePayload payload) {
        ServerPlayNetworking.send(player, payload);
    }

    public static void sendToPlayer(class_3222 player, OpenTrainerCardScreenPayload payload) {
        ServerPlayNetworking.send(player, payload);
    }

    public static void sendToPlayer(class_3222 player, OpenShinyLeafCertificatePayload payload) {
        ServerPlayNetworking.send(player, payload);
    }
}
