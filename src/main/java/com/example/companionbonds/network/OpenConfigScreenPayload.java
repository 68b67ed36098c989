/*
 * Carries a serialized entries string and a canEdit flag under the open_config_screen id. write
 * emits the string first and then the boolean, and the buffer constructor reads them back in that
 * same order.
 */
package com.example.companionbonds.network;

import com.example.companionbonds.CompanionBonds;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record OpenConfigScreenPayload(String serializedEntries, boolean canEdit) implements class_8710 {
    public static final class_8710.class_9154<OpenConfigScreenPayload> TYPE = new class_8710.class_9154<>(CompanionBonds.id("open_config_screen"));
    public static final class_9139<class_9129, OpenConfigScreenPayload> CODEC = class_8710.method_56484(OpenConfigScreenPayload::write, OpenConfigScreenPayload::new);

    private OpenConfigScreenPayload(class_9129 buf) {
        this(buf.method_19772(), buf.readBoolean());
    }

    private void write(class_9129 buf) {
        buf.method_10814(this.serializedEntries);
        buf.writeBoolean(this.canEdit);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
