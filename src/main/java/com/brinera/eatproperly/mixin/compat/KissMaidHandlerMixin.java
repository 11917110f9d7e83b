/*
 * Rewrites the level argument of two static methods on another mod's KissMaidHandler as each
 * method is entered. The value is passed through BrineRaAffectionCompat.clampAffectionTier, so the
 * cooldown and amplifier lookups only ever see the clamped tier.
 */
package com.brinera.eatproperly.mixin.compat;

import com.brinera.eatproperly.compat.BrineRaAffectionCompat;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(targets = "com.github.touhoumaidaffection.handler.KissMaidHandler", remap = false)
public class KissMaidHandlerMixin {

    /**
     * Because this is argsOnly at HEAD, the target method's level parameter is replaced before any
     * of its own code reads it.
     */
    @ModifyVariable(method = "getCooldownForLevel", at = @At("HEAD"), argsOnly = true)
    private static int eatproperly$clampCooldownTier(int level) {
        return BrineRaAffectionCompat.clampAffectionTier(level);
    }

    @ModifyVariable(method = "getAmplifierForLevel", at = @At("HEAD"), argsOnly = true)
    private static int eatproperly$clampAmplifierTier(int level) {
        return BrineRaAffectionCompat.clampAffectionTier(level);
    }
}
