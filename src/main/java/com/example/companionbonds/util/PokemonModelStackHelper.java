package com.example.companionbonds.util;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.item.PokemonItem;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.Locale;
import java.util.Set;

import net.minecraft.class_1799;

import org.joml.Vector4f;

public final class PokemonModelStackHelper {
    private PokemonModelStackHelper() {}

    /**
     * The Cobblemon model item of the species with that name, or the empty stack. Species ids are
     * the name in lower case with letters and digits only, so "Mr. Mime" finds mrmime.
     */
    public static class_1799 createNamedModel(String name) {
        String id = name == null ? "" : name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]", "");
        Species species = id.isEmpty() ? null : PokemonSpecies.INSTANCE.getByName(id);
        return species == null ? class_1799.field_8037 : PokemonItem.from(species, Set.of(), 1, new Vector4f(1.0F, 1.0F, 1.0F, 1.0F));
    }
}
