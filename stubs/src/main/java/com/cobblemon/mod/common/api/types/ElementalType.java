// Stand-in for Cobblemon's ElementalType, for the stand-in host in stubs/.
package com.cobblemon.mod.common.api.types;

public final class ElementalType {
    private final String name;

    ElementalType(String name) {
        this.name = name;
    }

    /** The type's name, e.g. "water". */
    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
