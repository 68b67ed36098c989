/*
 * Round-trips every payload through the codec registered for its direction. A sample built by
 * reflection is encoded into a fresh buffer, read back, and compared with equals, which for
 * records compares each component.
 */
package com.example.companionbonds;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.example.companionbonds.network.*;

import java.lang.reflect.RecordComponent;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_8710;
import net.minecraft.class_9129;

import org.junit.jupiter.api.Test;

/** Every payload's codec writes and reads back each component, in order. */
class PayloadCodecTest {
    @Test
    void everyPayloadSurvivesItsCodec() throws Exception {
        // The round trip looks each type up in PayloadTypeRegistry, so codecs are registered
        // first.
        CompanionNetworking.registerCommon();
        // Client-to-server types are checked against the playC2S registry below, and
        // server-to-client types against playS2C.
        List<Class<?>> toServer = List.of(PettingStatePayload.class, PetPokemonPayload.class, SelectContestEffectPayload.class,
                ToggleContestMessagesPayload.class, TogglePettingPayload.class, UpdateConfigValuePayload.class,
                ContestMinigameResultPayload.class, SaveContestSongPayload.class);
        List<Class<?>> toClient = List.of(OpenContestScreenPayload.class, OpenContestMinigamePayload.class,
                OpenContestSongEditorPayload.class, OpenConfigScreenPayload.class, OpenJournalGuidePayload.class,
                OpenTrainerCardScreenPayload.class, OpenShinyLeafCertificatePayload.class, PettingPreferencesPayload.class,
                PettingAnimationPayload.class, CrownSelfAuraPayload.class, CustomTitleSyncPayload.class);
        // sample is called twice to get two equal but separate records, so the comparison checks
        // the decoded copy and not the same object.
        for (Class<?> type : toServer) assertEquals(sample(type), PayloadTypeRegistry.playC2S().standinRoundTrip(sample(type), new class_9129()));
        for (Class<?> type : toClient) assertEquals(sample(type), PayloadTypeRegistry.playS2C().standinRoundTrip(sample(type), new class_9129()));
    }

    /** Each component gets a value no other component of the record has, so a swap shows. */
    private static class_8710 sample(Class<?> type) throws Exception {
        RecordComponent[] components = type.getRecordComponents();
        Class<?>[] types = new Class<?>[components.length];
        Object[] values = new Object[components.length];
        for (int i = 0; i < components.length; i++) {
            types[i] = components[i].getType();
            // Ints run 1000, 1007, 1014 and so on; booleans alternate by index; UUIDs differ in
            // both halves. Any other type gets a string with an accented letter, a tab and U+001F,
            // so the codec must keep non-ASCII and control characters.
            values[i] = types[i] == int.class ? (Object) (1000 + i * 7)
                    : types[i] == boolean.class ? (Object) (i % 2 == 0)
                    : types[i] == UUID.class ? new UUID(i, 31L * i + 5)
                    : "value " + i + " \u00e9\t\u001F";
        }
        // The canonical constructor takes the component types in declaration order, which is the
        // order used to fill the values array.
        return (class_8710) type.getDeclaredConstructor(types).newInstance(values);
    }
}
