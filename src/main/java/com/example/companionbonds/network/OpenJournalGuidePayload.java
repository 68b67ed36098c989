/*
 * Signals the open_journal_guide event with no data. Its id alone is the message.
 */
package com.example.companionbonds.network;

import com.example.companionbonds.CompanionBonds;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record OpenJournalGuidePayload() implements class_8710 {
    public static final class_8710.class_9154<OpenJournalGuidePayload> TYPE = new class_8710.class_9154<>(CompanionBonds.id("open_journal_guide"));
    public static final class_9139<class_9129, OpenJournalGuidePayload> CODEC = class_8710.method_56484(OpenJournalGuidePayload::write, OpenJournalGuidePayload::new);

    private OpenJournalGuidePayload(class_9129 buf) {
        // Reads nothing, which matches a write that emits nothing; adding a component means
        // changing both.
        this();
    }

    private void write(class_9129 buf) {
        // No components to write.
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
