/*
 * Bundles one player's card figures into a record that is written to and read back from a buffer.
 * Those figures are a slot, the player's numbers, a Pokémon's name and friendship, leaf progress
 * and party names. The buffer constructor and write walk the nineteen components in the same
 * order, strings through the method_19772 and method_10814 calls. A field added, removed or
 * reordered in one must change in the other and in the record header.
 */
package com.example.companionbonds.network;

import com.example.companionbonds.CompanionBonds;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record OpenTrainerCardScreenPayload(
        int slot,
        String playerName,
        boolean shinyCrown,
        int trainerId,
        int money,
        int dexCount,
        int playHours,
        int playMinutes,
        int badgeCount,
        String pokemonName,
        int friendshipPercent,
        String firstPartner,
        String firstCrown,
        String bestFriends,
        String masterCount,
        int shinyLeafMask,
        int shinyLeaves,
        String leafHint,
        String partyNames
) implements class_8710 {
    /**
     * The id built from "open_trainer_card_screen" is what both TYPE and method_56479 report, so
     * both ends must agree on it.
     */
    public static final class_8710.class_9154<OpenTrainerCardScreenPayload> TYPE = new class_8710.class_9154<>(CompanionBonds.id("open_trainer_card_screen"));
    /**
     * CODEC pairs write with the private buffer constructor, so encoding and decoding both go
     * through the two methods below.
     */
    public static final class_9139<class_9129, OpenTrainerCardScreenPayload> CODEC = class_8710.method_56484(OpenTrainerCardScreenPayload::write, OpenTrainerCardScreenPayload::new);

    /**
     * Each read must match the type at the same position in write: an int read where a string was
     * written would shift every later field.
     */
    private OpenTrainerCardScreenPayload(class_9129 buf) {
        this(
                buf.readInt(),
                buf.method_19772(),
                buf.readBoolean(),
                buf.readInt(),
                buf.readInt(),
                buf.readInt(),
                buf.readInt(),
                buf.readInt(),
                buf.readInt(),
                buf.method_19772(),
                buf.readInt(),
                buf.method_19772(),
                buf.method_19772(),
                buf.method_19772(),
                buf.method_19772(),
                buf.readInt(),
                buf.readInt(),
                buf.method_19772(),
                buf.method_19772());
    }

    private void write(class_9129 buf) {
        buf.writeInt(this.slot);
        buf.method_10814(this.playerName);
        buf.writeBoolean(this.shinyCrown);
        buf.writeInt(this.trainerId);
        buf.writeInt(this.money);
        buf.writeInt(this.dexCount);
        buf.writeInt(this.playHours);
        buf.writeInt(this.playMinutes);
        buf.writeInt(this.badgeCount);
        buf.method_10814(this.pokemonName);
        buf.writeInt(this.friendshipPercent);
        buf.method_10814(this.firstPartner);
        buf.method_10814(this.firstCrown);
        buf.method_10814(this.bestFriends);
        buf.method_10814(this.masterCount);
        buf.writeInt(this.shinyLeafMask);
        buf.writeInt(this.shinyLeaves);
        buf.method_10814(this.leafHint);
        buf.method_10814(this.partyNames);
    }

    /**
     * Returns the shared TYPE constant, the same instance for every record.
     */
    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
