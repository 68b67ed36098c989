package com.example.companionbonds.client;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_310;
import net.minecraft.class_638;

/**
 * Which players are petting right now, as the server reports it; read by the player-model mixin
 * that raises the right arm.
 */
public final class HeadpatAnimationState {
    // Player uuid -> client world time at which the pulse ends, or NO_END while petting continues.
    private static final Map<UUID, Long> PETTING = new ConcurrentHashMap<>();
    private static final long NO_END = Long.MAX_VALUE;

    private HeadpatAnimationState() {}

    /** A positive pulse ends by itself after pulseTicks; otherwise petting lasts until inactive. */
    public static void setRemote(UUID playerUuid, boolean active, int pulseTicks) {
        if (playerUuid == null) return;
        if (!active) {
            PETTING.remove(playerUuid);
            return;
        }
        PETTING.put(playerUuid, pulseTicks > 0 ? now() + pulseTicks : NO_END);
    }

    public static boolean isPetting(UUID playerUuid) {
        if (playerUuid == null) return false;
        Long end = PETTING.get(playerUuid);
        if (end == null) return false;
        if (end != NO_END && now() >= end) {
            PETTING.remove(playerUuid, end);
            return false;
        }
        return true;
    }

    private static long now() {
        class_310 client = class_310.method_1551();
        class_638 world = client == null ? null : client.field_1687;
        return world == null ? 0L : world.method_8510();
    }
}
