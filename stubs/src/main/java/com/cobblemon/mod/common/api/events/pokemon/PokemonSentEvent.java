// Stand-in for Cobblemon's PokemonSentEvent (Post only), for the stand-in host in stubs/.
package com.cobblemon.mod.common.api.events.pokemon;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

public interface PokemonSentEvent {
    Pokemon getPokemon();

    final class Post implements PokemonSentEvent {
        private final Pokemon pokemon;
        private final PokemonEntity pokemonEntity;

        public Post(Pokemon pokemon, PokemonEntity pokemonEntity) {
            this.pokemon = pokemon;
            this.pokemonEntity = pokemonEntity;
        }

        @Override
        public Pokemon getPokemon() {
            return pokemon;
        }

        public PokemonEntity getPokemonEntity() {
            return pokemonEntity;
        }
    }
}
