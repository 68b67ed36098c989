/*
 * Holds each server setting as a public mutable field, grouped into seven nested sections. The
 * field initializers are the values a new instance starts with. tierForFriendship is the only
 * logic, mapping a friendship value to one of five tiers.
 */
package com.example.companionbonds.config;

/**
 * Server settings, saved with Gson to config/companion_bonds.json. Each nested section is one group
 * of the config menu.
 */
public final class CompanionConfig {
    /**
     * Each section is created with its defaults, so a new CompanionConfig starts with all seven
     * sections filled.
     */
    public Friendship friendship = new Friendship();
    public Visuals visuals = new Visuals();
    public Memories memories = new Memories();
    public Gifts gifts = new Gifts();
    public ShinyLeaves shinyLeaves = new ShinyLeaves();
    public Contest contest = new Contest();
    public Bracelet bracelet = new Bracelet();

    /**
     * Friendship tiers 0..4 start at 0, 60, 120, 180 and 255.
     */
    public int tierForFriendship(int friendship) {
        // Checked from the top down: 255 or more gives 4, 179 gives 2, 60 gives 1, and negative
        // values fall to 0.
        if (friendship >= 255) return 4;
        if (friendship >= 180) return 3;
        if (friendship >= 120) return 2;
        if (friendship >= 60) return 1;
        return 0;
    }

    /**
     * Tick settings count game ticks at 20 per second, so a playerPettingRegenerationDurationTicks
     * of 60 is three seconds and a petSessionExpiryTicks of 20 is one second.
     */
    public static final class Friendship {
        public boolean enablePetting = true;
        public boolean enablePettingKeybind = true;
        public boolean enablePettingWheelOption = true;
        public boolean enablePlayerPetting = true;
        public boolean enablePlayerPettingRegeneration = true;
        public int playerPettingRegenerationDurationTicks = 60;
        public double pettingRange = 4.0;
        public int petSessionExpiryTicks = 20;
        public int pettingGain = 1;
        public int pettingGainIntervalTicks = 20;
        public int maxPettingGainPerMinecraftDay = 20;
        public boolean enableWalkingFriendship = true;
        public double walkingBlocksPerGain = 384.0;
        public int walkingGain = 1;
        public int maxWalkingGainPerMinecraftDay = 20;
        public double minCountedPlayerBlocksPerSecond = 0.05;
        public double maxCountedPlayerBlocksPerSecond = 9.0;
        public double maxCompanionDistance = 16.0;
        public boolean enableFollowAssist = true;
        public double preferredFollowDistance = 3.0;
        public boolean scaleFollowDistanceForLargePokemon = true;
        public double largePokemonFollowDistance = 5.0;
        public boolean pauseFollowAssistInBattle = true;
    }

    public static final class Visuals {
        /**
         * CrownSelfAuraClient draws nothing when this is 0 or below.
         */
        public double particleIntensity = 1.0;
        public boolean heartParticles = true;
        public boolean sparkleParticles = true;
        public boolean crownAuraParticles = true;
        public boolean showParticlesForOtherPlayersPokemon = true;
        public boolean accessoryCrownSlots = true;
        public boolean showMessagesInActionBar = true;
        public int partnerMessageDurationTicks = 100;
    }

    public static final class Memories {
        public boolean enableMemoryMoments = true;
        public boolean showMemoryParticles = true;
        public double longJourneyBlocks = 10_000.0;
        public double returnHomeDistanceBlocks = 2_000.0;
        /**
         * 6,000 ticks is five minutes, and 1,200 ticks is one minute.
         */
        public int closeCallCooldownTicks = 6_000;
        public int ambientMessageEveryTicks = 1_200;
        /**
         * A probability from 0 to 1, where 0.25 is one chance in four.
         */
        public double ambientMessageChance = 0.25;
    }

    public static final class Gifts {
        public boolean enableGiftFinding = true;
        public double blocksPerGiftRoll = 256.0;
        /**
         * As a probability from 0 to 1, 0.2 is one chance in five.
         */
        public double giftChance = 0.2;
    }

    public static final class ShinyLeaves {
        public boolean enableShinyLeaves = true;
        /**
         * 160 lies in tier 2 of tierForFriendship, which spans 120 to 179.
         */
        public int minFriendship = 160;
        public double blocksPerLeaf = 1_000.0;
    }

    public static final class Contest {
        public boolean enableMaxStatParticles = true;
        /**
         * 28 ticks is 1.4 seconds.
         */
        public int maxStatParticleEveryTicks = 28;
        public double maxStatParticleChancePerStat = 0.5;
        public double companionMasterParticleChance = 0.6;
        public int cuteHeadpatGain = 1;
        public double walkingBlocksPerPoint = 128.0;
        public int practiceMaxGain = 10;
    }

    public static final class Bracelet {
        public boolean enableFriendshipBracelet = true;
        public boolean consumeOnUse = false;
        public boolean particles = true;
        public int idleHeartEveryTicks = 80;
        public double friendshipGrowthMultiplier = 1.5;
        public double contestGrowthMultiplier = 1.5;
    }
}
