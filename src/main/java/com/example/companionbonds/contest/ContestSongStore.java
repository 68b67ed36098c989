package com.example.companionbonds.contest;

import com.example.companionbonds.CompanionBonds;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_5218;
import net.minecraft.server.MinecraftServer;

/**
 * The server's library of practice songs, saved as JSON in the world folder under
 * companion_bonds/contest_songs.json.
 */
public final class ContestSongStore {
    private List<ContestSong> songs = new ArrayList<>();

    public static Path file(MinecraftServer server) {
        return server.method_27050(class_5218.field_24188).resolve("companion_bonds").resolve("contest_songs.json");
    }

    /** A missing or unreadable file starts with the default songs only. */
    public static ContestSongStore load(MinecraftServer server) {
        ContestSongStore store = CompanionBonds.readJson(file(server), ContestSongStore.class, "Contest songs");
        if (store == null) store = new ContestSongStore();
        if (store.songs == null) store.songs = new ArrayList<>();
        store.songs.removeIf(song -> song == null || song.name == null || song.notes == null);
        store.repairDefaults();
        return store;
    }

    public void save(MinecraftServer server) {
        CompanionBonds.writeJson(file(server), this, "Contest songs");
    }

    /** Puts back either default song that is missing by name. */
    public void repairDefaults() {
        if (find("Meadow Stroll").isEmpty()) songs.add(0, new ContestSong("Meadow Stroll", 300, true, "harp", "12 14 16 17 19 - 19 - 21 19 17 16 14 - 12 -"));
        if (find("Contest Fanfare").isEmpty()) songs.add(1, new ContestSong("Contest Fanfare", 250, true, "bell", "7 - 12 - 16 - 19 19 - 16 19 - - 24"));
    }

    public Optional<ContestSong> find(String name) {
        if (name == null) return Optional.empty();
        String key = name.trim().toLowerCase(Locale.ROOT);
        return songs.stream().filter(song -> song.name.toLowerCase(Locale.ROOT).equals(key)).findFirst();
    }

    /** Replaces the song of the same name in place, or adds it at the end. */
    public void saveSong(ContestSong song) {
        Optional<ContestSong> existing = find(song.name);
        if (existing.isPresent()) songs.set(songs.indexOf(existing.get()), song);
        else songs.add(song);
    }

    public int songCount() {
        return songs.size();
    }

    public long countCreatedBy(UUID uuid) {
        return songs.stream().filter(song -> song.isCreatedBy(uuid)).count();
    }

    public ContestSong first() {
        return songs.get(0);
    }

    /** One line per song for the editor: name, beat, sound, instrument, notes, creator, tab separated. */
    public String editorLines() {
        List<String> lines = new ArrayList<>();
        for (ContestSong song : songs) {
            lines.add(String.join("\t", song.name, Integer.toString(song.beatMs), Boolean.toString(song.soundEnabled), song.instrument, song.notes, song.creatorLabel()));
        }
        return String.join("\n", lines);
    }
}
