/*
 * Registers the Friendship Bracelet and the Shiny Crown in the item registry and keeps them in
 * static fields. The two check methods compare a stack's item against those fields by identity.
 * The crown is a nested class_1792 subclass that also implements class_5151 and returns a fixed
 * slot from method_7685, which its comment calls the head slot.
 */
package com.example.companionbonds.item;

import com.example.companionbonds.CompanionBonds;

import net.minecraft.class_1304;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_5151;
import net.minecraft.class_7923;

/**
 * The mod's two items: the Friendship Bracelet a Pokémon holds, and the Shiny Crown a player wears.
 */
public final class CompanionItems {
    /**
     * These stay null until register runs; until then both check methods return false for every
     * stack.
     */
    public static class_1792 FRIENDSHIP_BRACELET;
    public static class_1792 SHINY_CROWN;

    private CompanionItems() {}

    public static void register() {
        // Returns early on repeated calls, so each id is registered once.
        if (FRIENDSHIP_BRACELET != null) return;
        FRIENDSHIP_BRACELET = class_2378.method_10230(class_7923.field_41178, CompanionBonds.id("friendship_bracelet"),
                new class_1792(new class_1792.class_1793().method_7889(1)));
        SHINY_CROWN = class_2378.method_10230(class_7923.field_41178, CompanionBonds.id("shiny_crown"),
                new CrownItem(new class_1792.class_1793().method_7889(1)));
    }

    public static boolean isFriendshipBraceletItem(class_1799 stack) {
        // An empty stack is rejected before its item is compared with the registered instance.
        return stack != null && !stack.method_7960() && FRIENDSHIP_BRACELET != null && stack.method_7909() == FRIENDSHIP_BRACELET;
    }

    public static boolean isShinyCrownItem(class_1799 stack) {
        return stack != null && !stack.method_7960() && SHINY_CROWN != null && stack.method_7909() == SHINY_CROWN;
    }

    /** Worn in the head slot. */
    private static final class CrownItem extends class_1792 implements class_5151 {
        CrownItem(class_1792.class_1793 settings) {
            super(settings);
        }

        @Override
        public class_1304 method_7685() {
            return class_1304.field_6169;
        }
    }
}
