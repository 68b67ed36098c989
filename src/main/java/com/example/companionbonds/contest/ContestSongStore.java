package com.example.companionbonds.contest;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

// Filled by a later issue (GAPS 6.5).
public final class ContestSongStore {
    public static ContestSongStore load(MinecraftServer server) {
        return new ContestSongStore();
    }

    public void save(MinecraftServer server) {
    }

    public void repairDefaults() {
    }

    public Optional<ContestSong> find(String name) {
        return Optional.empty();
    }

    public void saveSong(ContestSong song) {
    }

    public int songCount() {
        return 0;
    }

    public long countCreatedBy(UUID uuid) {
        return 0L;
    }
}
