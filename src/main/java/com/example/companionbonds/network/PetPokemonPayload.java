/*
 * Carries one Pokémon UUID under the "pet_pokemon" id, written and read back by the buffer's UUID
 * calls; TYPE, CODEC and method_56479 follow the same pattern as the other records in this
 * package.
 */
package com.example.companionbonds.network;

import com.example.companionbonds.CompanionBonds;

import java.util.UUID;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record PetPokemonPayload(UUID pokemonUuid) implements class_8710 {
    public static final class_8710.class_9154<PetPokemonPayload> TYPE = new class_8710.class_9154<>(CompanionBonds.id("pet_pokemon"));
    public static final class_9139<class_9129, PetPokemonPayload> CODEC = class_8710.method_56484(PetPokemonPayload::write, PetPokemonPayload::new);

    private PetPokemonPayload(class_9129 buf) {
        this(buf.method_10790());
    }

    private void write(class_9129 buf) {
        buf.method_10797(this.pokemonUuid);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
