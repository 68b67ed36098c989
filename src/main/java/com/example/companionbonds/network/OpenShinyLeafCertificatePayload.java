/*
 * Carries a shiny leaf certificate under the open_shiny_leaf_certificate id: a slot, player and
 * Pokémon names, a friendship percent, a crown flag, the leaf mask and count, a hint and the party
 * names. The buffer constructor reads in write's order: int, two strings, int, boolean, two ints,
 * two strings.
 */
package com.example.companionbonds.network;

import com.example.companionbonds.CompanionBonds;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record OpenShinyLeafCertificatePayload(
        int slot,
        String playerName,
        String pokemonName,
        int friendshipPercent,
        boolean shinyCrown,
        int shinyLeafMask,
        int shinyLeaves,
        String leafHint,
        String partyNames
) implements class_8710 {
    public static final class_8710.class_9154<OpenShinyLeafCertificatePayload> TYPE = new class_8710.class_9154<>(CompanionBonds.id("open_shiny_leaf_certificate"));
    public static final class_9139<class_9129, OpenShinyLeafCertificatePayload> CODEC = class_8710.method_56484(OpenShinyLeafCertificatePayload::write, OpenShinyLeafCertificatePayload::new);

    private OpenShinyLeafCertificatePayload(class_9129 buf) {
        this(
                buf.readInt(),
                buf.method_19772(),
                buf.method_19772(),
                buf.readInt(),
                buf.readBoolean(),
                buf.readInt(),
                buf.readInt(),
                buf.method_19772(),
                buf.method_19772());
    }

    private void write(class_9129 buf) {
        buf.writeInt(this.slot);
        buf.method_10814(this.playerName);
        buf.method_10814(this.pokemonName);
        buf.writeInt(this.friendshipPercent);
        buf.writeBoolean(this.shinyCrown);
        // The leaf mask and count travel as plain ints, so the mask's bits reach the receiver
        // unchanged.
        buf.writeInt(this.shinyLeafMask);
        buf.writeInt(this.shinyLeaves);
        buf.method_10814(this.leafHint);
        buf.method_10814(this.partyNames);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
