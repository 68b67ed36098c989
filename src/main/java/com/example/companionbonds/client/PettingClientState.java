package com.example.companionbonds.client;

/**
 * What this client knows about whether petting is allowed. The server's flags arrive in
 * PettingPreferencesPayload; the player's own switch is also set locally so the screen's toggle
 * applies at once, and the server's next reply overrides it.
 */
public final class PettingClientState {
    // Until the server says otherwise everything counts as enabled, as on the server.
    private static boolean enabled = true;
    private static boolean serverPettingEnabled = true;
    private static boolean serverWheelEnabled = true;

    private PettingClientState() {}

    public static void applyServer(boolean pettingEnabled, boolean wheelEnabled, boolean playerEnabled) {
        serverPettingEnabled = pettingEnabled;
        serverWheelEnabled = wheelEnabled;
        enabled = playerEnabled;
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    /** Petting on the server, the wheel option on the server and the player's own switch. */
    public static boolean isWheelEnabled() {
        return serverPettingEnabled && serverWheelEnabled && enabled;
    }

    /** Whether the petting key may send petting requests. */
    public static boolean isPettingAllowed() {
        return serverPettingEnabled && enabled;
    }
}
