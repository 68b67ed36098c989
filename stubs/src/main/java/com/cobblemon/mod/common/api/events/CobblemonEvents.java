// Stand-in for Cobblemon's CobblemonEvents (the two events the mod uses), for the stand-in host in stubs/.
package com.cobblemon.mod.common.api.events;

import com.cobblemon.mod.common.api.events.pokemon.PokemonSentEvent;
import com.cobblemon.mod.common.api.events.pokemon.interaction.PokemonInteractionGUICreationEvent;
import com.cobblemon.mod.common.api.reactive.EventObservable;

public final class CobblemonEvents {
    /** Emitted when a sent-out Pokémon's entity is in the world (the stand-in: Pokemon.standinSendOut). */
    public static final EventObservable<PokemonSentEvent.Post> POKEMON_SENT_POST = new EventObservable<>();

    /** Client only: emitted while the interaction wheel for a Pokémon is built (the host emits it). */
    public static final EventObservable<PokemonInteractionGUICreationEvent> POKEMON_INTERACTION_GUI_CREATION = new EventObservable<>();

    private CobblemonEvents() {
    }
}
