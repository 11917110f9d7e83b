/*
 * Cancels EntityMaid.randomRestoreHealth at its head on every call, so none of that method's body
 * ever runs and the maid gets no healing from it.
 */
package com.brinera.eatproperly.mixin;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 禁用 TLM 的自然回血 randomRestoreHealth。
 */
@Mixin(value = EntityMaid.class, remap = false)
public abstract class EntityMaidSuppressNaturalHealMixin {

    @Inject(method = "randomRestoreHealth", at = @At("HEAD"), cancellable = true)
    private void eatproperly$suppressTlmNaturalHeal(CallbackInfo ci) {
        ci.cancel();
    }
}
