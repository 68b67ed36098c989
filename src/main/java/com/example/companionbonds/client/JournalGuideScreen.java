package com.example.companionbonds.client;

import com.example.companionbonds.network.OpenJournalGuidePayload;

import net.minecraft.class_2561;
import net.minecraft.class_437;

// Filled by a later issue (GAPS 8).
public final class JournalGuideScreen extends class_437 {
    public JournalGuideScreen(OpenJournalGuidePayload payload) {
        super(class_2561.method_43470("Journal Guide"));
    }
}
