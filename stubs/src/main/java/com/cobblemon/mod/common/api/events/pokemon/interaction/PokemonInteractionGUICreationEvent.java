// Stand-in for Cobblemon's PokemonInteractionGUICreationEvent, for the stand-in host in stubs/.
package com.cobblemon.mod.common.api.events.pokemon.interaction;

import com.cobblemon.mod.common.client.gui.interact.wheel.InteractWheelOption;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/** The wheel being built for one Pokémon; options are kept in the order they were added. */
public final class PokemonInteractionGUICreationEvent {
    private final UUID pokemonID;
    private final List<InteractWheelOption> options = new ArrayList<>();

    public PokemonInteractionGUICreationEvent(UUID pokemonID) {
        this.pokemonID = pokemonID;
    }

    public UUID getPokemonID() {
        return pokemonID;
    }

    public void addFillingOption(InteractWheelOption option) {
        options.add(option);
    }

    /** Stub-only: the options added so far, for the host to show and press. */
    public List<InteractWheelOption> standinOptions() {
        return Collections.unmodifiableList(options);
    }
}
