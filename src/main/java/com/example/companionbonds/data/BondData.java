package com.example.companionbonds.data;

import com.example.companionbonds.CompanionBonds;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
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
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private Map<UUID, PokemonBondState> pokemon = new LinkedHashMap<>();
    private Map<UUID, PlayerBondState> players = new LinkedHashMap<>();

    public PokemonBondState pokemon(UUID uuid) {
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
        writeJson(file(server), this, "bond data");
    }

    /** Writes the value as pretty JSON, creating the folder; a failure is logged. */
    public static void writeJson(Path file, Object value, String what) {
        try {
            Files.createDirectories(file.getParent());
            try (Writer writer = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
                GSON.toJson(value, writer);
            }
        } catch (IOException | RuntimeException e) {
            CompanionBonds.LOGGER.error("Could not save {} to {}", what, file, e);
        }
    }

    /**
     * A missing file starts empty data; an unreadable one is logged and also starts empty.
     */
    public static BondData load(MinecraftServer server) {
        Path file = file(server);
        if (!Files.isRegularFile(file)) return new BondData();
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            BondData data = GSON.fromJson(reader, BondData.class);
            if (data == null) return new BondData();
            if (data.pokemon == null) data.pokemon = new LinkedHashMap<>();
            if (data.players == null) data.players = new LinkedHashMap<>();
            return data;
        } catch (IOException | RuntimeException e) {
            CompanionBonds.LOGGER.error("Could not read bond data from {}", file, e);
            return new BondData();
        }
    }
}
