/*
 * Carries a player UUID, an entity id, an on/off flag and a pulse length in ticks, under the
 * "petting_animation" id.
 */
package com.example.companionbonds.network;

import com.example.companionbonds.CompanionBonds;

import java.util.UUID;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record PettingAnimationPayload(UUID playerUuid, int entityId, boolean active, int pulseTicks) implements class_8710 {
    public static final class_8710.class_9154<PettingAnimationPayload> TYPE = new class_8710.class_9154<>(CompanionBonds.id("petting_animation"));
    public static final class_9139<class_9129, PettingAnimationPayload> CODEC = class_8710.method_56484(PettingAnimationPayload::write, PettingAnimationPayload::new);

    private PettingAnimationPayload(class_9129 buf) {
        // Reads UUID, int, boolean, int in exactly the order write emits them; the two ints are
        // told apart only by position, so swapping them would not fail, it would mix entityId and
        // pulseTicks.
        this(buf.method_10790(), buf.readInt(), buf.readBoolean(), buf.readInt());
    }

    private void write(class_9129 buf) {
        buf.method_10797(this.playerUuid);
        buf.writeInt(this.entityId);
        buf.writeBoolean(this.active);
        buf.writeInt(this.pulseTicks);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
