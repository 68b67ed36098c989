/*
 * Carries three on/off switches, for petting, the wheel and the player, under the
 * "petting_preferences" id.
 */
package com.example.companionbonds.network;

import com.example.companionbonds.CompanionBonds;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record PettingPreferencesPayload(boolean pettingEnabled, boolean wheelEnabled, boolean playerEnabled) implements class_8710 {
    public static final class_8710.class_9154<PettingPreferencesPayload> TYPE = new class_8710.class_9154<>(CompanionBonds.id("petting_preferences"));
    public static final class_9139<class_9129, PettingPreferencesPayload> CODEC = class_8710.method_56484(PettingPreferencesPayload::write, PettingPreferencesPayload::new);

    private PettingPreferencesPayload(class_9129 buf) {
        // All three values are booleans, so position alone tells them apart: reads here and writes
        // in write must stay in pettingEnabled, wheelEnabled, playerEnabled order, or the flags
        // arrive shuffled without any error.
        this(buf.readBoolean(), buf.readBoolean(), buf.readBoolean());
    }

    private void write(class_9129 buf) {
        buf.writeBoolean(this.pettingEnabled);
        buf.writeBoolean(this.wheelEnabled);
        buf.writeBoolean(this.playerEnabled);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
