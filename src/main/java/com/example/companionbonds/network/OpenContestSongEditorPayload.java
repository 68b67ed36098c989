/*
 * Carries the song list as one string under the open_contest_song_editor id. write emits that
 * string and the buffer constructor reads it back.
 */
package com.example.companionbonds.network;

import com.example.companionbonds.CompanionBonds;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * The songs text travels as a single string, with no per-song framing added here.
 */
public record OpenContestSongEditorPayload(String songs) implements class_8710 {
    public static final class_8710.class_9154<OpenContestSongEditorPayload> TYPE = new class_8710.class_9154<>(CompanionBonds.id("open_contest_song_editor"));
    public static final class_9139<class_9129, OpenContestSongEditorPayload> CODEC = class_8710.method_56484(OpenContestSongEditorPayload::write, OpenContestSongEditorPayload::new);

    private OpenContestSongEditorPayload(class_9129 buf) {
        this(buf.method_19772());
    }

    private void write(class_9129 buf) {
        buf.method_10814(this.songs);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
