/*
 * Narrows TLM's default heal-self meal and records when it happens. After canMaidEat has said yes,
 * HealMealPolicy.satietyAllows compares the maid's satiety with EAT_WHEN_SATIETY_BELOW and can
 * turn that answer into no. After onMaidEat, HealMealData stores the maid's m_9236_().m_46467_()
 * value as the last heal meal time.
 */
package com.brinera.eatproperly.mixin;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.entity.task.meal.DefaultMaidHealSelfMeal;
import com.brinera.eatproperly.config.EatProperlyConfig;
import com.brinera.eatproperly.satiety.HealMealData;
import com.brinera.eatproperly.satiety.HealMealPolicy;
import com.brinera.eatproperly.satiety.SatietyData;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * 女仆自吃回血食物：需饱食满足配置阈值才允许吃，并记录回血进食时间。
 */
@Mixin(value = DefaultMaidHealSelfMeal.class, remap = false)
public abstract class MaidHealSelfMealMixin {

    @Inject(method = "canMaidEat", at = @At("RETURN"), cancellable = true)
    private void eatproperly$requireSatietyGate(EntityMaid maid, ItemStack stack, InteractionHand hand, CallbackInfoReturnable<Boolean> cir) {
        // A refusal from the original check stands; satiety can only turn a yes into a no, never
        // the reverse.
        if (!cir.getReturnValueZ()) {
            return;
        }
        // Satiety is initialized before it is read, so the gate never compares against missing
        // data.
        SatietyData.ensureInitialized(maid);
        if (!HealMealPolicy.satietyAllows(SatietyData.getSatiety(maid), EatProperlyConfig.EAT_WHEN_SATIETY_BELOW.get())) {
            cir.setReturnValue(false);
        }
    }

    @Inject(method = "onMaidEat", at = @At("RETURN"))
    private void eatproperly$stampHealMealCooldown(EntityMaid maid, ItemStack stack, InteractionHand hand, CallbackInfo ci) {
        // The time stamp is skipped when m_5776_() on the maid's m_9236_() is true.
        if (maid.m_9236_().m_5776_()) {
            return;
        }
        HealMealData.setLastHealMealTime(maid, maid.m_9236_().m_46467_());
    }
}
