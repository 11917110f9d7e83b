/*
 * Holds a maid's saturation, exhaustion and regen tick timer in the shared persistent sub-tag,
 * next to the satiety kept by SatietyData, and applies MaidFoodMath and MaidFoodRegen to them.
 * Eating and draining compute a new satiety and saturation pair and write both back. tick runs
 * regen, heals up to the missing health, adds exhaustion, then settles the exhaustion into satiety
 * and saturation. Saturation is always clamped against the satiety stored at write time, so
 * satiety must be written first.
 */
package com.brinera.eatproperly.satiety;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.brinera.eatproperly.config.EatProperlyConfig;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.world.level.GameRules;

public final class MaidFoodData {
    private static final String ROOT = "BrineRaEatProperly";
    private static final String SATURATION = "SaturationLevel";
    private static final String EXHAUSTION = "ExhaustionLevel";
    private static final String TICK_TIMER = "FoodTickTimer";

    private MaidFoodData() {
    }

    private static CompoundTag root(EntityMaid maid) {
        CompoundTag persistent = maid.getPersistentData();
        if (!persistent.m_128441_(ROOT)) {
            persistent.m_128365_(ROOT, new CompoundTag());
        }
        return persistent.m_128469_(ROOT);
    }

    public static float getSaturation(EntityMaid maid) {
        SatietyData.ensureInitialized(maid);
        return root(maid).m_128457_(SATURATION);
    }

    public static void setSaturation(EntityMaid maid, float value) {
        // The clamp reads the satiety stored at this moment, which is why applyEatResult and
        // settleExhaustion set satiety before saturation.
        root(maid).m_128350_(SATURATION, MaidFoodMath.clampSaturation(value, SatietyData.getSatiety(maid)));
    }

    public static float getExhaustion(EntityMaid maid) {
        return root(maid).m_128457_(EXHAUSTION);
    }

    public static void setExhaustion(EntityMaid maid, float value) {
        // Negative exhaustion is stored as 0.
        root(maid).m_128350_(EXHAUSTION, Math.max(0.0F, value));
    }

    public static void addExhaustion(EntityMaid maid, float amount) {
        // Amounts of zero or less are ignored, so this method never lowers exhaustion.
        if (amount <= 0.0F) {
            return;
        }
        setExhaustion(maid, getExhaustion(maid) + amount);
    }

    public static int getTickTimer(EntityMaid maid) {
        return root(maid).m_128451_(TICK_TIMER);
    }

    public static void setTickTimer(EntityMaid maid, int timer) {
        // A negative timer is stored as 0.
        root(maid).m_128405_(TICK_TIMER, Math.max(0, timer));
    }

    public static int getSaturationSync(EntityMaid maid) {
        // Saturation is scaled by 10 and rounded for syncing: 4.37 becomes 43.7, which rounds to
        // 44.
        return Math.round(getSaturation(maid) * 10.0F);
    }

    public static void eat(EntityMaid maid, int nutrition, float saturationModifier) {
        // Non-positive nutrition writes nothing and does not reset the low-satiety day count.
        if (nutrition <= 0) {
            return;
        }
        SatietyData.ensureInitialized(maid);
        MaidFoodMath.EatResult result = MaidFoodMath.eat(
                SatietyData.getSatiety(maid),
                getSaturation(maid),
                nutrition,
                saturationModifier
        );
        applyEatResult(maid, result);
        // The new food level is compared with the configured threshold, and reaching it resets the
        // low-satiety day count to 0.
        if (result.foodLevel() >= EatProperlyConfig.SATIETY_LOW_THRESHOLD.get()) {
            SatietyData.setLowSatietyDays(maid, 0);
        }
    }

    public static void eatNutritionOnly(EntityMaid maid, int nutrition) {
        // A saturation modifier of zero asks MaidFoodMath.eat to change the food level from
        // nutrition alone.
        eat(maid, nutrition, 0.0F);
    }

    private static void applyEatResult(EntityMaid maid, MaidFoodMath.EatResult result) {
        // Satiety is written first so that the saturation clamp uses the new level.
        SatietyData.setSatiety(maid, result.foodLevel());
        setSaturation(maid, result.saturationLevel());
    }

    public static void drainSaturationFirst(EntityMaid maid, int points) {
        if (points <= 0) {
            return;
        }
        MaidFoodMath.EatResult result = MaidFoodMath.drainSaturationFirst(
                SatietyData.getSatiety(maid),
                getSaturation(maid),
                points
        );
        applyEatResult(maid, result);
    }

    public static void tick(EntityMaid maid) {
        SatietyData.ensureInitialized(maid);
        boolean naturalRegen = maid.m_9236_().m_46469_().m_46207_(GameRules.f_46139_);
        boolean injured = maid.m_21223_() < maid.m_21233_();
        MaidFoodRegen.TickResult regen = MaidFoodRegen.tick(
                SatietyData.getSatiety(maid),
                getSaturation(maid),
                injured,
                getTickTimer(maid),
                naturalRegen
        );
        // The timer returned by the regen step is stored on every tick, whether or not healing
        // happens.
        setTickTimer(maid, regen.tickTimer());
        if (regen.shouldHeal()) {
            // Healing is capped to the gap between the two health values, so a large heal amount
            // is trimmed. Exhaustion is still added in full even when nothing was healed.
            float missing = Math.max(0.0F, maid.m_21233_() - maid.m_21223_());
            float healed = Math.min(regen.healAmount(), missing);
            if (healed > 0.0F) {
                maid.m_5634_(healed);
            }
            addExhaustion(maid, regen.exhaustionAdded());
        }
        // Exhaustion is settled on every tick, whether or not regen healed.
        settleExhaustion(maid);
    }

    private static void settleExhaustion(EntityMaid maid) {
        MaidFoodMath.FoodState state = new MaidFoodMath.FoodState(
                SatietyData.getSatiety(maid),
                getSaturation(maid),
                getExhaustion(maid)
        );
        // settleExhaustionOnce repeats while exhaustion exceeds EXHAUSTION_DROP, so a large
        // backlog is settled within a single tick and only the remainder at or below the drop is
        // kept.
        while (state.exhaustion() > MaidFoodMath.EXHAUSTION_DROP) {
            state = MaidFoodMath.settleExhaustionOnce(state);
        }
        SatietyData.setSatiety(maid, state.foodLevel());
        setSaturation(maid, state.saturationLevel());
        setExhaustion(maid, state.exhaustion());
    }

    public static void initializeDefaults(EntityMaid maid) {
        // Only missing keys receive defaults (saturation 5, exhaustion 0, timer 0), so existing
        // values survive.
        CompoundTag tag = root(maid);
        if (!tag.m_128441_(SATURATION)) {
            tag.m_128350_(SATURATION, 5.0F);
        }
        if (!tag.m_128441_(EXHAUSTION)) {
            tag.m_128350_(EXHAUSTION, 0.0F);
        }
        if (!tag.m_128441_(TICK_TIMER)) {
            tag.m_128405_(TICK_TIMER, 0);
        }
        // Rewriting saturation runs it through the clamp, so a default of 5 cannot stay above a
        // lower satiety.
        setSaturation(maid, getSaturation(maid));
    }

    public static void clampSaturationToFood(EntityMaid maid) {
        // Saturation is bounded to the range 0 to the current satiety before setSaturation applies
        // its own clamp.
        setSaturation(maid, Mth.m_14036_(getSaturation(maid), 0.0F, SatietyData.getSatiety(maid)));
    }
}
