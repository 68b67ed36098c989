/*
 * Sends one key and its new value, both as text, to the server in an UpdateConfigValuePayload
 * whenever the config menu changes a setting.
 */
package com.example.companionbonds.client;

import com.example.companionbonds.network.UpdateConfigValuePayload;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

public final class ConfigMenuUpdateSender {
    private ConfigMenuUpdateSender() {}

    public static void send(String key, String value) {
        ClientPlayNetworking.send(new UpdateConfigValuePayload(key, value));
    }
}
