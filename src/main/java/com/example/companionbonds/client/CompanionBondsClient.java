package com.example.companionbonds.client;

import com.example.companionbonds.network.PettingStatePayload;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_239;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_3966;

import org.lwjgl.glfw.GLFW;

public final class CompanionBondsClient implements ClientModInitializer {
    /** Petting requests are repeated this often while held, well inside the server's session expiry. */
    private static final int PET_REQUEST_EVERY_TICKS = 5;

    public static class_304 PET_KEY;
    private static int heldTicks;
    private static boolean petting;

    @Override
    public void onInitializeClient() {
        FabricClientNetworking.register();
        PettingWheelIntegration.register();
        PET_KEY = KeyBindingHelper.registerKeyBinding(new class_304("key.companion_bonds.pet", class_3675.class_307.field_1668, GLFW.GLFW_KEY_G, "key.categories.companion_bonds"));
        ClientTickEvents.END_CLIENT_TICK.register(CompanionBondsClient::tickPetting);
    }

    /**
     * While the petting key is held, or the use key with an empty main hand, and the crosshair is
     * on an entity, the server is asked to keep petting it; letting go sends one stop.
     */
    private static void tickPetting(class_310 client) {
        if (client.field_1724 == null || client.field_1755 != null) {
            stopPetting();
            return;
        }
        boolean keybind = PET_KEY.method_1434();
        boolean useKey = !keybind && client.field_1690.field_1904.method_1434() && client.field_1724.method_6047().method_7960();
        class_239 target = client.field_1765;
        if ((keybind || useKey) && PettingClientState.isPettingAllowed() && target instanceof class_3966 entityHit) {
            if (!petting || heldTicks % PET_REQUEST_EVERY_TICKS == 0) {
                ClientPlayNetworking.send(new PettingStatePayload(entityHit.method_17782().method_5628(), true, keybind));
            }
            petting = true;
            heldTicks++;
            return;
        }
        stopPetting();
    }

    private static void stopPetting() {
        if (petting) {
            ClientPlayNetworking.send(new PettingStatePayload(-1, false, true));
        }
        petting = false;
        heldTicks = 0;
    }
}
