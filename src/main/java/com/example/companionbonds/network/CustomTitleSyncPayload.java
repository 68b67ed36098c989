/*
 * Carries a Pokémon UUID with a title string, an int color and a mark id under the
 * custom_title_sync id. The buffer constructor reads them in write's order: UUID, string, int,
 * string.
 */
package com.example.companionbonds.network;

import com.example.companionbonds.CompanionBonds;

import java.util.UUID;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record CustomTitleSyncPayload(UUID pokemonUuid, String title, int color, String markId) implements class_8710 {
    public static final class_8710.class_9154<CustomTitleSyncPayload> TYPE = new class_8710.class_9154<>(CompanionBonds.id("custom_title_sync"));
    public static final class_9139<class_9129, CustomTitleSyncPayload> CODEC = class_8710.method_56484(CustomTitleSyncPayload::write, CustomTitleSyncPayload::new);

    private CustomTitleSyncPayload(class_9129 buf) {
        this(buf.method_10790(), buf.method_19772(), buf.readInt(), buf.method_19772());
    }

    private void write(class_9129 buf) {
        buf.method_10797(this.pokemonUuid);
        buf.method_10814(this.title);
        // The color travels as a plain int and is not converted here.
        buf.writeInt(this.color);
        buf.method_10814(this.markId);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
