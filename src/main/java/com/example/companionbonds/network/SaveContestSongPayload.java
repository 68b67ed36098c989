/*
 * Carries one saved song under the "save_contest_song" id: a name, a beat length in milliseconds,
 * a sound switch, an instrument and the notes text.
 */
package com.example.companionbonds.network;

import com.example.companionbonds.CompanionBonds;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record SaveContestSongPayload(String songName, int beatMs, boolean soundEnabled, String instrument, String notes) implements class_8710 {
    public static final class_8710.class_9154<SaveContestSongPayload> TYPE = new class_8710.class_9154<>(CompanionBonds.id("save_contest_song"));
    public static final class_9139<class_9129, SaveContestSongPayload> CODEC = class_8710.method_56484(SaveContestSongPayload::write, SaveContestSongPayload::new);

    private SaveContestSongPayload(class_9129 buf) {
        // Reads in the order string, int, boolean, string, string, and write must emit the same
        // sequence; since instrument and notes are both strings, a swap between them would pass
        // silently.
        this(
                buf.method_19772(),
                buf.readInt(),
                buf.readBoolean(),
                buf.method_19772(),
                buf.method_19772());
    }

    private void write(class_9129 buf) {
        buf.method_10814(this.songName);
        buf.writeInt(this.beatMs);
        buf.writeBoolean(this.soundEnabled);
        buf.method_10814(this.instrument);
        buf.method_10814(this.notes);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
