/*
 * Carries everything one contest screen shows under the open_contest_screen id, as 21 components.
 * The order is a slot, seven strings, two booleans, a custom-effects string, six ints (the five
 * stats and then bond), two more strings and two unlock booleans. The buffer constructor must read
 * in exactly write's order, or every later field shifts.
 */
package com.example.companionbonds.network;

import com.example.companionbonds.CompanionBonds;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record OpenContestScreenPayload(
        int slot,
        String pokemonName,
        String titleLine,
        String partyNames,
        String partyMaxed,
        String partyEffects,
        String partyTitles,
        String selectedEffect,
        boolean messagesMuted,
        boolean pettingDisabled,
        String customEffects,
        int cool,
        int beauty,
        int cute,
        int smart,
        int tough,
        int bond,
        String ribbonLine,
        String braceletLine,
        boolean inkEffectUnlocked,
        boolean ellieEffectUnlocked
) implements class_8710 {
    public static final class_8710.class_9154<OpenContestScreenPayload> TYPE = new class_8710.class_9154<>(CompanionBonds.id("open_contest_screen"));
    public static final class_9139<class_9129, OpenContestScreenPayload> CODEC = class_8710.method_56484(OpenContestScreenPayload::write, OpenContestScreenPayload::new);

    private OpenContestScreenPayload(class_9129 buf) {
        this(
                buf.readInt(),
                buf.method_19772(),
                buf.method_19772(),
                buf.method_19772(),
                buf.method_19772(),
                buf.method_19772(),
                buf.method_19772(),
                buf.method_19772(),
                buf.readBoolean(),
                buf.readBoolean(),
                buf.method_19772(),
                buf.readInt(),
                buf.readInt(),
                buf.readInt(),
                buf.readInt(),
                buf.readInt(),
                buf.readInt(),
                buf.method_19772(),
                buf.method_19772(),
                buf.readBoolean(),
                buf.readBoolean());
    }

    private void write(class_9129 buf) {
        buf.writeInt(this.slot);
        buf.method_10814(this.pokemonName);
        buf.method_10814(this.titleLine);
        buf.method_10814(this.partyNames);
        buf.method_10814(this.partyMaxed);
        buf.method_10814(this.partyEffects);
        buf.method_10814(this.partyTitles);
        buf.method_10814(this.selectedEffect);
        // The two booleans sit between the selected-effect string and the custom-effects string;
        // swapping either pair breaks the read side.
        buf.writeBoolean(this.messagesMuted);
        buf.writeBoolean(this.pettingDisabled);
        buf.method_10814(this.customEffects);
        // The five stats go in ContestStat's declared order, cool through tough, with bond written
        // straight after them.
        buf.writeInt(this.cool);
        buf.writeInt(this.beauty);
        buf.writeInt(this.cute);
        buf.writeInt(this.smart);
        buf.writeInt(this.tough);
        buf.writeInt(this.bond);
        buf.method_10814(this.ribbonLine);
        buf.method_10814(this.braceletLine);
        // The two unlock flags end the packet, so they are read last.
        buf.writeBoolean(this.inkEffectUnlocked);
        buf.writeBoolean(this.ellieEffectUnlocked);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
