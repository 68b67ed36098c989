// Stand-in for Fabric API's PayloadTypeRegistry, for the stand-in host in stubs/.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2540;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Keeps each payload id's codec, one registry per direction. (The real register returns the
 * payload's CustomPayload.Type; nothing reads it, so the stand-in returns nothing.)
 */
public final class PayloadTypeRegistry<B extends class_2540> {
    private static final PayloadTypeRegistry<class_9129> PLAY_C2S = new PayloadTypeRegistry<>("play C2S");
    private static final PayloadTypeRegistry<class_9129> PLAY_S2C = new PayloadTypeRegistry<>("play S2C");

    private final String direction;
    private final Map<class_8710.class_9154<?>, class_9139<? super B, ? extends class_8710>> codecs = new HashMap<>();

    private PayloadTypeRegistry(String direction) {
        this.direction = direction;
    }

    public static PayloadTypeRegistry<class_9129> playC2S() {
        return PLAY_C2S;
    }

    public static PayloadTypeRegistry<class_9129> playS2C() {
        return PLAY_S2C;
    }

    public <T extends class_8710> void register(class_8710.class_9154<T> id, class_9139<? super B, T> codec) {
        if (codecs.containsKey(id)) {
            throw new IllegalArgumentException("Packet type " + id + " is already registered for " + direction);
        }
        codecs.put(id, codec);
    }

    /**
     * Stub-only: writes the payload with its registered codec into a fresh buffer and reads it back,
     * as the other side of a connection would.
     */
    @SuppressWarnings("unchecked")
    public class_8710 standinRoundTrip(class_8710 payload, B buffer) {
        class_8710.class_9154<?> id = payload.method_56479();
        class_9139<? super B, class_8710> codec = (class_9139<? super B, class_8710>) codecs.get(id);
        if (codec == null) {
            throw new IllegalArgumentException("Payload " + id + " is not registered for " + direction);
        }
        codec.encode(buffer, payload);
        return codec.decode(buffer);
    }
}
