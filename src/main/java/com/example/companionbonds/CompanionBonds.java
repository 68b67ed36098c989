/*
 * Sets up the mod when it starts. It loads the JSON settings and writes them back, then registers
 * items, networking, commands and a server hook that runs on each tick. DATA and SONGS are loaded
 * once a server has started and saved when it stops, and DATA is then set back to null, so code
 * that reads it between those points must check for null, as onSentOut does. readJson and
 * writeJson are the shared file helpers: they log a failure and return null or false instead of
 * throwing, and reloadConfig and saveConfig turn that into defaults or a false result.
 */
package com.example.companionbonds;

import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.example.companionbonds.command.CompanionCommands;
import com.example.companionbonds.config.CompanionConfig;
import com.example.companionbonds.contest.ContestParticles;
import com.example.companionbonds.contest.ContestSongStore;
import com.example.companionbonds.data.BondData;
import com.example.companionbonds.data.PokemonBondState;
import com.example.companionbonds.item.CompanionItems;
import com.example.companionbonds.network.CompanionNetworking;
import com.example.companionbonds.system.CompanionTicker;
import com.example.companionbonds.system.ShinyCrownAuraSystem;
import com.example.companionbonds.util.PokemonUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import kotlin.Unit;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class CompanionBonds implements ModInitializer {
    public static final String MOD_ID = "companion_bonds";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
    /**
     * Pretty printing keeps the written config readable for people who edit it by hand.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Starts as defaults so CONFIG is never null, even before reloadConfig runs; reloadConfig
     * replaces the whole object rather than changing its fields.
     */
    public static CompanionConfig CONFIG = new CompanionConfig();
    /**
     * Null until SERVER_STARTED fires and again after SERVER_STOPPING, so every reader has to
     * check it.
     */
    public static BondData DATA;
    public static ContestSongStore SONGS;

    /**
     * Pairs MOD_ID with the given path, so id("pet") pairs companion_bonds with pet.
     */
    public static class_2960 id(String path) {
        return class_2960.method_60655(MOD_ID, path);
    }

    @Override
    public void onInitialize() {
        // Reading comes before saving so the save writes back the values that were loaded; saving
        // first would overwrite an edited file with defaults.
        reloadConfig();
        // Writes the file on first start, so every setting is there to edit.
        saveConfig();
        CompanionItems.register();
        CompanionNetworking.registerCommon();
        // The callback can fire more than once, so CompanionCommands.register must cope with being
        // called for each new dispatcher.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> CompanionCommands.register(dispatcher));
        ServerTickEvents.END_SERVER_TICK.register(CompanionTicker::tickServer);
        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            // Loaded per server start, so each world that is opened gets its own bond data and
            // song library.
            DATA = BondData.load(server);
            SONGS = ContestSongStore.load(server);
        });
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
            // The null checks skip saving when loading never ran or produced nothing.
            if (DATA != null) DATA.save(server);
            if (SONGS != null) SONGS.save(server);
            // After this, onSentOut returns early until the next server start loads DATA again.
            DATA = null;
        });
        // Each joining player is sent the petting preferences over the connection's player.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> CompanionNetworking.sendPettingPreferences(handler.field_14140));
        CobblemonEvents.POKEMON_SENT_POST.subscribe(event -> {
            onSentOut(event.getPokemonEntity());
            // Cobblemon subscribers are Kotlin functions that return Unit, hence Unit.INSTANCE.
            return Unit.INSTANCE;
        });
    }

    /**
     * A Pokémon sent out shows its contest aura once; the first party slot also bursts the crown
     * aura of an owner who wears the Shiny Crown.
     */
    private static void onSentOut(PokemonEntity entity) {
        // Each of these can be missing, for example while no server data is loaded, and in that
        // case no effect is shown.
        if (DATA == null || entity == null || entity.getPokemon() == null) return;
        Pokemon pokemon = entity.getPokemon();
        PokemonBondState state = DATA.findPokemon(pokemon.getUuid());
        // A Pokémon with no stored bond state gets no particles at all, not even the crown burst.
        if (state == null) return;
        ContestParticles.burstOnSendOut(entity, state);
        class_3222 owner = pokemon.getOwnerPlayer();
        if (owner != null && PokemonUtil.partySlotOf(owner, pokemon) == 1 && ShinyCrownAuraSystem.isWearingCrown(owner)) {
            ContestParticles.burstPlayerCrownAura(owner, state);
        }
    }

    public static Path configFile() {
        return FabricLoader.getInstance().getConfigDir().resolve(MOD_ID + ".json");
    }

    /**
     * Writes CONFIG to config/companion_bonds.json; false when the file cannot be written.
     */
    public static boolean saveConfig() {
        // The result is ignored during startup, so a config folder that cannot be written does not
        // stop the mod from loading.
        return writeJson(configFile(), CONFIG, "config");
    }

    /**
     * Reads the config file; defaults when it is absent or unreadable.
     */
    public static void reloadConfig() {
        CompanionConfig loaded = readJson(configFile(), CompanionConfig.class, "config");
        // Missing, empty or malformed files all come back as null here, and each case falls back
        // to a fresh default config.
        CONFIG = loaded == null ? new CompanionConfig() : loaded;
    }

    /** Writes the value as pretty JSON, creating the folder; false, logged, when that fails. */
    public static boolean writeJson(Path file, Object value, String what) {
        try {
            // This creates any missing parent folders and does nothing when they already exist.
            Files.createDirectories(file.getParent());
            // Opening the writer truncates any existing file, so a write that fails partway can
            // leave the file incomplete.
            try (Writer writer = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
                GSON.toJson(value, writer);
            }
            return true;
        } catch (IOException | RuntimeException e) {
            LOGGER.error("Could not save {} to {}", what, file, e);
            return false;
        }
    }

    /** The file read as JSON; null when it is missing, empty or unreadable (the last is logged). */
    public static <T> T readJson(Path file, Class<T> type, String what) {
        // A missing file is an expected first-start case, so it returns null without logging.
        if (!Files.isRegularFile(file)) return null;
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            return GSON.fromJson(reader, type);
        } catch (IOException | RuntimeException e) {
            LOGGER.error("Could not read {} from {}", what, file, e);
            return null;
        }
    }
}
