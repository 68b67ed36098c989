// Stand-in for Cobblemon's ElementalTypes registry (Kotlin object: ElementalTypes.INSTANCE), for the stand-in host in stubs/.
package com.cobblemon.mod.common.api.types;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public final class ElementalTypes {
    public static final ElementalTypes INSTANCE = new ElementalTypes();

    private final Map<String, ElementalType> types = new LinkedHashMap<>();

    private ElementalTypes() {
        for (String name : new String[]{"normal", "fire", "water", "grass", "electric", "ice", "fighting", "poison", "ground",
                "flying", "psychic", "bug", "rock", "ghost", "dragon", "dark", "steel", "fairy"}) {
            types.put(name, new ElementalType(name));
        }
    }

    /** The type of that name (any case), or null. */
    public ElementalType get(String name) {
        return types.get(name.toLowerCase(Locale.ROOT));
    }
}
