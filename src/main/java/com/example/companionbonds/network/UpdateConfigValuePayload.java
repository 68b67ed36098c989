/*
 * Carries one config change as a key string and a value string, under the "update_config_value"
 * id.
 */
package com.example.companionbonds.network;

import com.example.companionbonds.CompanionBonds;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record UpdateConfigValuePayload(String key, String value) implements class_8710 {
    public static final class_8710.class_9154<UpdateConfigValuePayload> TYPE = new class_8710.class_9154<>(CompanionBonds.id("update_config_value"));
    public static final class_9139<class_9129, UpdateConfigValuePayload> CODEC = class_8710.method_56484(UpdateConfigValuePayload::write, UpdateConfigValuePayload::new);

    private UpdateConfigValuePayload(class_9129 buf) {
        // Both parts are strings, key first then value, matching write; swapping the two would
        // pass without error and swap their meaning.
        this(buf.method_19772(), buf.method_19772());
    }

    private void write(class_9129 buf) {
        buf.method_10814(this.key);
        buf.method_10814(this.value);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
