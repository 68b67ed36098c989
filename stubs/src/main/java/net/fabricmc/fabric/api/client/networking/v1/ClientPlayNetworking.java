// Stand-in for Fabric API's ClientPlayNetworking, for the stand-in host in stubs/.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_746;
import net.minecraft.class_8710;
import net.minecraft.class_9129;

/**
 * Client side of the stand-in connection. A payload the client sends is written with its C2S codec
 * into a fresh buffer and read back; the copy is recorded and handed to the server receiver as the
 * local server player.
 */
public final class ClientPlayNetworking {
    private static final Map<class_8710.class_9154<?>, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();
    private static final List<class_8710> SENT = new ArrayList<>();

    private ClientPlayNetworking() {
    }

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        if (RECEIVERS.containsKey(type)) {
            return false;
        }
        RECEIVERS.put(type, handler);
        return true;
    }

    public static void send(class_8710 payload) {
        class_3222 player = ServerPlayNetworking.standinLocalPlayer();
        if (player == null) {
            throw new IllegalStateException("Cannot send packets when not in game!");
        }
        class_8710 received = PayloadTypeRegistry.playC2S().standinRoundTrip(payload, new class_9129());
        SENT.add(received);
        ServerPlayNetworking.standinDeliver(player, received);
    }

    /** Stub-only: every payload the client sent so far, as the server read it (a live list the host may clear). */
    public static List<class_8710> standinSent() {
        return SENT;
    }

    /** Stub-only: hands a payload the server sent to the local client (already read back) to its client receiver. */
    @SuppressWarnings("unchecked")
    public static void standinDeliver(class_8710 payload) {
        PlayPayloadHandler<class_8710> handler = (PlayPayloadHandler<class_8710>) RECEIVERS.get(payload.method_56479());
        if (handler != null) {
            class_310 client = class_310.method_1551();
            handler.receive(payload, new StandinContext(client, client.field_1724));
        }
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public interface Context {
        class_310 client();

        class_746 player();
    }

    private record StandinContext(class_310 client, class_746 player) implements Context {
    }
}
