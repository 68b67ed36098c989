// Stand-in for Cobblemon's MoveTemplate, for the stand-in host in stubs/.
package com.cobblemon.mod.common.api.moves;

public final class MoveTemplate {
    private final String name;

    /** Stub-only constructor: a move known by its name, e.g. "flash". */
    public MoveTemplate(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Move create() {
        return new Move(this);
    }
}
