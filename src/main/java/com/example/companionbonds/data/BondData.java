/*
 * Holds one world's bond state as two UUID-keyed maps, one for Pokémon and one for players, and
 * reads and writes both as a single JSON file in the world folder. The methods that create entries
 * on demand store them in the same maps that save writes out. A state made through pokemon or
 * player is therefore kept on the next save.
 */
package com.example.companionbonds.data;

import com.example.companionbonds.CompanionBonds;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_5218;
import net.minecraft.server.MinecraftServer;

/**
 * All bond data of one world, saved as JSON in the world folder under companion_bonds/bonds.json.
 */
public final class BondData {
    private Map<UUID, PokemonBondState> pokemon = new LinkedHashMap<>();
    private Map<UUID, PlayerBondState> players = new LinkedHashMap<>();

    public PokemonBondState pokemon(UUID uuid) {
        // Creates and stores a blank state the first time a UUID is requested; findPokemon below
        // never creates one.
        return pokemon.computeIfAbsent(uuid, ignored -> new PokemonBondState());
    }

    public PokemonBondState findPokemon(UUID uuid) {
        return uuid == null ? null : pokemon.get(uuid);
    }

    public PlayerBondState player(UUID uuid) {
        return players.computeIfAbsent(uuid, ignored -> new PlayerBondState());
    }

    public static Path file(MinecraftServer server) {
        return server.method_27050(class_5218.field_24188).resolve("companion_bonds").resolve("bonds.json");
    }

    public void save(MinecraftServer server) {
        CompanionBonds.writeJson(file(server), this, "bond data");
    }

    /**
     * A missing file starts empty data; an unreadable one is logged and also starts empty.
     */
    public static BondData load(MinecraftServer server) {
        BondData data = CompanionBonds.readJson(file(server), BondData.class, "bond data");
        if (data == null) return new BondData();
        // JSON without one of the fields can leave its map null, so both are replaced before any
        // lookup.
        if (data.pokemon == null) data.pokemon = new LinkedHashMap<>();
        if (data.players == null) data.players = new LinkedHashMap<>();
        return data;
    }
}
