/*
 * Hooks the head of PokemonEntity.method_5477. For an entity whose world is a class_638 client
 * world, it returns the title from DynamicPokemonTitleResolver instead of the usual name.
 */
package com.example.companionbonds.mixin;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.example.companionbonds.util.DynamicPokemonTitleResolver;

import net.minecraft.class_2561;
import net.minecraft.class_638;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * A Pokémon in the client world shows its bond title as its name, and so on its nameplate.
 */
@Mixin(PokemonEntity.class)
public abstract class PokemonEntityTitleMixin {
    @Inject(method = "method_5477", at = @At("HEAD"), cancellable = true)
    private void companion_bonds$titleName(CallbackInfoReturnable<class_2561> cir) {
        PokemonEntity self = (PokemonEntity) (Object) this;
        // Entities outside a client world keep their normal name.
        if (!(self.method_37908() instanceof class_638)) return;
        class_2561 title = DynamicPokemonTitleResolver.resolve(self);
        // A null title lets the original method run unchanged.
        if (title != null) cir.setReturnValue(title);
    }
}
