/*
 * Carries a party slot, a Pokémon name, a stat and one song's fields under the
 * open_contest_minigame id. write and the buffer constructor share one order: int, three strings,
 * int, boolean, two strings. Any field added must go at the same position in both.
 */
package com.example.companionbonds.network;

import com.example.companionbonds.CompanionBonds;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record OpenContestMinigamePayload(
        int slot,
        String pokemonName,
        String stat,
        String songName,
        int beatMs,
        boolean soundEnabled,
        String instrument,
        String notes
) implements class_8710 {
    public static final class_8710.class_9154<OpenContestMinigamePayload> TYPE = new class_8710.class_9154<>(CompanionBonds.id("open_contest_minigame"));
    public static final class_9139<class_9129, OpenContestMinigamePayload> CODEC = class_8710.method_56484(OpenContestMinigamePayload::write, OpenContestMinigamePayload::new);

    private OpenContestMinigamePayload(class_9129 buf) {
        this(
                buf.readInt(),
                buf.method_19772(),
                buf.method_19772(),
                buf.method_19772(),
                buf.readInt(),
                buf.readBoolean(),
                buf.method_19772(),
                buf.method_19772());
    }

    private void write(class_9129 buf) {
        buf.writeInt(this.slot);
        buf.method_10814(this.pokemonName);
        buf.method_10814(this.stat);
        buf.method_10814(this.songName);
        // The song's beat, sound flag, instrument and notes follow the three name strings as int,
        // boolean, string, string.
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
