package com.example.companionbonds.system;

import com.cobblemon.mod.common.pokemon.Pokemon;

// Filled by a later issue (GAPS 5.1).
public final class CompanionMessages {
    private CompanionMessages() {}

    public static boolean shouldShow(Pokemon pokemon) {
        return false;
    }

    public static String petKey(int tier) {
        return "";
    }

    public static String walkingText(String name, int tier) {
        return "";
    }

    public static String pastureText(String name, int tier) {
        return "";
    }
}
