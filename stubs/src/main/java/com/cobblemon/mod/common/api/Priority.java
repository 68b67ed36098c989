// Stand-in for Cobblemon's Priority, for the stand-in host in stubs/.
package com.cobblemon.mod.common.api;

public enum Priority {
    HIGHEST,
    HIGH,
    NORMAL,
    LOW,
    LOWEST
}
