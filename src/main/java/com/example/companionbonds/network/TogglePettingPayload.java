/*
 * Carries a single slot number, under the "toggle_petting" id.
 */
package com.example.companionbonds.network;

import com.example.companionbonds.CompanionBonds;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Same one-int layout as ToggleContestMessagesPayload, so the id given to TYPE is all that
 * separates the two on the wire.
 */
public record TogglePettingPayload(int slot) implements class_8710 {
    public static final class_8710.class_9154<TogglePettingPayload> TYPE = new class_8710.class_9154<>(CompanionBonds.id("toggle_petting"));
    public static final class_9139<class_9129, TogglePettingPayload> CODEC = class_8710.method_56484(TogglePettingPayload::write, TogglePettingPayload::new);

    private TogglePettingPayload(class_9129 buf) {
        this(buf.readInt());
    }

    private void write(class_9129 buf) {
        buf.writeInt(this.slot);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
