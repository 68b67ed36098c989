package com.example.companionbonds.client;

import com.example.companionbonds.CompanionBonds;
import com.example.companionbonds.contest.ContestEffect;
import com.example.companionbonds.contest.ContestParticles;
import com.example.companionbonds.network.CrownSelfAuraPayload;

import net.minecraft.class_2394;
import net.minecraft.class_310;
import net.minecraft.class_746;

/**
 * The crown aura as its wearer sees it: the server sends the wearer the effect id instead of the
 * particles it sends to everyone else, and it is drawn here above the local player's head.
 */
public final class CrownSelfAuraClient {
    private CrownSelfAuraClient() {}

    public static void spawn(CrownSelfAuraPayload payload) {
        class_310 client = class_310.method_1551();
        class_746 player = client.field_1724;
        if (payload == null || payload.effect() == null || player == null || client.field_1687 == null) return;
        if (CompanionBonds.CONFIG.visuals.particleIntensity <= 0.0) return;
        class_2394 particle;
        if (payload.effect().startsWith("custom:")) {
            particle = ContestParticles.customParticle(payload.effect().substring("custom:".length()));
        } else {
            ContestEffect effect = ContestEffect.fromString(payload.effect());
            if (effect == null || effect == ContestEffect.AUTO || effect == ContestEffect.NONE) return;
            particle = ContestParticles.particleFor(effect);
        }
        double y = player.method_23318() + player.method_17682() + 0.18;
        for (int i = 0; i < 3; i++) {
            double ox = (player.method_59922().method_43058() - 0.5) * 0.6;
            double oz = (player.method_59922().method_43058() - 0.5) * 0.6;
            client.field_1687.method_8406(particle, player.method_23317() + ox, y, player.method_23321() + oz, 0.0, 0.01, 0.0);
        }
    }
}
