/*
 * Adds satiety at the return of CakeEdible.consume by calling SatietyData.eatFood with a fixed
 * nutrition of 2 and 0.2F as its second value.
 */
package com.brinera.eatproperly.mixin;

import com.github.tartaricacid.touhoulittlemaid.entity.ai.edible.CakeEdible;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.brinera.eatproperly.satiety.SatietyData;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * 女仆吃一口蛋糕时恢复 2 饱食。
 */
@Mixin(value = CakeEdible.class, remap = false)
public abstract class CakeEdibleMixin {

    /**
     * Nutrition passed to SatietyData.eatFood for each bite that consume reports as successful.
     */
    private static final int CAKE_BITE_NUTRITION = 2;

    @Inject(method = "consume", at = @At("RETURN"))
    private void eatproperly$restoreSatietyFromCake(EntityMaid maid, BlockPos pos, BlockState state, CallbackInfoReturnable<Boolean> cir) {
        // A false return from consume gives nothing, and the hook also returns early when
        // m_5776_() on the maid's m_9236_() is true.
        if (maid.m_9236_().m_5776_() || !cir.getReturnValueZ()) {
            return;
        }
        SatietyData.eatFood(maid, CAKE_BITE_NUTRITION, 0.2F);
    }
}
