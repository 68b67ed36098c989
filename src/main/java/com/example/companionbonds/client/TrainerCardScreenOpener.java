/*
 * Builds a fresh TrainerCardScreen from the server's payload on each call and passes it to the
 * client's method_1507, holding no state.
 */
package com.example.companionbonds.client;

import com.example.companionbonds.network.OpenTrainerCardScreenPayload;

import net.minecraft.class_310;

public final class TrainerCardScreenOpener {
    private TrainerCardScreenOpener() {}

    public static void open(OpenTrainerCardScreenPayload payload) {
        class_310.method_1551().method_1507(new TrainerCardScreen(payload));
    }
}
