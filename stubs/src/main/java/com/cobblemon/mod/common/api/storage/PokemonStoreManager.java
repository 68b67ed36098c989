// Stand-in for Cobblemon's PokemonStoreManager, for the stand-in host in stubs/.
package com.cobblemon.mod.common.api.storage;

import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_3222;

/** One party per player uuid, made on first use (no PC boxes in the stand-in). */
public final class PokemonStoreManager {
    private final Map<UUID, PlayerPartyStore> parties = new HashMap<>();

    public PlayerPartyStore getParty(class_3222 player) {
        PlayerPartyStore party = parties.computeIfAbsent(player.method_5667(), PlayerPartyStore::new);
        party.standinSetServer(player.field_13995);
        return party;
    }
}
