// Stand-in for Minecraft's ClientPlayNetworkHandler (intermediary class_634), for the stand-in host in stubs/.
package net.minecraft;

import java.util.function.BiConsumer;

public class class_634 {
    /**
     * Stub-only: where commands the client sends go. The host sets it to run the command on the server as the
     * player's server-side counterpart; the game would send a command packet instead.
     */
    public static BiConsumer<class_746, String> standinCommandSink;

    /** sendChatCommand: the command without its leading slash, sent as the client's player. */
    public void method_45730(String command) {
        if (standinCommandSink == null) throw new IllegalStateException("no command sink: the stand-in host has not connected the client");
        standinCommandSink.accept(class_310.method_1551().field_1724, command);
    }
}
