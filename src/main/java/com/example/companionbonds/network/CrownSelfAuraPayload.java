/*
 * Carries one effect string under the crown_self_aura id. write emits it as a single string, and
 * the private buffer constructor reads it back.
 */
package com.example.companionbonds.network;

import com.example.companionbonds.CompanionBonds;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record CrownSelfAuraPayload(String effect) implements class_8710 {
    public static final class_8710.class_9154<CrownSelfAuraPayload> TYPE = new class_8710.class_9154<>(CompanionBonds.id("crown_self_aura"));
    public static final class_9139<class_9129, CrownSelfAuraPayload> CODEC = class_8710.method_56484(CrownSelfAuraPayload::write, CrownSelfAuraPayload::new);

    /**
     * Reads the one string that write emits; anything further added must be read here in the same
     * order.
     */
    private CrownSelfAuraPayload(class_9129 buf) {
        this(buf.method_19772());
    }

    private void write(class_9129 buf) {
        buf.method_10814(this.effect);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
