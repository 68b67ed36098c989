// Stand-in for authlib's GameProfile, for the stand-in host in stubs/.
package com.mojang.authlib;

import java.util.UUID;

/** A player's uuid and name. */
public class GameProfile {
    private final UUID id;
    private final String name;

    public GameProfile(UUID id, String name) {
        this.id = id;
        this.name = name;
    }

    public UUID getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
