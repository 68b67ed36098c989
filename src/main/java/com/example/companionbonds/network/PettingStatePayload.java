/*
 * Carries an entity id with an active flag and a keybind flag, under the "petting_state" id.
 */
package com.example.companionbonds.network;

import com.example.companionbonds.CompanionBonds;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record PettingStatePayload(int entityId, boolean active, boolean keybind) implements class_8710 {
    public static final class_8710.class_9154<PettingStatePayload> TYPE = new class_8710.class_9154<>(CompanionBonds.id("petting_state"));
    public static final class_9139<class_9129, PettingStatePayload> CODEC = class_8710.method_56484(PettingStatePayload::write, PettingStatePayload::new);

    private PettingStatePayload(class_9129 buf) {
        // The int comes first and the two booleans follow in active, keybind order, matching
        // write; the booleans cannot be told apart on the wire, so their order is the only thing
        // keeping them straight.
        this(buf.readInt(), buf.readBoolean(), buf.readBoolean());
    }

    private void write(class_9129 buf) {
        buf.writeInt(this.entityId);
        buf.writeBoolean(this.active);
        buf.writeBoolean(this.keybind);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
