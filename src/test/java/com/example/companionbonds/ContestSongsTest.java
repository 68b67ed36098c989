/*
 * Exercises the Contest song editor and the practice minigame through commands, keys and clicks,
 * and checks what reaches the world's song file, the Pokémon's stats and the chat. Saves arrive as
 * SaveContestSongPayload and can be refused by a library-wide cooldown, a per-player cooldown,
 * song ownership, a per-player limit or a library cap. Short sleeps let those cooldowns lapse
 * between saves. Practice results arrive as ContestMinigameResultPayload and count once, for the
 * practice that a command started.
 */
package com.example.companionbonds;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.pokemon.Pokemon;
import com.example.companionbonds.client.ContestMinigameScreen;
import com.example.companionbonds.client.ContestSongEditorScreen;
import com.example.companionbonds.contest.ContestSong;
import com.example.companionbonds.contest.ContestSongStore;
import com.example.companionbonds.data.PokemonBondState;
import com.example.companionbonds.network.ContestMinigameResultPayload;
import com.example.companionbonds.network.OpenContestMinigamePayload;
import com.example.companionbonds.network.SaveContestSongPayload;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import org.lwjgl.glfw.GLFW;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;
import standin.ScreenDriver;

/** /contest songs and its editor, /contest <slot> practice and the result it sends. */
class ContestSongsTest {
    // On the 480x270 editor: the name and notes fields, beat +, sound, instrument and Save.
    private static final int FIELD_X = 300, NAME_Y = 64, NOTES_Y = 168;
    /**
     * The beat plus button, the sound toggle and the instrument button, each on its own row.
     */
    private static final int BEAT_PLUS_X = 335, BEAT_Y = 90, SOUND_X = 269, SOUND_Y = 116, INSTRUMENT_X = 294, INSTRUMENT_Y = 142;
    /**
     * The Save button near the lower right.
     */
    private static final int SAVE_X = 428, SAVE_Y = 229;

    @TempDir
    static Path run;
    /**
     * Ash's party: Eevee in slot 1, Pikachu in slot 2.
     */
    static class_3222 ash;
    static Pokemon eevee;
    static Pokemon pikachu;

    @BeforeAll
    static void boot() {
        Host.boot(run);
        ash = Host.join("Ash");
        eevee = Host.givePokemon(ash, "Eevee", "normal", null);
        pikachu = Host.givePokemon(ash, "Pikachu", "electric", null);
    }

    @Test
    void theEditorSavesATypedSongIntoTheWorldLibrary() throws Exception {
        // A 300 ms pause, as in the refusal test, so no earlier save's cooldown is still running
        // when this one saves.
        Thread.sleep(300);
        Host.runCommand(ash, "contest songs");
        assertInstanceOf(ContestSongEditorScreen.class, Host.screen());
        Host.writeScreen(Path.of("target", "screens", "contest-songs.png"));

        Host.click(FIELD_X, NAME_Y);
        // 40 backspaces empty the name field before the new name is typed.
        for (int i = 0; i < 40; i++) Host.key(GLFW.GLFW_KEY_BACKSPACE);
        ScreenDriver.type(Host.screen(), "Evening Song");
        Host.click(FIELD_X, NOTES_Y);
        // 100 backspaces for the longer notes field.
        for (int i = 0; i < 100; i++) Host.key(GLFW.GLFW_KEY_BACKSPACE);
        // The trailing x is dropped on save, leaving 12 - 14 16.
        ScreenDriver.type(Host.screen(), "12 - 14 16x");
        // Two beat steps, then one click each on sound and instrument, give the 320 ms, sound off
        // and bell checked below.
        Host.click(BEAT_PLUS_X, BEAT_Y);
        Host.click(BEAT_PLUS_X, BEAT_Y);
        Host.click(SOUND_X, SOUND_Y);
        Host.click(INSTRUMENT_X, INSTRUMENT_Y);
        Host.writeScreen(Path.of("target", "screens", "contest-songs-edited.png"));
        Host.click(SAVE_X, SAVE_Y);

        assertTrue(chat(ash).contains("Saved Contest song: Evening Song"));
        JsonObject song = savedSong("Evening Song");
        assertEquals(320, song.get("beatMs").getAsInt());
        assertFalse(song.get("soundEnabled").getAsBoolean());
        assertEquals("bell", song.get("instrument").getAsString());
        assertEquals("12 - 14 16", song.get("notes").getAsString());
        assertEquals("Ash", song.get("creatorName").getAsString());
        assertNotNull(savedSong("Meadow Stroll"), "the defaults are saved with it");
    }

    @Test
    void practisingWithSpaceOnTheNotesRaisesTheStatAndEarnsTheMemoryRibbon() throws Exception {
        // Eevee is sent out, and the recorded sounds are cleared so only the minigame's sounds are
        // counted.
        Host.sendOut(eevee);
        class_310.method_1551().field_1687.standinSounds.clear();
        // Slot 1, the stat cute and the song named Contest Fanfare.
        Host.runCommand(ash, "contest 1 practice cute Contest Fanfare");
        assertInstanceOf(ContestMinigameScreen.class, Host.screen());

        // 250 ms a beat is five ticks; every note but the one on beat 6 is hit, the first twice.
        String[] beats = "7 - 12 - 16 - 19 19 - 16 19 - - 24".split(" ");
        for (int beat = 0; beat < beats.length; beat++) {
            if (!beats[beat].equals("-") && beat != 6) Host.key(GLFW.GLFW_KEY_SPACE);
            if (beat == 0) Host.key(GLFW.GLFW_KEY_SPACE);
            if (beat == 8) Host.writeScreen(Path.of("target", "screens", "contest-practice.png"));
            // Five ticks for each 250 ms beat.
            Host.tick(5);
        }
        // One more tick after the last beat before the results are read.
        Host.tick(1);
        Host.writeScreen(Path.of("target", "screens", "contest-practice-done.png"));

        PokemonBondState state = CompanionBonds.DATA.pokemon(eevee.getUuid());
        // 7 / 8 × 10 = 8.75, which rounds to 9.
        assertEquals(9, state.cute, "round(7 / 8 x 10)");
        assertTrue(state.contestMemoryRibbon);
        assertTrue(chat(ash).contains("Eevee practised Cute: 7 of 8 notes hit, +9."));
        assertEquals(8, class_310.method_1551().field_1687.standinSounds.stream()
                .filter(sound -> sound.sound().toString().equals("minecraft:block.note_block.bell")).count());
    }

    @Test
    void savesAreRefusedForOthersSongsFullLibrariesAndWithinTheCooldowns() throws Exception {
        // Four fresh players, so each starts with no songs and no cooldown of their own.
        class_3222 brock = Host.join("Brock");
        class_3222 gary = Host.join("Gary");
        class_3222 misty = Host.join("Misty");
        class_3222 tracey = Host.join("Tracey");
        Thread.sleep(300);
        save(brock, "Brock's Tune", 400);
        assertTrue(chat(brock).contains("Saved Contest song: Brock's Tune"));
        // Gary saves right after Brock and the library-wide cooldown refuses him; Brock's next
        // save runs into his own cooldown.
        save(gary, "Gary's Tune", 400);
        assertTrue(chat(gary).contains("The Contest song library is busy; please save again in a moment."));
        save(brock, "Brock's Other Tune", 400);
        assertTrue(chat(brock).contains("Please wait a moment before saving that Contest song again."));

        Thread.sleep(300);
        // After the pause Gary uses Brock's song name in lower case. It matches Brock's song, so
        // names compare without case, and ownership refuses the change.
        save(gary, "brock's tune", 600);
        assertTrue(chat(gary).contains("Only Brock or an admin can save changes to that Contest song."));
        // Brock's beat stays at 400, and Gary's first, refused tune was never stored.
        assertEquals(400, CompanionBonds.SONGS.find("Brock's Tune").orElseThrow().beatMs);
        assertTrue(CompanionBonds.SONGS.find("Gary's Tune").isEmpty());

        try {
            // 24 songs go straight into the store for Misty, past the cooldowns, and fill her
            // per-player limit, so a 25th sent as a save is refused.
            for (int i = 0; i < 24; i++) CompanionBonds.SONGS.saveSong(song("Misty " + i, misty.method_5667()));
            Thread.sleep(300);
            save(misty, "Misty 24", 300);
            assertTrue(chat(misty).contains("You have reached the per-player Contest song limit. Remove one of your songs before adding another."));
            // Songs from random creators fill the library up to 128; the loop index only names
            // them.
            for (int i = 0; CompanionBonds.SONGS.songCount() < 128; i++) CompanionBonds.SONGS.saveSong(song("Oak " + i, UUID.randomUUID()));
            Thread.sleep(300);
            save(tracey, "Tracey's Tune", 300);
            assertTrue(chat(tracey).contains("This server's Contest song library is full. Ask an admin to remove an unused song."));
            assertEquals(128, CompanionBonds.SONGS.songCount());
        } finally {
            // Reloads the store in finally, so the filled library does not carry into other tests
            // even when an assertion fails.
            CompanionBonds.SONGS = ContestSongStore.load(Host.server());
        }
    }

    @Test
    void practiceCommandsAndResultsOutsideThePendingPracticeAreRefused() {
        class_310.method_1551().method_1507(null);
        ServerPlayNetworking.standinSent(ash).clear();
        // Each command fails for its own reason: slot 3 is empty, slot 7 is out of range, shiny is
        // not a stat, and the song does not exist. Each must add a chat line.
        for (String line : new String[] {"contest 3 practice cool", "contest 7 practice cool", "contest 2 practice shiny", "contest 2 practice cool No Such Song"}) {
            int before = ash.standinChat.size();
            Host.runCommand(ash, line);
            assertTrue(ash.standinChat.size() > before, line);
        }
        assertTrue(chat(ash).contains("There is no Pokémon in party slot 3."));
        assertTrue(chat(ash).contains("There is no Contest song named No Such Song."));
        assertNull(Host.screen());
        // None of these may start a minigame.
        assertTrue(ServerPlayNetworking.standinSent(ash).stream().noneMatch(OpenContestMinigamePayload.class::isInstance));

        PokemonBondState state = CompanionBonds.DATA.pokemon(pikachu.getUuid());
        // No practice has started yet, so this result is refused.
        result(2, "smart", 1, 12);
        // Practice starts and Escape closes its screen; a result sent at once is still refused,
        // while the same result after the wait below is accepted.
        Host.runCommand(ash, "contest 2 practice smart Meadow Stroll");
        Host.key(GLFW.GLFW_KEY_ESCAPE);
        result(2, "smart", 6, 12);
        // After 96 ticks three results are still refused: 13 hits of 12 notes, a wrong stat and a
        // wrong slot.
        Host.tick(96);
        result(2, "smart", 13, 12);
        result(2, "cool", 6, 12);
        result(3, "smart", 6, 12);
        assertEquals(0, state.smart);
        assertFalse(state.contestMemoryRibbon);
        // Five refusal lines: splitting on the message gives one more piece than there are
        // matches.
        assertEquals(5, chat(ash).split("That practice result was not accepted.", -1).length - 1);

        // The matching result now counts: 6 of 12 is half, half of 10 is 5, and the ribbon is
        // earned.
        result(2, "smart", 6, 12);
        assertEquals(5, state.smart, "6 of 12 notes, half of 10");
        assertTrue(state.contestMemoryRibbon);
        // Sending the same result again changes nothing.
        result(2, "smart", 6, 12);
        assertEquals(5, state.smart, "the practice was settled once");
    }

    private static void save(class_3222 player, String name, int beatMs) {
        // Delivered to the server as if that player sent it, with fixed sound, instrument and
        // notes; a tick lets the server handle it.
        ServerPlayNetworking.standinDeliver(player, new SaveContestSongPayload(name, beatMs, true, "flute", "1 2 3"));
        Host.tick(1);
    }

    private static void result(int slot, String stat, int hits, int notes) {
        // Sent from the client and handled after one tick.
        ClientPlayNetworking.send(new ContestMinigameResultPayload(slot, stat, hits, notes));
        Host.tick(1);
    }

    private static ContestSong song(String name, UUID creator) {
        ContestSong song = new ContestSong(name, 300, true, "harp", "1 2");
        // The creator set here is what the per-player limit counts, as Misty's refused save shows.
        song.setCreator(creator.toString(), name);
        return song;
    }

    private static String chat(class_3222 player) {
        StringBuilder all = new StringBuilder();
        // Chat lines are joined with newlines so contains and split can search across all of them.
        for (class_2561 line : player.standinChat) all.append(line.getString()).append('\n');
        return all.toString();
    }

    private static JsonObject savedSong(String name) throws Exception {
        // Reads the song file in the world folder, not the in-memory store.
        JsonObject store = JsonParser.parseString(Files.readString(run.resolve("world/companion_bonds/contest_songs.json"))).getAsJsonObject();
        for (JsonElement song : store.getAsJsonArray("songs")) {
            if (song.getAsJsonObject().get("name").getAsString().equals(name)) return song.getAsJsonObject();
        }
        // null when no song has exactly that name.
        return null;
    }
}
