package com.example.companionbonds.client;

import com.example.companionbonds.network.OpenContestSongEditorPayload;

import net.minecraft.class_2561;
import net.minecraft.class_437;

// Filled by a later issue (GAPS 6.5).
public final class ContestSongEditorScreen extends class_437 {
    public ContestSongEditorScreen(OpenContestSongEditorPayload payload) {
        super(class_2561.method_43470("Contest Songs"));
    }
}
