// Stand-in for Cobblemon's PokemonEntity (extends LivingEntity directly here), for the stand-in host in stubs/.
package com.cobblemon.mod.common.entity.pokemon;

import com.cobblemon.mod.common.entity.pokemon.ai.PokemonNavigation;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.UUID;

import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_2561;

public class PokemonEntity extends class_1309 {
    private final Pokemon pokemon;
    /**
     * Unlike the game's pathfinding, this navigation walks straight and moves only when the host
     * calls standinStep.
     */
    private final PokemonNavigation navigation = new PokemonNavigation(this);
    private UUID battleId;

    public PokemonEntity(class_1937 world, Pokemon pokemon) {
        super(world);
        this.pokemon = pokemon;
    }

    public Pokemon getPokemon() {
        return pokemon;
    }

    /** getNavigation, a Mob method in the game */
    public PokemonNavigation method_5942() {
        return navigation;
    }

    public void setBattleId(UUID battleId) {
        this.battleId = battleId;
    }

    public boolean isBattling() {
        return battleId != null;
    }

    @Override
    public class_2561 method_5477() {
        return pokemon.getDisplayName(false);
    }
}
