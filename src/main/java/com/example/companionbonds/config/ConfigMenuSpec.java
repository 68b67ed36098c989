/*
 * Builds a fixed table of editable options, each bound by reflection to a public field inside a
 * public section field of CompanionConfig. serialize reads every option's current value from a
 * given config and writes the menu text. apply finds one option by key, parses and clamps the
 * text, and writes it into the live CompanionBonds.CONFIG. The table is filled once in the static
 * initializer, and an option whose key names no such field throws there, so the class cannot load.
 * Each option's type comes from the Java field type, not from the table.
 */
package com.example.companionbonds.config;

import com.example.companionbonds.CompanionBonds;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The editable options of the config menu. serialize() writes one tab-separated line per option
 * (key, category, label, description, type, value, min, max, step), exactly what
 * ConfigMenuScreen.parse reads; apply() takes an edit from the menu. Keys are "section.field".
 */
public final class ConfigMenuSpec {
    /**
     * Entries keep insertion order, which is the order serialize writes its lines.
     */
    private static final List<Spec> SPECS = new ArrayList<>();

    static {
        // c is the current category; every add below goes into it until c is reassigned. On/off
        // options use min 0, max 1 and step 1; apply ignores that range for booleans.
        String c = "Petting";
        add("friendship.enablePetting", c, "Petting", "Lets players pet their Pokémon.", 0, 1, 1);
        add("friendship.enablePettingKeybind", c, "Petting key", "Lets players pet by holding the petting key.", 0, 1, 1);
        add("friendship.enablePettingWheelOption", c, "Pet in interaction wheel", "Adds Pet to the Pokémon interaction wheel.", 0, 1, 1);
        add("friendship.enablePlayerPetting", c, "Pet other players", "Lets players pet each other.", 0, 1, 1);
        add("friendship.enablePlayerPettingRegeneration", c, "Petting heals players", "A petted player gets a short Regeneration.", 0, 1, 1);
        add("friendship.playerPettingRegenerationDurationTicks", c, "Regeneration ticks", "How long the Regeneration from petting lasts.", 20, 160, 10);
        add("friendship.pettingRange", c, "Petting range", "How close you must stand to pet, in blocks.", 1, 8, 0.5);
        add("friendship.petSessionExpiryTicks", c, "Petting session ticks", "Ticks a petting session lasts without a new request.", 10, 100, 5);
        add("friendship.pettingGain", c, "Friendship per pet", "Friendship gained each petting interval.", 0, 20, 1);
        add("friendship.pettingGainIntervalTicks", c, "Petting interval", "Ticks of petting per friendship gain.", 5, 200, 5);
        add("friendship.maxPettingGainPerMinecraftDay", c, "Petting cap per day", "Most friendship petting gives in one Minecraft day.", 0, 255, 5);
        c = "Walking";
        add("friendship.enableWalkingFriendship", c, "Walking friendship", "Walking with a sent-out Pokémon raises friendship.", 0, 1, 1);
        add("friendship.walkingBlocksPerGain", c, "Blocks per gain", "Blocks walked together per friendship gain.", 16, 4096, 16);
        add("friendship.walkingGain", c, "Friendship per gain", "Friendship gained per walking step.", 0, 20, 1);
        add("friendship.maxWalkingGainPerMinecraftDay", c, "Walking cap per day", "Most friendship walking gives in one Minecraft day.", 0, 255, 5);
        // If this field is a double, apply keeps a value such as 0.37 within 0 to 2 but does not
        // snap it to the 0.05 step.
        add("friendship.minCountedPlayerBlocksPerSecond", c, "Slowest counted speed", "Slower movement, in blocks per second, is not counted.", 0, 2, 0.05);
        add("friendship.maxCountedPlayerBlocksPerSecond", c, "Fastest counted speed", "Faster movement, in blocks per second, is not counted.", 1, 40, 0.5);
        add("friendship.maxCompanionDistance", c, "Companion distance", "How near the Pokémon must be to count as walking with you.", 4, 64, 1);
        add("friendship.enableFollowAssist", c, "Follow assist", "Helps a lagging Pokémon catch up.", 0, 1, 1);
        add("friendship.preferredFollowDistance", c, "Follow distance", "Distance the Pokémon keeps while following.", 2, 12, 0.5);
        add("friendship.scaleFollowDistanceForLargePokemon", c, "Large Pokémon keep back", "Large Pokémon follow from further away.", 0, 1, 1);
        add("friendship.largePokemonFollowDistance", c, "Large follow distance", "Follow distance for large Pokémon.", 2, 16, 0.5);
        add("friendship.pauseFollowAssistInBattle", c, "Pause in battle", "No follow assist while the Pokémon battles.", 0, 1, 1);
        c = "Visuals";
        add("visuals.particleIntensity", c, "Particle intensity", "Scales every particle; 0 turns them off.", 0, 3, 0.1);
        add("visuals.heartParticles", c, "Hearts", "Heart particles when petting.", 0, 1, 1);
        add("visuals.sparkleParticles", c, "Sparkles", "Sparkle particles for gifts and memories.", 0, 1, 1);
        add("visuals.crownAuraParticles", c, "Crown aura", "Aura above players wearing the Shiny Crown.", 0, 1, 1);
        add("visuals.showParticlesForOtherPlayersPokemon", c, "Show to everyone", "Other players see your Pokémon's particles.", 0, 1, 1);
        add("visuals.accessoryCrownSlots", c, "Accessory crown slots", "A crown in an accessory slot counts as worn.", 0, 1, 1);
        add("visuals.showMessagesInActionBar", c, "Action bar messages", "Partner messages use the action bar instead of chat.", 0, 1, 1);
        add("visuals.partnerMessageDurationTicks", c, "Message duration", "Ticks a partner message stays on the action bar.", 60, 600, 20);
        c = "Memories";
        add("memories.enableMemoryMoments", c, "Memory moments", "Shows memories of shared moments.", 0, 1, 1);
        add("memories.showMemoryParticles", c, "Memory particles", "Hearts and sparkles with a memory.", 0, 1, 1);
        add("memories.longJourneyBlocks", c, "Long journey blocks", "Blocks walked together for the journey memory.", 500, 100000, 500);
        add("memories.returnHomeDistanceBlocks", c, "Return home blocks", "Blocks away before coming home is a memory.", 100, 20000, 100);
        add("memories.closeCallCooldownTicks", c, "Close call cooldown", "Ticks between close call memories.", 200, 72000, 200);
        add("memories.ambientMessageEveryTicks", c, "Ambient message ticks", "Ticks between ambient partner messages.", 300, 72000, 100);
        // Chance options run from 0 to 1, so an input of 1.5 is stored as 1.
        add("memories.ambientMessageChance", c, "Ambient message chance", "Chance of a message when one is due.", 0, 1, 0.05);
        c = "Gifts";
        add("gifts.enableGiftFinding", c, "Gift finding", "Pokémon find gifts while walking.", 0, 1, 1);
        add("gifts.blocksPerGiftRoll", c, "Blocks per roll", "Blocks walked per chance to find a gift.", 16, 4096, 16);
        add("gifts.giftChance", c, "Gift chance", "Chance each roll finds a gift.", 0, 1, 0.05);
        c = "Shiny Leaves";
        add("shinyLeaves.enableShinyLeaves", c, "Shiny leaves", "Walking together earns shiny leaves and the crown.", 0, 1, 1);
        add("shinyLeaves.minFriendship", c, "Friendship needed", "Friendship needed before leaves grow.", 0, 255, 5);
        add("shinyLeaves.blocksPerLeaf", c, "Blocks per leaf", "Blocks walked together per shiny leaf.", 100, 20000, 100);
        c = "Contests";
        add("contest.enableMaxStatParticles", c, "Contest auras", "Auras for maxed contest stats.", 0, 1, 1);
        add("contest.maxStatParticleEveryTicks", c, "Aura interval", "Ticks between aura pulses.", 4, 1200, 4);
        add("contest.maxStatParticleChancePerStat", c, "Aura chance", "Chance a stat aura shows on its pulse.", 0, 1, 0.05);
        add("contest.companionMasterParticleChance", c, "Master aura chance", "Chance the master aura shows on its pulse.", 0, 1, 0.05);
        add("contest.cuteHeadpatGain", c, "Cute per headpat", "Cute points per petting gain.", 0, 20, 1);
        add("contest.walkingBlocksPerPoint", c, "Blocks per point", "Blocks walked per contest point.", 16, 4096, 16);
        add("contest.practiceMaxGain", c, "Practice gain", "Most points one perfect practice gives.", 0, 50, 1);
        c = "Bracelet";
        add("bracelet.enableFriendshipBracelet", c, "Friendship bracelet", "The bracelet lets a Pokémon endure one hit.", 0, 1, 1);
        add("bracelet.consumeOnUse", c, "Used up", "The bracelet is used up when it activates.", 0, 1, 1);
        add("bracelet.particles", c, "Bracelet hearts", "Idle hearts around bracelet holders.", 0, 1, 1);
        add("bracelet.idleHeartEveryTicks", c, "Heart interval", "Ticks between idle bracelet hearts.", 40, 1200, 20);
        add("bracelet.friendshipGrowthMultiplier", c, "Friendship boost", "Friendship gain multiplier while holding it.", 1, 5, 0.1);
        add("bracelet.contestGrowthMultiplier", c, "Contest boost", "Contest gain multiplier while holding it.", 1, 5, 0.1);
    }

    /**
     * Only static members, so no instances are made.
     */
    private ConfigMenuSpec() {}

    /**
     * Walks SPECS in order and writes one line per option, newline included after the last, from
     * the config passed in rather than the live one.
     */
    public static String serialize(CompanionConfig config) {
        StringBuilder out = new StringBuilder();
        for (Spec spec : SPECS) {
            Object value = spec.get(config);
            // Doubles go through format, so 0.5 becomes "0.5000" and 4.0 becomes "4". Boolean and
            // Integer values print as "true" or "12".
            String text = value instanceof Double d ? format(d) : String.valueOf(value);
            out.append(String.join("\t", spec.key, spec.category, spec.label, spec.description, spec.type, text,
                    format(spec.min), format(spec.max), format(spec.step))).append('\n');
        }
        return out.toString();
    }

    /**
     * Parses the value for the option, clamps numbers to its range and sets the live config. An
     * unknown key or an unparsable value changes nothing and returns false.
     */
    public static boolean apply(String key, String value) {
        // Before the live config exists, every edit returns false.
        CompanionConfig config = CompanionBonds.CONFIG;
        if (config == null || key == null || value == null) return false;
        Spec spec = null;
        // There is no break, so if a key appeared twice, the last entry would win.
        for (Spec candidate : SPECS) if (candidate.key.equals(key)) spec = candidate;
        if (spec == null) return false;
        // Trimming lets " 2.5 " and " true " through.
        String raw = value.trim();
        Object parsed;
        if (spec.type.equals("bool")) {
            // Only true or false in any case is accepted. Boolean.parseBoolean alone would turn
            // "yes" or "1" into false instead of rejecting them.
            if (!raw.equalsIgnoreCase("true") && !raw.equalsIgnoreCase("false")) return false;
            parsed = Boolean.parseBoolean(raw);
        } else {
            double number;
            try {
                // parseDouble also accepts forms such as "1e3", "NaN" and "Infinity", so the
                // finiteness check below is needed.
                number = Double.parseDouble(raw);
            } catch (NumberFormatException e) {
                return false;
            }
            if (!Double.isFinite(number)) return false;
            // The value is clamped to the option's range, for example pettingRange with input 12
            // becomes 8 and input -3 becomes 1.
            number = Math.max(spec.min, Math.min(spec.max, number));
            // Int options are rounded after clamping, so "7.6" becomes 8 and "2.5" becomes 3. The
            // (Object) casts stop the conditional from promoting the int result to double. Without
            // them, an int field would receive a Double.
            parsed = spec.type.equals("int") ? (Object) (int) Math.round(number) : (Object) number;
        }
        // Field.set unboxes the Boolean, Integer or Double into the primitive field.
        spec.set(config, parsed);
        return true;
    }

    /**
     * Spec's constructor does the reflection lookup, so a bad key fails at this call during class
     * initialization.
     */
    private static void add(String key, String category, String label, String description, double min, double max, double step) {
        SPECS.add(new Spec(key, category, label, description, min, max, step));
    }

    private static String format(double value) {
        // Whole numbers under 1e9 in size print as integers, for example 20.0 as "20". Others use
        // four decimals with Locale.ROOT, for example 0.05 as "0.0500", so the decimal mark is
        // always a dot whatever the default locale.
        return value == Math.rint(value) && Math.abs(value) < 1.0E9 ? Long.toString((long) value) : String.format(Locale.ROOT, "%.4f", value);
    }

    /**
     * One option. section is the field on CompanionConfig, and field is the field on that
     * section's class.
     */
    private static final class Spec {
        final String key;
        final String category;
        final String label;
        final String description;
        final String type;
        final double min;
        final double max;
        final double step;
        final Field section;
        final Field field;

        Spec(String key, String category, String label, String description, double min, double max, double step) {
            this.key = key;
            this.category = category;
            this.label = label;
            this.description = description;
            this.min = min;
            this.max = max;
            this.step = step;
            // The key is split at its first dot: "friendship.pettingRange" gives section
            // "friendship" and field "pettingRange". getField finds only public fields.
            int dot = key.indexOf('.');
            try {
                this.section = CompanionConfig.class.getField(key.substring(0, dot));
                this.field = section.getType().getField(key.substring(dot + 1));
            } catch (NoSuchFieldException e) {
                throw new IllegalStateException("Config menu names a missing field: " + key, e);
            }
            Class<?> type = field.getType();
            // Any field type other than boolean or int is labelled "double".
            this.type = type == boolean.class ? "bool" : type == int.class ? "int" : "double";
        }

        Object get(CompanionConfig config) {
            try {
                // Reads the section object from the config and then the field from it. Primitive
                // values come back boxed.
                return field.get(section.get(config));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        void set(CompanionConfig config, Object value) {
            try {
                // Writes through the same section object, so the change lands in the config passed
                // in.
                field.set(section.get(config), value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
