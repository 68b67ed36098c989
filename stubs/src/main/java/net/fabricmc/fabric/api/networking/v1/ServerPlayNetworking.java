// Stand-in for Fabric API's ServerPlayNetworking, for the stand-in host in stubs/.
package net.fabricmc.fabric.api.networking.v1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.server.MinecraftServer;

/**
 * Server side of the stand-in connection. A payload sent to a player is written with its S2C codec
 * into a fresh buffer and read back; the copy is recorded for that player and, when the player is the
 * local client's, handed to the client receiver.
 */
public final class ServerPlayNetworking {
    private static final Map<class_8710.class_9154<?>, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();
    private static final Map<UUID, List<class_8710>> SENT = new LinkedHashMap<>();
    private static class_3222 localPlayer;

    private ServerPlayNetworking() {
    }

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        if (RECEIVERS.containsKey(type)) {
            return false;
        }
        RECEIVERS.put(type, handler);
        return true;
    }

    public static void send(class_3222 player, class_8710 payload) {
        class_8710 received = PayloadTypeRegistry.playS2C().standinRoundTrip(payload, new class_9129());
        SENT.computeIfAbsent(player.method_5667(), uuid -> new ArrayList<>()).add(received);
        if (player == localPlayer) {
            ClientPlayNetworking.standinDeliver(received);
        }
    }

    /** Stub-only: the host names the server player that belongs to the local client. */
    public static void standinSetLocalPlayer(class_3222 player) {
        localPlayer = player;
    }

    public static class_3222 standinLocalPlayer() {
        return localPlayer;
    }

    /** Stub-only: every payload sent to the player so far, as the client read it (a live list the host may clear). */
    public static List<class_8710> standinSent(class_3222 player) {
        return SENT.computeIfAbsent(player.method_5667(), uuid -> new ArrayList<>());
    }

    /** Stub-only: hands a payload the client sent (already read back) to its server receiver. */
    @SuppressWarnings("unchecked")
    public static void standinDeliver(class_3222 player, class_8710 payload) {
        PlayPayloadHandler<class_8710> handler = (PlayPayloadHandler<class_8710>) RECEIVERS.get(payload.method_56479());
        if (handler != null) {
            handler.receive(payload, new StandinContext(player.field_13995, player));
        }
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public interface Context {
        MinecraftServer server();

        class_3222 player();
    }

    private record StandinContext(MinecraftServer server, class_3222 player) implements Context {
    }
}
