// Stand-in for Cobblemon's PlayerPartyStore, for the stand-in host in stubs/.
package com.cobblemon.mod.common.api.storage.party;

import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;

/** Six nullable slots belonging to one player. */
public class PlayerPartyStore {
    private final UUID playerUUID;
    private final Pokemon[] slots = new Pokemon[6];
    private MinecraftServer server;

    public PlayerPartyStore(UUID playerUUID) {
        this.playerUUID = playerUUID;
    }

    public UUID getPlayerUUID() {
        return playerUUID;
    }

    /** The Pokémon in the slot (0..5), or null when the slot is empty or out of range. */
    public Pokemon get(int slot) {
        return slot >= 0 && slot < slots.length ? slots[slot] : null;
    }

    public void set(int slot, Pokemon pokemon) {
        if (slot < 0 || slot >= slots.length) {
            throw new IllegalArgumentException("Slot position is out of bounds");
        }
        Pokemon previous = slots[slot];
        if (previous != null && previous != pokemon) {
            previous.standinSetStore(null);
        }
        slots[slot] = pokemon;
        pokemon.standinSetStore(this);
    }

    /** Puts the Pokémon in the first free slot; false when the party is full (the stand-in has no PC). */
    public boolean add(Pokemon pokemon) {
        for (int slot = 0; slot < slots.length; slot++) {
            if (slots[slot] == null) {
                set(slot, pokemon);
                return true;
            }
        }
        return false;
    }

    /** Stub-only: the server whose player list finds the owner (set whenever the party is looked up). */
    public void standinSetServer(MinecraftServer server) {
        this.server = server;
    }

    public MinecraftServer standinServer() {
        return server;
    }
}
