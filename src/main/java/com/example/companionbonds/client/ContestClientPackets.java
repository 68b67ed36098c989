package com.example.companionbonds.client;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_8710;

/**
 * Sends the contest screens' payloads to the server.
 */
public final class ContestClientPackets {
    private ContestClientPackets() {}

    public static void send(class_8710 payload) {
        ClientPlayNetworking.send(payload);
    }
}
