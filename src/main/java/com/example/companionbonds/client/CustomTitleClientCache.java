package com.example.companionbonds.client;

import com.example.companionbonds.network.CustomTitleSyncPayload;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The titles the server last sent for each Pokémon, read when a Pokémon's name is drawn.
 */
public final class CustomTitleClientCache {
    private static final Map<UUID, Entry> ENTRIES = new ConcurrentHashMap<>();

    private CustomTitleClientCache() {}

    public record Entry(String title, int color, String markId) {}

    /** A blank title removes the Pokémon's entry. */
    public static void update(CustomTitleSyncPayload payload) {
        if (payload == null || payload.pokemonUuid() == null) return;
        if (payload.title() == null || payload.title().isBlank()) {
            ENTRIES.remove(payload.pokemonUuid());
            return;
        }
        ENTRIES.put(payload.pokemonUuid(), new Entry(payload.title(), payload.color(), payload.markId()));
    }

    public static Entry get(UUID pokemonUuid) {
        return pokemonUuid == null ? null : ENTRIES.get(pokemonUuid);
    }
}
