/*
 * Registers the companionbonds, contest, trainercard and leafcertificate commands on the server
 * dispatcher. Each handler builds a payload for the calling player and sends it to that player
 * alone. The slot-based commands take 1..6, default to slot 1, and answer an empty slot with an
 * error and result 0. The contest literal is registered twice, and the dispatcher merges both
 * trees under one contest node.
 */
package com.example.companionbonds.command;

import com.example.companionbonds.CompanionBonds;
import com.example.companionbonds.config.ConfigMenuSpec;
import com.example.companionbonds.contest.ContestMinigameSystem;
import com.example.companionbonds.network.CompanionNetworking;
import com.example.companionbonds.network.OpenConfigScreenPayload;
import com.example.companionbonds.network.OpenContestScreenPayload;
import com.example.companionbonds.network.OpenContestSongEditorPayload;
import com.example.companionbonds.network.OpenJournalGuidePayload;
import com.example.companionbonds.network.OpenShinyLeafCertificatePayload;
import com.example.companionbonds.network.OpenTrainerCardScreenPayload;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public final class CompanionCommands {
    private CompanionCommands() {}

    public static void register(CommandDispatcher<class_2168> dispatcher) {
        // /companionbonds config opens the settings for anyone, and /companionbonds guide sends an
        // empty journal payload.
        dispatcher.register(class_2170.method_9247("companionbonds")
                .then(class_2170.method_9247("config").executes(context -> openConfig(context.getSource().method_9207())))
                .then(class_2170.method_9247("guide").executes(context -> {
                    CompanionNetworking.sendToPlayer(context.getSource().method_9207(), new OpenJournalGuidePayload());
                    return 1;
                })));
        // registerContest and registerContestSongs both add a contest literal and a slot argument.
        // Merging keeps the tracker's executes on /contest <slot> because the second slot node
        // carries none.
        registerContest(dispatcher);
        registerTrainerCard(dispatcher);
        registerLeafCertificate(dispatcher);
        registerContestSongs(dispatcher);
    }

    /** /contest [slot]: the contest tracker for party slot 1..6 (default 1). */
    private static void registerContest(CommandDispatcher<class_2168> dispatcher) {
        // With no argument the tracker opens for slot 1; the argument parser enforces the 1..6
        // bounds before openContest runs.
        dispatcher.register(class_2170.method_9247("contest")
                .executes(context -> openContest(context.getSource(), 1))
                .then(class_2170.method_9244("slot", IntegerArgumentType.integer(1, 6))
                        .executes(context -> openContest(context.getSource(), IntegerArgumentType.getInteger(context, "slot")))));
    }

    private static int openContest(class_2168 source, int slot) throws CommandSyntaxException {
        OpenContestScreenPayload payload = ContestTrackerPayloads.build(source.method_9207(), slot);
        // An empty slot and missing bond data both come back as null, and both are reported as an
        // empty slot.
        if (payload == null) return emptySlot(source, slot);
        CompanionNetworking.sendToPlayer(source.method_9207(), payload);
        return 1;
    }

    private static void registerTrainerCard(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(class_2170.method_9247("trainercard")
                .executes(context -> openTrainerCard(context.getSource(), 1))
                .then(class_2170.method_9244("slot", IntegerArgumentType.integer(1, 6))
                        .executes(context -> openTrainerCard(context.getSource(), IntegerArgumentType.getInteger(context, "slot")))));
    }

    private static void registerLeafCertificate(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(class_2170.method_9247("leafcertificate")
                .executes(context -> openLeafCertificate(context.getSource(), 1))
                .then(class_2170.method_9244("slot", IntegerArgumentType.integer(1, 6))
                        .executes(context -> openLeafCertificate(context.getSource(), IntegerArgumentType.getInteger(context, "slot")))));
    }

    private static int openTrainerCard(class_2168 source, int slot) throws CommandSyntaxException {
        OpenTrainerCardScreenPayload payload = CardPayloads.trainerCard(source.method_9207(), slot);
        if (payload == null) return emptySlot(source, slot);
        CompanionNetworking.sendToPlayer(source.method_9207(), payload);
        return 1;
    }

    private static int openLeafCertificate(class_2168 source, int slot) throws CommandSyntaxException {
        OpenShinyLeafCertificatePayload payload = CardPayloads.leafCertificate(source.method_9207(), slot);
        if (payload == null) return emptySlot(source, slot);
        CompanionNetworking.sendToPlayer(source.method_9207(), payload);
        return 1;
    }

    private static int emptySlot(class_2168 source, int slot) {
        // Sends the message to the command source as an error and returns 0, so the command's
        // result shows that nothing was opened.
        source.method_9213(class_2561.method_43470("There is no Pokémon in party slot " + slot + "."));
        return 0;
    }

    /** /contest songs and /contest <slot> practice <stat> [song]; the bare nodes run nothing here. */
    private static void registerContestSongs(CommandDispatcher<class_2168> dispatcher) {
        // The stat is a single word and the optional song is a greedy string, so a song name may
        // contain spaces; practice receives null when the song is omitted.
        dispatcher.register(class_2170.method_9247("contest")
                .then(class_2170.method_9247("songs").executes(context -> openSongEditor(context.getSource().method_9207())))
                .then(class_2170.method_9244("slot", IntegerArgumentType.integer(1, 6))
                        .then(class_2170.method_9247("practice")
                                .then(class_2170.method_9244("stat", StringArgumentType.word())
                                        .executes(context -> practice(context, null))
                                        .then(class_2170.method_9244("song", StringArgumentType.greedyString())
                                                .executes(context -> practice(context, StringArgumentType.getString(context, "song"))))))));
    }

    private static int openSongEditor(class_3222 player) {
        // The editor payload carries CompanionBonds.SONGS.editorLines() as read at the moment the
        // command runs.
        CompanionNetworking.sendToPlayer(player, new OpenContestSongEditorPayload(CompanionBonds.SONGS.editorLines()));
        return 1;
    }

    private static int practice(CommandContext<class_2168> context, String song) throws CommandSyntaxException {
        class_3222 player = context.getSource().method_9207();
        // Returns 1 when ContestMinigameSystem.start accepts the request and 0 otherwise; the stat
        // word is passed on as typed.
        return ContestMinigameSystem.start(player, IntegerArgumentType.getInteger(context, "slot"), StringArgumentType.getString(context, "stat"), song) ? 1 : 0;
    }

    /**
     * Everyone may look at the settings; only permission level 3, which the update handler
     * requires, gets an editable menu.
     */
    private static int openConfig(class_3222 player) {
        // The whole config is serialized into the payload, and the edit flag is computed on each
        // call from the player's current permission level.
        CompanionNetworking.sendToPlayer(player, new OpenConfigScreenPayload(ConfigMenuSpec.serialize(CompanionBonds.CONFIG), player.method_5687(3)));
        return 1;
    }
}
