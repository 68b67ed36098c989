package com.example.companionbonds.util;

import net.minecraft.class_1799;

// Filled by a later issue (GAPS 8).
public final class PokemonModelStackHelper {
    private PokemonModelStackHelper() {}

    public static class_1799 createNamedModel(String name) {
        return class_1799.field_8037;
    }
}
