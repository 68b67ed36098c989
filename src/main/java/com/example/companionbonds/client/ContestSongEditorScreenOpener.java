/*
 * Builds a new ContestSongEditorScreen from the server's payload on each call and passes it to the
 * client's method_1507.
 */
package com.example.companionbonds.client;

import com.example.companionbonds.network.OpenContestSongEditorPayload;

import net.minecraft.class_310;

public final class ContestSongEditorScreenOpener {
    private ContestSongEditorScreenOpener() {}

    public static void open(OpenContestSongEditorPayload payload) {
        class_310.method_1551().method_1507(new ContestSongEditorScreen(payload));
    }
}
