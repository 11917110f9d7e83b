/*
 * Runs one idle-eating check per call. It returns early at the first gate that fails: the client
 * side, the schedule and resting rules, another maid-state check, the satiety gate, having no
 * food, or the favorability cooldown. When every gate passes, it makes a single
 * HungerBackpackMeal.tryEatOne attempt.
 */
package com.brinera.eatproperly.satiety;

import com.github.tartaricacid.touhoulittlemaid.entity.favorability.Type;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.brinera.eatproperly.config.EatProperlyConfig;
import com.brinera.eatproperly.food.PicnicRefill;

import net.minecraft.world.entity.schedule.Activity;

/**
 * Server-side idle satiety top-ups outside work, using the same hand+backpack consumption path as
 * {@link HungerBackpackMeal}. Eating is gated by the work-meal favorability cooldown unless the
 * maid is hungry enough to binge (below {@link EatProperlyConfig#HUNGRY_BINGE_UNTIL_SATIETY}).
 */
public final class IdleWorkMealHandler {
    private IdleWorkMealHandler() {
    }

    public static void tick(EntityMaid maid) {
        if (maid.m_9236_().m_5776_()) {
            return;
        }
        if (!IdleMealPolicy.shouldAttemptIdleEat(
                scheduleActivityName(maid),
                maid.m_5803_(),
                maid.canBrainMoving(),
                PicnicRefill.isRestingOnHomeMeal(maid))) {
            return;
        }
        if (maid.m_6117_()) {
            return;
        }
        // Satiety is initialised before it is read, the same way the other satiety readers in this
        // package do it.
        SatietyData.ensureInitialized(maid);
        int satiety = SatietyData.getSatiety(maid);
        int gate = EatProperlyConfig.EAT_WHEN_SATIETY_BELOW.get();
        if (!IdleMealPolicy.satietyAllows(satiety, gate)) {
            return;
        }

        int bingeUntil = EatProperlyConfig.HUNGRY_BINGE_UNTIL_SATIETY.get();
        // Food presence is checked before favorability, so a maid with no food never queries the
        // favorability manager.
        if (!HungerBackpackMeal.hasEdibleFood(maid)) {
            return;
        }
        // When the binge bypass is true, the WORK_MEAL favorability canAdd check is skipped and
        // the maid may eat despite the cooldown.
        boolean binge = MaidMealHungerPolicy.shouldBypassMealCooldown(satiety, bingeUntil, true);
        if (!binge && !maid.getFavorabilityManager().canAdd(Type.WORK_MEAL.getTypeName())) {
            return;
        }
        // The result is ignored. A failed attempt simply waits for a later call.
        HungerBackpackMeal.tryEatOne(maid);
    }

    private static String scheduleActivityName(EntityMaid maid) {
        Activity activity = maid.getScheduleDetail();
        // A missing schedule activity becomes null, which IdleMealPolicy.shouldAttemptIdleEat
        // rejects.
        return activity == null ? null : activity.m_37998_();
    }
}
