/*
 * Checks the config menu that a command opens. At permission level 3 its clicks edit options that
 * reach the saved JSON file; below level 3 it sends nothing and the server refuses direct updates.
 * ConfigMenuSpec.apply is also checked as it parses, rejects or clamps values. Every test starts
 * from a fresh default config written to disk, because the file and CompanionBonds.CONFIG are
 * shared across tests.
 */
package com.example.companionbonds;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.companionbonds.client.ConfigMenuScreen;
import com.example.companionbonds.config.CompanionConfig;
import com.example.companionbonds.config.ConfigMenuSpec;
import com.example.companionbonds.network.PettingPreferencesPayload;
import com.example.companionbonds.network.UpdateConfigValuePayload;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_437;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

import standin.Host;
import standin.ScreenDriver;

/** /companionbonds config, the menu it opens and the edits it sends. */
class ConfigMenuTest {
    // On the 480x270 screen: the third category row, and in the options beside it the first
    // row's plus button and the second row's ON/OFF switch.
    private static final int VISUALS_X = 60, VISUALS_Y = 100;
    /**
     * The column of the plus button, and the first option row.
     */
    private static final int FIRST_PLUS_X = 421, FIRST_ROW_CONTROL_Y = 67;
    /**
     * The column of the ON/OFF switch, and the second option row, 30 pixels below the first.
     */
    private static final int SECOND_SWITCH_X = 399, SECOND_ROW_CONTROL_Y = 97;

    @TempDir
    static Path run;
    static class_3222 player;

    @BeforeAll
    static void boot() {
        Host.boot(run);
        player = Host.join("Misty");
    }

    @BeforeEach
    void defaults() {
        // A new default config replaces any earlier test's edits, and saving rewrites the file, so
        // file checks start from the defaults.
        CompanionBonds.CONFIG = new CompanionConfig();
        CompanionBonds.saveConfig();
    }

    @Test
    void anOperatorTurnsASwitchAndANumberAndTheFileHoldsThem() throws Exception {
        // Level 3 is enough for the menu to send edits; the read-only test uses level 0.
        player.standinSetPermissionLevel(3);
        Host.runCommand(player, "companionbonds config");
        class_437 menu = Host.screen();
        assertInstanceOf(ConfigMenuScreen.class, menu);
        // Creates the screenshot folder, which may not exist yet.
        Files.createDirectories(Path.of("target", "screens"));
        Host.writeScreen(Path.of("target", "screens", "config-menu.png"));

        // Cleared so the check below sees only payloads caused by these clicks.
        ServerPlayNetworking.standinSent(player).clear();
        // The Visuals category first, then its second row's switch, then its first row's plus.
        Host.click(VISUALS_X, VISUALS_Y);
        Host.click(SECOND_SWITCH_X, SECOND_ROW_CONTROL_Y);
        Host.click(FIRST_PLUS_X, FIRST_ROW_CONTROL_Y);

        // Reads the file, not the in-memory config, to show that the edits were saved.
        JsonObject visuals = savedConfig().getAsJsonObject("visuals");
        assertFalse(visuals.get("heartParticles").getAsBoolean());
        // A single plus step leaves intensity at 1.1, compared with a small tolerance for floating
        // point.
        assertEquals(1.1, visuals.get("particleIntensity").getAsDouble(), 1.0E-9);
        // An edit also sends the player a PettingPreferencesPayload.
        assertTrue(ServerPlayNetworking.standinSent(player).stream().anyMatch(PettingPreferencesPayload.class::isInstance));
        assertSame(menu, Host.screen(), "the open menu is reloaded in place");
        Host.writeScreen(Path.of("target", "screens", "config-menu-edited.png"));
    }

    @Test
    void theWheelScrollsTheCategoryListAwayFromTheSelectedCategory() throws Exception {
        player.standinSetPermissionLevel(3);
        Host.runCommand(player, "companionbonds config");
        // 200 pixels tall, five of the eight category rows show, from (33, 49) 107 wide.
        Host.screen().method_25423(class_310.method_1551(), 480, 200);
        // Three wheel steps down over the category list move it three rows, so the fifth row shown
        // becomes the eighth category.
        for (int i = 0; i < 3; i++) ScreenDriver.scroll(Host.screen(), 60, 100, -1.0);
        Host.writeScreen(Path.of("target", "screens", "config-menu-scrolled.png"));
        // 49 + 4 + 4 × 20 + 5 = 138: the list top, then 4, then four rows of 20 pixels and 5 more,
        // which lands inside the fifth row shown.
        Host.click(60, 49 + 4 + 4 * 20 + 5);
        // The check below sees the bracelet option turned off after two Enter presses, which holds
        // only if the click picked the eighth category.
        Host.key(GLFW.GLFW_KEY_ENTER);
        Host.key(GLFW.GLFW_KEY_ENTER);
        assertFalse(CompanionBonds.CONFIG.bracelet.enableFriendshipBracelet, "the fifth row shown is the eighth category");
        Host.key(GLFW.GLFW_KEY_ESCAPE);
    }

    @Test
    void belowLevelThreeTheMenuIsReadOnlyAndUpdatesAreRefused() throws Exception {
        // Level 0: the menu still opens, but read-only.
        player.standinSetPermissionLevel(0);
        Host.runCommand(player, "companionbonds config");
        assertInstanceOf(ConfigMenuScreen.class, Host.screen());
        // File contents before any attempt, compared with the file at the end.
        String before = Files.readString(configFile());
        // The client's outgoing list is cleared so the check sees only what the clicks below send.
        ClientPlayNetworking.standinSent().clear();
        Host.click(VISUALS_X, VISUALS_Y);
        Host.click(SECOND_SWITCH_X, SECOND_ROW_CONTROL_Y);
        assertTrue(ClientPlayNetworking.standinSent().isEmpty(), "a read-only menu sends nothing");

        boolean sparkles = CompanionBonds.CONFIG.visuals.sparkleParticles;
        // Skips the menu and sends the update as a client would, asking to flip sparkleParticles.
        ClientPlayNetworking.send(new UpdateConfigValuePayload("visuals.sparkleParticles", Boolean.toString(!sparkles)));
        // One tick lets the server handle the packet before the checks.
        Host.tick(1);
        assertEquals(sparkles, CompanionBonds.CONFIG.visuals.sparkleParticles);
        assertEquals(before, Files.readString(configFile()));
    }

    @Test
    void applyRefusesUnknownKeysAndBadValuesAndClampsNumbers() {
        // Refused: a key that does not exist, a number that does not parse, NaN, and a boolean
        // written as yes, while TRUE is accepted below.
        assertFalse(ConfigMenuSpec.apply("visuals.noSuchOption", "1"));
        assertFalse(ConfigMenuSpec.apply("visuals.particleIntensity", "lots"));
        assertFalse(ConfigMenuSpec.apply("visuals.particleIntensity", "NaN"));
        assertFalse(ConfigMenuSpec.apply("visuals.heartParticles", "yes"));
        // 99 is accepted but clamped to 3.0.
        assertTrue(ConfigMenuSpec.apply("visuals.particleIntensity", "99"));
        assertEquals(3.0, CompanionBonds.CONFIG.visuals.particleIntensity);
        // A value of 1 is raised to 5.
        assertTrue(ConfigMenuSpec.apply("friendship.pettingGainIntervalTicks", "1"));
        assertEquals(5, CompanionBonds.CONFIG.friendship.pettingGainIntervalTicks);
        // 2.6 sent to an integer option rounds to 3.
        assertTrue(ConfigMenuSpec.apply("friendship.walkingGain", "2.6"));
        assertEquals(3, CompanionBonds.CONFIG.friendship.walkingGain);
        assertTrue(ConfigMenuSpec.apply("bracelet.consumeOnUse", "TRUE"));
        assertTrue(CompanionBonds.CONFIG.bracelet.consumeOnUse);
        // serialize writes the key, category and label separated by tabs, with more fields after
        // them.
        assertTrue(ConfigMenuSpec.serialize(CompanionBonds.CONFIG).contains("visuals.particleIntensity\tVisuals\tParticle intensity\t"));
    }

    private static Path configFile() {
        // Where the saved config is read, under the run directory.
        return run.resolve("config/companion_bonds.json");
    }

    private static JsonObject savedConfig() throws Exception {
        return JsonParser.parseString(Files.readString(configFile())).getAsJsonObject();
    }
}
