package com.example.companionbonds.command;

import com.example.companionbonds.CompanionBonds;
import com.example.companionbonds.config.ConfigMenuSpec;
import com.example.companionbonds.network.CompanionNetworking;
import com.example.companionbonds.network.OpenConfigScreenPayload;
import com.example.companionbonds.network.OpenJournalGuidePayload;
import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_3222;

public final class CompanionCommands {
    private CompanionCommands() {}

    public static void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(class_2170.method_9247("companionbonds")
                .then(class_2170.method_9247("config").executes(context -> openConfig(context.getSource().method_9207())))
                .then(class_2170.method_9247("guide").executes(context -> {
                    CompanionNetworking.sendToPlayer(context.getSource().method_9207(), new OpenJournalGuidePayload());
                    return 1;
                })));
    }

    /**
     * Everyone may look at the settings; only permission level 3, which the update handler
     * requires, gets an editable menu.
     */
    private static int openConfig(class_3222 player) {
        CompanionNetworking.sendToPlayer(player, new OpenConfigScreenPayload(ConfigMenuSpec.serialize(CompanionBonds.CONFIG), player.method_5687(3)));
        return 1;
    }
}
