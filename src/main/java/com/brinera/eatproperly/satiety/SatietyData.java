package com.brinera.eatproperly.satiety;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.brinera.eatproperly.config.EatProperlyConfig;
import com.brinera.eatproperly.food.MaidWorldTime;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;

/**
 * Thin adapter over the maid hunger value ({@link EntityMaid#getHunger()}), plus mod-only
 * bookkeeping kept under a single grouped NBT compound in the maid's persistent data.
 *
 * <p>Newly initialized maids start at a hunger value of 20.
 */
public final class SatietyData {

    private static final String ROOT = "BrineRaEatProperly";
    private static final String INIT = "SatietyInitialized";
    private static final String LAST_DAY = "LastSatietyScheduleDay";
    private static final String LEGACY_LAST_DAY = "LastSatietyDay";
    private static final String LOW_DAYS = "LowSatietyDays";
    private static final String LAST_SPEECH = "LastHungerSpeechGameTime";

    private SatietyData() {
    }

    private static CompoundTag root(EntityMaid maid) {
        CompoundTag persistent = maid.getPersistentData();
        // The group compound is created on first access, so every getter may write to persistent
        // data.
        if (!persistent.m_128441_(ROOT)) {
            persistent.m_128365_(ROOT, new CompoundTag());
        }
        return persistent.m_128469_(ROOT);
    }

    public static boolean isInitialized(EntityMaid maid) {
        return root(maid).m_128471_(INIT);
    }

    /**
     * On first call, initializes the bookkeeping, sets hunger to 20 and initializes the food
     * defaults via {@link MaidFoodData#initializeDefaults}.
     */
    public static void ensureInitialized(EntityMaid maid) {
        if (isInitialized(maid)) {
            return;
        }
        CompoundTag tag = root(maid);
        // The flag is set before the other fields. The whole block runs once per maid unless the
        // flag is cleared.
        tag.m_128379_(INIT, true);
        // Initializing to today means the first settlement fires on the next day, not immediately.
        tag.m_128356_(LAST_DAY, currentGameDay(maid));
        // The legacy day key is dropped whenever the current day key is written.
        tag.m_128473_(LEGACY_LAST_DAY);
        tag.m_128405_(LOW_DAYS, 0);
        tag.m_128356_(LAST_SPEECH, -1L);
        maid.setHunger(EatProperlyConfig.SATIETY_MAX);
        MaidFoodData.initializeDefaults(maid);
    }

    /** Current satiety 0..20 == maid hunger. */
    public static int getSatiety(EntityMaid maid) {
        // Values outside 0..20 are clamped on read without being stored back.
        return Mth.m_14045_(maid.getHunger(), 0, EatProperlyConfig.SATIETY_MAX);
    }

    public static void setSatiety(EntityMaid maid, int value) {
        // Saturation is clamped after hunger is set, so a lowered hunger bar never leaves
        // saturation above it.
        maid.setHunger(Mth.m_14045_(value, 0, EatProperlyConfig.SATIETY_MAX));
        // keep saturation consistent if the hunger bar dropped under it.
        MaidFoodData.clampSaturationToFood(maid);
    }

    /** Food-only restore via {@link MaidFoodData#eatNutritionOnly}. */
    public static void addSatiety(EntityMaid maid, int nutrition) {
        MaidFoodData.eatNutritionOnly(maid, nutrition);
    }

    /** Normal food eat path. */
    public static void eatFood(EntityMaid maid, int nutrition, float saturationModifier) {
        MaidFoodData.eat(maid, nutrition, saturationModifier);
    }

    public static long getLastSatietyDay(EntityMaid maid) {
        CompoundTag tag = root(maid);
        // A missing day key is treated as today, so no settlement fires for past days.
        if (!tag.m_128441_(LAST_DAY)) {
            long today = currentGameDay(maid);
            tag.m_128356_(LAST_DAY, today);
            tag.m_128473_(LEGACY_LAST_DAY);
            return today;
        }
        return tag.m_128454_(LAST_DAY);
    }

    public static void setLastSatietyDay(EntityMaid maid, long day) {
        CompoundTag tag = root(maid);
        tag.m_128356_(LAST_DAY, day);
        tag.m_128473_(LEGACY_LAST_DAY);
    }

    public static int getLowSatietyDays(EntityMaid maid) {
        return root(maid).m_128451_(LOW_DAYS);
    }

    public static void setLowSatietyDays(EntityMaid maid, int days) {
        // Negative counts are stored as 0.
        root(maid).m_128405_(LOW_DAYS, Math.max(0, days));
    }

    public static long getLastHungerSpeechGameTime(EntityMaid maid) {
        // This reads 0 when the key is absent, while initialization stores -1.
        return root(maid).m_128454_(LAST_SPEECH);
    }

    public static void setLastHungerSpeechGameTime(EntityMaid maid, long time) {
        root(maid).m_128356_(LAST_SPEECH, time);
    }

    /** Schedule/settlement day derived from the level's day time via {@link MaidWorldTime}. */
    public static long currentGameDay(EntityMaid maid) {
        return MaidWorldTime.scheduleDay(maid.m_9236_().m_46468_());
    }

    /** Flat daily drain in hunger units (0..20). {@code 0} disables the daily drain. */
    public static int dailyDrainAmount() {
        double ratio = EatProperlyConfig.SATIETY_DAILY_DRAIN_RATIO.get();
        // The ratio is scaled to 20 and rounded. Example: 0.25 gives 5, and ratios above 1 clamp
        // to 20.
        return Mth.m_14045_((int) Math.round(EatProperlyConfig.SATIETY_MAX * ratio), 0, EatProperlyConfig.SATIETY_MAX);
    }
}
