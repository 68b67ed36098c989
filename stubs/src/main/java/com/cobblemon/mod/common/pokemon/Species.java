// Stand-in for Cobblemon's Species, for the stand-in host in stubs/.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.types.ElementalType;

import net.minecraft.class_2561;
import net.minecraft.class_5250;

public final class Species {
    private final String name;
    private final ElementalType primaryType;
    private final ElementalType secondaryType;

    /**
     * Stub-only constructor: a species by name, e.g. "Eevee", with its types (secondary may be null);
     * PokemonSpecies knows it from then on.
     */
    public Species(String name, ElementalType primaryType, ElementalType secondaryType) {
        this.name = name;
        this.primaryType = primaryType;
        this.secondaryType = secondaryType;
        PokemonSpecies.INSTANCE.standinAdd(this);
    }

    public String getName() {
        return name;
    }

    /** The species name as text; the stand-in has no Cobblemon lang file, so it is the name itself. */
    public class_5250 getTranslatedName() {
        return class_2561.method_43470(name);
    }

    public ElementalType getPrimaryType() {
        return primaryType;
    }

    public ElementalType getSecondaryType() {
        return secondaryType;
    }
}
