// Stand-in for Cobblemon's PokemonItem (the cobblemon:pokemon_model item), for the stand-in host in stubs/.
package com.cobblemon.mod.common.item;

import com.cobblemon.mod.common.pokemon.Species;

import java.util.Set;

import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

import org.joml.Vector4f;

public final class PokemonItem {
    private PokemonItem() {
    }

    /** from: a stack of the Pokémon model item; the stand-in's stacks carry no components, so no species or tint. */
    public static class_1799 from(Species species, Set<String> aspects, int count, Vector4f tint) {
        return new class_1799(class_7923.field_41178.method_10223(class_2960.method_60655("cobblemon", "pokemon_model")), count);
    }
}
