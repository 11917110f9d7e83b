package com.brinera.eatproperly.mixin;

import com.github.tartaricacid.touhoulittlemaid.entity.ai.brain.task.MaidHealSelfTask;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.brinera.eatproperly.config.EatProperlyConfig;
import com.brinera.eatproperly.satiety.HealMealData;
import com.brinera.eatproperly.satiety.HealMealPolicy;
import com.brinera.eatproperly.satiety.SatietyData;

import net.minecraft.server.level.ServerLevel;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Adds a satiety gate and a heal-meal cooldown on top of the vanilla heal-self
 * meal start conditions. When vanilla would start the task, it is only allowed
 * if {@link HealMealPolicy#allowsEat} agrees, given the maid's satiety, the
 * {@link EatProperlyConfig#EAT_WHEN_SATIETY_BELOW} gate and the time since her
 * last heal meal against {@link EatProperlyConfig#HEAL_MEAL_COOLDOWN_TICKS}.
 * Every vanilla gate is kept.
 */
@SuppressWarnings("deprecation")
@Mixin(value = MaidHealSelfTask.class, remap = false)
public abstract class MaidHealSelfTaskMixin {
    /**
     * Runs at RETURN so vanilla's own checks decide first; this hook can only turn a true into
     * false, never start a task vanilla refused.
     */
    @Inject(
            method = "checkExtraStartConditions(Lnet/minecraft/server/level/ServerLevel;Lcom/github/tartaricacid/touhoulittlemaid/entity/passive/EntityMaid;)Z",
            at = @At("RETURN"),
            cancellable = true
    )
    private void eatproperly$gateHealSelfMeal(ServerLevel level, EntityMaid maid, CallbackInfoReturnable<Boolean> cir) {
        if (!cir.getReturnValueZ()) {
            // Vanilla already refused; nothing to gate.
            return;
        }
        // Initialize before reading, so a maid with no stored satiety yet gets a defined value
        // rather than whatever the getter returns for absent data.
        SatietyData.ensureInitialized(maid);
        int satiety = SatietyData.getSatiety(maid);
        int gate = EatProperlyConfig.EAT_WHEN_SATIETY_BELOW.get();
        int cooldown = EatProperlyConfig.HEAL_MEAL_COOLDOWN_TICKS.get();
        // Game time in ticks, the same clock the last heal-meal time is compared against for the
        // cooldown.
        long now = level.m_46467_();
        // Satiety gate and cooldown are decided together by the policy; a false result cancels the
        // start, so the maid keeps her food and retries on a later check.
        if (!HealMealPolicy.allowsEat(satiety, gate, HealMealData.getLastHealMealTime(maid), now, cooldown)) {
            cir.setReturnValue(false);
        }
    }
}
