/*
 * Boots the mod once into a temporary run directory with one joined player, then checks what
 * start-up, running and stopping leave behind. It covers the default config file on disk, the
 * registered command, the petting-preference round trip through the server and client receivers,
 * the periodic and stop-time saves of bond data, and the fallback when the config file cannot be
 * parsed. All three tests share the static host, player and directory, so config and bond data
 * carry from one test to the next.
 */
package com.example.companionbonds;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.pokemon.Pokemon;
import com.example.companionbonds.client.PettingClientState;
import com.example.companionbonds.data.PokemonBondState;
import com.example.companionbonds.network.PettingPreferencesPayload;
import com.example.companionbonds.network.TogglePettingPayload;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

/** The mod's start, as the game launches it from fabric.mod.json. */
class StartTest {
    /**
     * Static, so one directory serves the whole class; the host writes the config and world
     * folders under it.
     */
    @TempDir
    static Path run;
    /**
     * Reassigned after the restart in the save test, so later tests use a player joined to the new
     * server.
     */
    static class_3222 player;

    @BeforeAll
    static void boot() {
        Host.boot(run);
        player = Host.join("Ash");
    }

    @Test
    void bootWritesTheConfigAndRegistersCommandsPayloadsAndReceivers() throws Exception {
        // Reads the file from disk rather than CONFIG, so the check proves that boot wrote it; 384
        // is the default blocks per walking gain.
        JsonObject config = JsonParser.parseString(Files.readString(run.resolve("config/companion_bonds.json"))).getAsJsonObject();
        assertEquals(384.0, config.getAsJsonObject("friendship").get("walkingBlocksPerGain").getAsDouble());
        assertNotNull(Host.server().method_3734().method_9235().getRoot().getChild("companionbonds"));

        // Joining sent the petting preferences; a toggle from the client goes through the
        // server's receiver and comes back to the client's.
        assertTrue(ServerPlayNetworking.standinSent(player).stream().anyMatch(PettingPreferencesPayload.class::isInstance));
        // Petting starts allowed, so the first toggle below is expected to turn it off.
        assertTrue(PettingClientState.isPettingAllowed());
        // The same payload sent twice turns the setting off and then on again, so the server flips
        // it rather than setting a fixed value.
        ClientPlayNetworking.send(new TogglePettingPayload(1));
        // One tick lets the host carry the packet to the server receiver and the reply back to the
        // client receiver.
        Host.tick(1);
        assertTrue(CompanionBonds.DATA.player(player.method_5667()).pettingDisabled);
        assertFalse(PettingClientState.isPettingAllowed());
        ClientPlayNetworking.send(new TogglePettingPayload(1));
        Host.tick(1);
        assertTrue(PettingClientState.isPettingAllowed());
    }

    @Test
    void bondDataIsSavedEveryFiveMinutesAndAtStopAndReadAtTheNextStart() {
        Pokemon pokemon = Host.givePokemon(player, "Eevee", "normal", null);
        Host.sendOut(pokemon);
        // Walks 60 blocks; the check below needs only more than 40 of them to be counted.
        Host.walk(player, 1.0, 0.0, 60.0);
        PokemonBondState state = CompanionBonds.DATA.findPokemon(pokemon.getUuid());
        assertNotNull(state, "the server tick tracks the walk");
        assertEquals(player.method_5667(), state.ownerUuid);
        assertTrue(state.lifetimeDistance > 40.0);

        Path file = run.resolve("world/companion_bonds/bonds.json");
        // Nothing is on disk yet, so a file found in the loop comes from the periodic save and not
        // from boot.
        assertFalse(Files.exists(file));
        // 6000 ticks is five minutes at 20 ticks a second; the loop stops on the first tick the
        // file exists.
        for (int i = 0; i < 6_000 && !Files.exists(file); i++) Host.tick(1);
        assertTrue(Files.isRegularFile(file), "saved within 6000 ticks");

        // This walk comes after the periodic save, so a matching figure after the restart can only
        // have come from the save at stop.
        Host.walk(player, 1.0, 0.0, 20.0);
        double walked = state.lifetimeDistance;
        Host.stopServer();
        // Stopping clears the shared data, so the value read after the restart cannot be the same
        // object in memory.
        assertEquals(null, CompanionBonds.DATA);
        Host.startServer();
        UUID uuid = pokemon.getUuid();
        assertEquals(walked, CompanionBonds.DATA.findPokemon(uuid).lifetimeDistance, 1.0E-9);
        // Rejoins so the shared player belongs to the restarted server for the other tests.
        player = Host.join("Ash");
    }

    @Test
    void anUnreadableConfigFallsBackToDefaults() throws Exception {
        Path file = run.resolve("config/companion_bonds.json");
        Files.writeString(file, "{ not json");
        // Moved away from the default so that the reload visibly replaces it.
        CompanionBonds.CONFIG.friendship.pettingRange = 7.5;
        CompanionBonds.reloadConfig();
        // 4.0 is the default range, so the unreadable file produced a fresh default config instead
        // of failing.
        assertEquals(4.0, CompanionBonds.CONFIG.friendship.pettingRange);
        // Saving writes the defaults over the broken file; the next reload parses that file, so it
        // must give 4.0 again and discard the 6.0.
        assertTrue(CompanionBonds.saveConfig());
        CompanionBonds.CONFIG.friendship.pettingRange = 6.0;
        CompanionBonds.reloadConfig();
        assertEquals(4.0, CompanionBonds.CONFIG.friendship.pettingRange);
    }
}
