package com.example.companionbonds.client;

import com.example.companionbonds.network.OpenConfigScreenPayload;

import net.minecraft.class_310;

public final class ConfigMenuScreenOpener {
    private ConfigMenuScreenOpener() {}

    /**
     * A menu already open is reloaded in place, keeping the player's category and scroll.
     */
    public static void open(OpenConfigScreenPayload payload) {
        class_310 client = class_310.method_1551();
        if (client.field_1755 instanceof ConfigMenuScreen screen) {
            screen.reload(payload);
        } else {
            client.method_1507(new ConfigMenuScreen(payload));
        }
    }
}
