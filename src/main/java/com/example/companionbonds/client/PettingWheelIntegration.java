/*
 * Adds a "pet" option to Cobblemon's Pokémon interaction wheel by subscribing to its GUI-creation
 * event once. When the wheel is built, the option appears only if PettingClientState reports the
 * wheel as enabled. Choosing the option sends a PetPokemonPayload carrying the Pokémon's ID to the
 * server and then passes null to method_1507.
 */
package com.example.companionbonds.client;

import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.client.gui.interact.wheel.InteractWheelOption;
import com.example.companionbonds.CompanionBonds;
import com.example.companionbonds.network.PetPokemonPayload;

import kotlin.Unit;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_310;

public final class PettingWheelIntegration {
    /**
     * This flag is set before the subscription is attempted. A second call does nothing, even if
     * the first subscription threw.
     */
    private static boolean registered;

    private PettingWheelIntegration() {
    }

    public static void register() {
        if (registered) {
            return;
        }
        registered = true;
        try {
            CobblemonEvents.POKEMON_INTERACTION_GUI_CREATION.subscribe(event -> {
                // The check runs on every wheel build rather than once at subscription, so a
                // server preference change takes effect the next time the wheel opens.
                if (!PettingClientState.isWheelEnabled()) {
                    return;
                }
                event.addFillingOption(new InteractWheelOption(
                        CompanionBonds.id("textures/gui/interact/interact_wheel_icon_pet.png"),
                        null,
                        true,
                        "gui.companion_bonds.pet",
                        () -> null,
                        () -> {
                            // The event's Pokémon ID is captured when the wheel is built, so the
                            // payload names the Pokémon whose wheel was opened.
                            ClientPlayNetworking.send(new PetPokemonPayload(event.getPokemonID()));
                            class_310.method_1551().method_1507(null);
                            return Unit.INSTANCE;
                        }));
            });
        } catch (Throwable throwable) {
            // A failure to subscribe is only logged. The wheel then has no pet option, and
            // register will not retry because registered is already true.
            CompanionBonds.LOGGER.warn("Could not hook Cobblemon Pokémon interaction wheel", throwable);
        }
    }
}
