/*
 * Rewrites the health argument at the head of Pokemon.setCurrentHealth. When the bracelet logic
 * allows activation for the incoming value, it runs the consume, mark-used and after-activation
 * steps in that order and passes 1 instead.
 */
package com.example.companionbonds.mixin;

import com.cobblemon.mod.common.pokemon.Pokemon;
import com.example.companionbonds.system.FriendshipBraceletLogic;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * The Friendship Bracelet's battle hook: a full-health holder that would faint holds on at 1 HP.
 */
@Mixin(value = Pokemon.class, remap = false)
public abstract class PokemonHealthMixin {
    @ModifyVariable(method = "setCurrentHealth", at = @At("HEAD"), argsOnly = true)
    private int companion_bonds$holdOn(int nextHealth) {
        Pokemon pokemon = (Pokemon) (Object) this;
        // Every other health change passes through untouched.
        if (!FriendshipBraceletLogic.canActivate(pokemon, nextHealth)) return nextHealth;
        FriendshipBraceletLogic.consumeIfConfigured(pokemon);
        FriendshipBraceletLogic.markUsedThisBattle(pokemon);
        FriendshipBraceletLogic.afterSuccessfulActivation(pokemon);
        // The Pokémon is left at 1 whatever value was requested.
        return 1;
    }
}
