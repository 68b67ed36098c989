/*
 * Registers client-side receivers for the mod's server-to-client payloads and routes each one to a
 * client handler. Each receiver queues its work with the client's execute method instead of acting
 * inside the receiver callback. The seven screen-opening payloads go to their opener classes
 * inside try/catch blocks. The petting animation, petting preference, crown aura and custom title
 * payloads update client state without that guard.
 */
package com.example.companionbonds.client;

import com.example.companionbonds.CompanionBonds;
import com.example.companionbonds.network.CrownSelfAuraPayload;
import com.example.companionbonds.network.CustomTitleSyncPayload;
import com.example.companionbonds.network.OpenConfigScreenPayload;
import com.example.companionbonds.network.OpenContestMinigamePayload;
import com.example.companionbonds.network.OpenContestScreenPayload;
import com.example.companionbonds.network.OpenContestSongEditorPayload;
import com.example.companionbonds.network.OpenJournalGuidePayload;
import com.example.companionbonds.network.OpenShinyLeafCertificatePayload;
import com.example.companionbonds.network.OpenTrainerCardScreenPayload;
import com.example.companionbonds.network.PettingAnimationPayload;
import com.example.companionbonds.network.PettingPreferencesPayload;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

public final class FabricClientNetworking {
    private FabricClientNetworking() {
    }

    /**
     * Each payload type gets one global receiver. All of them follow the same pattern: unpack the
     * payload inside a task passed to context.client().execute.
     */
    public static void register() {
        ClientPlayNetworking.registerGlobalReceiver(OpenConfigScreenPayload.TYPE, (payload, context) -> context.client().execute(() -> {
            // Any Throwable thrown while building or showing the screen is logged as a warning
            // with the cause attached. It does not escape the queued task, so one broken screen
            // does not stop the other receivers from working.
            try {
                ConfigMenuScreenOpener.open(payload);
            } catch (Throwable throwable) {
                CompanionBonds.LOGGER.warn("Unable to open Perfect Partners config screen", throwable);
            }
        }));
        ClientPlayNetworking.registerGlobalReceiver(OpenJournalGuidePayload.TYPE, (payload, context) -> context.client().execute(() -> {
            try {
                JournalGuideScreenOpener.open(payload);
            } catch (Throwable throwable) {
                CompanionBonds.LOGGER.warn("Unable to open Perfect Partners journal guide", throwable);
            }
        }));
        ClientPlayNetworking.registerGlobalReceiver(OpenContestScreenPayload.TYPE, (payload, context) -> context.client().execute(() -> {
            try {
                ContestScreenOpener.open(payload);
            } catch (Throwable throwable) {
                CompanionBonds.LOGGER.warn("Unable to open Perfect Partners Contest screen", throwable);
            }
        }));
        ClientPlayNetworking.registerGlobalReceiver(OpenContestMinigamePayload.TYPE, (payload, context) -> context.client().execute(() -> {
            try {
                ContestMinigameScreenOpener.open(payload);
            } catch (Throwable throwable) {
                CompanionBonds.LOGGER.warn("Unable to open Perfect Partners Contest minigame", throwable);
            }
        }));
        ClientPlayNetworking.registerGlobalReceiver(OpenContestSongEditorPayload.TYPE, (payload, context) -> context.client().execute(() -> {
            try {
                ContestSongEditorScreenOpener.open(payload);
            } catch (Throwable throwable) {
                CompanionBonds.LOGGER.warn("Unable to open Perfect Partners Contest song editor", throwable);
            }
        }));
        ClientPlayNetworking.registerGlobalReceiver(OpenTrainerCardScreenPayload.TYPE, (payload, context) -> context.client().execute(() -> {
            try {
                TrainerCardScreenOpener.open(payload);
            } catch (Throwable throwable) {
                CompanionBonds.LOGGER.warn("Unable to open Perfect Partners Trainer Card", throwable);
            }
        }));
        ClientPlayNetworking.registerGlobalReceiver(OpenShinyLeafCertificatePayload.TYPE, (payload, context) -> context.client().execute(() -> {
            try {
                ShinyLeafCertificateScreenOpener.open(payload);
            } catch (Throwable throwable) {
                CompanionBonds.LOGGER.warn("Unable to open Perfect Partners Shiny Leaf Certificate", throwable);
            }
        }));
        // This receiver and the three after it have no try/catch, so an exception from their
        // handlers is not caught here. The animation state is keyed by the remote player's UUID,
        // together with the active flag and pulse length from the payload.
        ClientPlayNetworking.registerGlobalReceiver(PettingAnimationPayload.TYPE, (payload, context) -> context.client().execute(() -> HeadpatAnimationState.setRemote(
                payload.playerUuid(), payload.active(), payload.pulseTicks())));
        // The three server-sent flags replace the client's petting preferences.
        // PettingWheelIntegration reads the wheel flag through PettingClientState.isWheelEnabled
        // each time the Cobblemon interaction wheel is built.
        ClientPlayNetworking.registerGlobalReceiver(PettingPreferencesPayload.TYPE, (payload, context) -> context.client().execute(() -> PettingClientState.applyServer(
                payload.pettingEnabled(), payload.wheelEnabled(), payload.playerEnabled())));
        ClientPlayNetworking.registerGlobalReceiver(CrownSelfAuraPayload.TYPE, (payload, context) -> context.client().execute(() -> CrownSelfAuraClient.spawn(payload)));
        ClientPlayNetworking.registerGlobalReceiver(CustomTitleSyncPayload.TYPE, (payload, context) -> context.client().execute(() -> CustomTitleClientCache.update(payload)));
    }
}
