package com.example.companionbonds.data;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Everything the mod remembers about one Pokémon, saved with Gson as part of BondData.
 */
public final class PokemonBondState {
    public UUID ownerUuid;
    public String lastKnownName;

    // Daily friendship caps, reset when the Minecraft day changes.
    public long lastDay = -1L;
    public int pettingGainToday;
    public int walkingGainToday;

    public int headpatsGiven;
    public boolean firstPetAwarded;
    public double walkingAccumulator;
    public double lifetimeDistance;
    public double distanceSinceHomeMemory;
    public boolean journeyAwarded;
    public long lastCloseCallTick = -1_000_000L;
    public long lastAmbientMessageTick = -1_000_000L;
    public boolean companionMessagesMuted;

    // Contest stats, 0..255 each.
    public int cool;
    public int beauty;
    public int cute;
    public int smart;
    public int tough;
    public double contestWalkingAccumulator;
    public boolean contestMemoryRibbon;
    public String selectedContestEffect;
    public String activeContestRibbonId;
    public boolean inkPartnerTitleAwarded;
    public boolean elliePartnerTitleAwarded;
    public boolean perfectPartnerTitleAwarded;
    public List<CustomTitleEntry> customTitles = new ArrayList<>();
    public List<CustomEffectEntry> customEffects = new ArrayList<>();

    // Gifts found while walking.
    public double giftDistanceAccumulator;
    public String pendingGiftItem;

    // Shiny leaves: five bits A..E in the mask, the count, and the crown after the fifth.
    public double shinyLeafDistance;
    public int shinyLeafMask;
    public int shinyLeaves;
    public boolean shinyCrown;

    // Friendship bracelet battle state.
    public String battleBraceletItem;
    public String battleBraceletStat;
    public String lastActivatedBraceletStat;
    public boolean braceletUsedInCurrentBattle;
    public int braceletActivations;

    public void resetDailyIfNeeded(long day) {
        if (day == lastDay) return;
        lastDay = day;
        pettingGainToday = 0;
        walkingGainToday = 0;
    }

    public static final class CustomTitleEntry {
        public String id;
        public String template;
        public String color;
        public boolean prefix;
    }

    public static final class CustomEffectEntry {
        public String name;
        public String effect;
    }
}
