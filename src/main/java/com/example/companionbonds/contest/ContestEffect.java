package com.example.companionbonds.contest;

import com.example.companionbonds.data.PokemonBondState;

import java.util.Locale;

import net.minecraft.class_124;

/**
 * The aura effects a Pokémon can show. AUTO picks the best unlocked effect, NONE shows nothing.
 */
public enum ContestEffect {
    AUTO(class_124.field_1068, 0xF8F8FF, null),
    NONE(class_124.field_1080, 0xB8B8B8, null),
    COOL(class_124.field_1061, ContestStat.COOL.accentColor, ContestStat.COOL),
    BEAUTY(class_124.field_1078, ContestStat.BEAUTY.accentColor, ContestStat.BEAUTY),
    CUTE(class_124.field_1076, ContestStat.CUTE.accentColor, ContestStat.CUTE),
    SMART(class_124.field_1060, ContestStat.SMART.accentColor, ContestStat.SMART),
    TOUGH(class_124.field_1054, ContestStat.TOUGH.accentColor, ContestStat.TOUGH),
    MASTER(class_124.field_1065, 0xFFE8A3, null),
    INK(class_124.field_1064, 0xB8A1E5, null),
    ELLIE(class_124.field_1076, 0xF78C9E, null);

    public final String id;
    public final class_124 color;
    /** RGB without alpha. */
    public final int accentColor;
    /** The stat this effect belongs to; null for AUTO, NONE, MASTER, INK and ELLIE. */
    public final ContestStat stat;

    ContestEffect(class_124 color, int accentColor, ContestStat stat) {
        this.id = name().toLowerCase(Locale.ROOT);
        this.color = color;
        this.accentColor = accentColor;
        this.stat = stat;
    }

    public String translatableKey() {
        return "contest.companion_bonds.effect." + id;
    }

    public String shortNameKey() {
        return translatableKey() + ".short";
    }

    /**
     * AUTO and NONE are always unlocked; a stat effect needs its stat at 255, MASTER all five, INK
     * and ELLIE their partner titles.
     */
    public boolean isUnlocked(PokemonBondState state) {
        if (this == AUTO || this == NONE) return true;
        if (state == null) return false;
        return switch (this) {
            case MASTER -> allStatsMaxed(state);
            case INK -> state.inkPartnerTitleAwarded;
            case ELLIE -> state.elliePartnerTitleAwarded;
            default -> ContestStatManager.get(state, stat) >= ContestStatManager.MAX_STAT;
        };
    }

    /** The effect with this id (case and surrounding spaces ignored), or null when unknown. */
    public static ContestEffect fromString(String raw) {
        if (raw == null) return null;
        String key = raw.trim().toLowerCase(Locale.ROOT);
        for (ContestEffect effect : values()) {
            if (effect.id.equals(key)) return effect;
        }
        return null;
    }

    public static ContestEffect selectedEffectFromId(String id) {
        return fromString(id);
    }

    /**
     * "none" gives NONE; a stored effect that is unlocked gives itself; anything else (blank, auto,
     * unknown, locked or custom) gives the best unlocked effect: MASTER, then the first maxed stat,
     * else AUTO.
     */
    public static ContestEffect selected(PokemonBondState state) {
        if (state == null) return AUTO;
        ContestEffect stored = fromString(state.selectedContestEffect);
        if (stored == NONE) return NONE;
        if (stored != null && stored != AUTO && stored.isUnlocked(state)) return stored;
        if (MASTER.isUnlocked(state)) return MASTER;
        for (ContestEffect effect : values()) {
            if (effect.stat != null && effect.isUnlocked(state)) return effect;
        }
        return AUTO;
    }

    /** Lowercase and trimmed, spaces turned into underscores, and only a-z, 0-9 and _ kept. */
    public static String sanitizeCustomEffect(String raw) {
        if (raw == null) return "";
        String lower = raw.trim().toLowerCase(Locale.ROOT).replace(' ', '_');
        StringBuilder out = new StringBuilder(lower.length());
        for (int i = 0; i < lower.length(); i++) {
            char c = lower.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= '0' && c <= '9') || c == '_') out.append(c);
        }
        return out.toString();
    }

    private static boolean allStatsMaxed(PokemonBondState state) {
        for (ContestStat stat : ContestStat.values()) {
            if (ContestStatManager.get(state, stat) < ContestStatManager.MAX_STAT) return false;
        }
        return true;
    }
}
