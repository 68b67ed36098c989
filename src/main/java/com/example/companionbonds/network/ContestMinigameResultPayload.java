/*
 * Carries a contest minigame result: a party slot, a stat name, a hit count and a note count,
 * identified by the contest_minigame_result id. The buffer constructor must read the fields in the
 * order write emits them: int, string, int, int.
 */
package com.example.companionbonds.network;

import com.example.companionbonds.CompanionBonds;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record ContestMinigameResultPayload(int slot, String stat, int hits, int notes) implements class_8710 {
    public static final class_8710.class_9154<ContestMinigameResultPayload> TYPE = new class_8710.class_9154<>(CompanionBonds.id("contest_minigame_result"));
    /**
     * Pairs write with the buffer constructor; any field added must go into both at the same
     * position.
     */
    public static final class_9139<class_9129, ContestMinigameResultPayload> CODEC = class_8710.method_56484(ContestMinigameResultPayload::write, ContestMinigameResultPayload::new);

    private ContestMinigameResultPayload(class_9129 buf) {
        this(buf.readInt(), buf.method_19772(), buf.readInt(), buf.readInt());
    }

    private void write(class_9129 buf) {
        buf.writeInt(this.slot);
        buf.method_10814(this.stat);
        buf.writeInt(this.hits);
        buf.writeInt(this.notes);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
