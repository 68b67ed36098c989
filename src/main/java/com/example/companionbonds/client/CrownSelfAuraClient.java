package com.example.companionbonds.client;

import com.example.companionbonds.network.CrownSelfAuraPayload;

// Filled by a later issue (GAPS 6.3).
public final class CrownSelfAuraClient {
    private CrownSelfAuraClient() {}

    public static void spawn(CrownSelfAuraPayload payload) {
    }
}
