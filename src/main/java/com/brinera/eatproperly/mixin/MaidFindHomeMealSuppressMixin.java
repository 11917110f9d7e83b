/*
 * Stops MaidFindHomeMealTask from starting whenever PicnicRefillPolicy.shouldSuppressFindHomeMeal
 * says so, based on the maid's refill seeking state and whether she carries pool food.
 */
package com.brinera.eatproperly.mixin;

import com.github.tartaricacid.touhoulittlemaid.entity.ai.brain.task.MaidFindHomeMealTask;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.brinera.eatproperly.food.PicnicRefill;
import com.brinera.eatproperly.food.PicnicRefillData;
import com.brinera.eatproperly.food.PicnicRefillPolicy;

import net.minecraft.server.level.ServerLevel;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * 按补货状态与是否携带池内食物，决定是否暂停 TLM 的找垫用餐任务。
 */
@Mixin(value = MaidFindHomeMealTask.class, remap = false)
public abstract class MaidFindHomeMealSuppressMixin {

    @Inject(method = "checkExtraStartConditions", at = @At("HEAD"), cancellable = true)
    private void eatproperly$suppressWhileSeekingRefill(ServerLevel level, EntityMaid maid,
                                                        CallbackInfoReturnable<Boolean> cir) {
        // A true policy answer forces false before the original conditions run; otherwise TLM's
        // own start conditions decide unchanged.
        if (PicnicRefillPolicy.shouldSuppressFindHomeMeal(PicnicRefillData.isSeeking(maid), PicnicRefill.carriesPoolFood(maid))) {
            cir.setReturnValue(false);
        }
    }
}
