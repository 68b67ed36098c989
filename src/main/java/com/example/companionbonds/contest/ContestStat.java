package com.example.companionbonds.contest;

import java.util.Locale;

/**
 * The five contest stats, each 0..255 in the bond state.
 */
public enum ContestStat {
    COOL("◆", 0xD9503F),
    BEAUTY("❀", 0x3F7FD9),
    CUTE("♥", 0xE0679F),
    SMART("✎", 0x3F9F5A),
    TOUGH("▲", 0xC98A1E);

    public final String symbol;
    /** RGB without alpha. */
    public final int accentColor;

    ContestStat(String symbol, int accentColor) {
        this.symbol = symbol;
        this.accentColor = accentColor;
    }

    public String translatableKey() {
        return "contest.companion_bonds.stat." + name().toLowerCase(Locale.ROOT);
    }
}
