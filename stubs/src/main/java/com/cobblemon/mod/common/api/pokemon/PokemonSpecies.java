// Stand-in for Cobblemon's PokemonSpecies registry (Kotlin object: PokemonSpecies.INSTANCE), for the stand-in host in stubs/.
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.pokemon.Species;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The species the host created, by id path: the name in lower case, letters and digits only ("Mr. Mime" is mrmime). */
public final class PokemonSpecies {
    public static final PokemonSpecies INSTANCE = new PokemonSpecies();

    private final Map<String, Species> species = new ConcurrentHashMap<>();

    private PokemonSpecies() {
    }

    /** getByName: the species with the id cobblemon:<name>, or null */
    public Species getByName(String name) {
        return species.get(name);
    }

    public void standinAdd(Species added) {
        species.put(added.getName().toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]", ""), added);
    }
}
