package com.example.companionbonds.mixin;

import com.example.companionbonds.client.HeadpatAnimationState;

import net.minecraft.class_1309;
import net.minecraft.class_591;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Raises the right arm of a player the server reports as petting, after the model has posed it.
 */
@Mixin(class_591.class)
public abstract class PlayerEntityModelMixin {
    private static final float PETTING_ARM_PITCH = -1.9F;

    @Inject(method = "method_17087(Lnet/minecraft/class_1309;FFFFF)V", at = @At("TAIL"))
    private void companion_bonds$raisePettingArm(class_1309 entity, float limbAngle, float limbDistance, float animationProgress, float headYaw, float headPitch, CallbackInfo ci) {
        if (!HeadpatAnimationState.isPetting(entity.method_5667())) return;
        class_591<?> model = (class_591<?>) (Object) this;
        // The sleeve was already copied from the arm, so it is raised with it.
        model.field_3401.field_3654 = PETTING_ARM_PITCH;
        model.field_3486.field_3654 = PETTING_ARM_PITCH;
    }
}
