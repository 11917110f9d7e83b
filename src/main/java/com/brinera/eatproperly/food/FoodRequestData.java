/*
 * Keeps each maid's food-request state in one compound tag inside the entity's persistent data, so
 * it is saved with the maid. An active request is an item id plus its start tick and start day;
 * nag timing and a forgotten flag are reset whenever a request is set or cleared. Scheduling
 * values (next request day, last interval) and the initialized flag sit in the same compound.
 * Every accessor goes through root, and the interval rolls take their bounds from debug overrides
 * first and config second.
 */
package com.brinera.eatproperly.food;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.brinera.eatproperly.config.EatProperlyConfig;
import com.brinera.eatproperly.debug.DebugOverrides;

import java.util.Random;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

public final class FoodRequestData {
    private static final String ROOT = "BrineRaEatProperly";
    private static final String ITEM = "RequestItem";
    private static final String START_TIME = "RequestStartGameTime";
    private static final String START_DAY = "RequestStartDay";
    private static final String NEXT_DAY = "NextRequestDay";
    private static final String LAST_INTERVAL = "LastRequestIntervalDays";
    private static final String LAST_NAG = "LastNagGameTime";
    private static final String NEXT_NAG_INTERVAL = "NextNagIntervalTicks";
    private static final String INIT = "Initialized";
    private static final String FORGOTTEN = "RequestForgotten";

    /**
     * One game day in ticks, used to convert between ticks and day numbers.
     */
    public static final long TICKS_PER_DAY = 24000L;

    private FoodRequestData() {
    }

    /**
     * Returns the live stored compound, so writes made to it persist. If the key is absent or
     * holds a non-compound value, a fresh compound is created and attached first.
     */
    private static CompoundTag root(EntityMaid maid) {
        var persistent = maid.getPersistentData();
        if (!persistent.m_128425_(ROOT, Tag.TAG_COMPOUND)) {
            CompoundTag created = new CompoundTag();
            persistent.m_128365_(ROOT, created);
            return created;
        }
        return persistent.m_128469_(ROOT);
    }

    public static boolean hasRequest(EntityMaid maid) {
        // An empty item id means no request, which is the state clearRequest leaves behind.
        return !getRequestItemId(maid).isEmpty();
    }

    public static String getRequestItemId(EntityMaid maid) {
        return root(maid).m_128461_(ITEM);
    }

    public static ItemStack getRequestStack(EntityMaid maid) {
        return FoodPool.fromId(getRequestItemId(maid));
    }

    /**
     * Setting a request also restarts the abandon clock and nag timing. For example, game time
     * 50000 stores start tick 50000 and start day 2.
     */
    public static void setRequest(EntityMaid maid, ItemStack stack) {
        CompoundTag data = root(maid);
        data.m_128359_(ITEM, FoodPool.toId(stack));
        long gameTime = maid.m_9236_().m_46467_();
        data.m_128356_(START_TIME, gameTime);
        data.m_128356_(START_DAY, gameTime / TICKS_PER_DAY);
        // A last nag time of -1 and a next interval of 0 mark that no nag has happened yet for
        // this request.
        data.m_128356_(LAST_NAG, -1L);
        data.m_128405_(NEXT_NAG_INTERVAL, 0);
        data.m_128379_(FORGOTTEN, false);
    }

    public static void clearRequest(EntityMaid maid) {
        CompoundTag data = root(maid);
        data.m_128359_(ITEM, "");
        // The start keys are removed, not zeroed, so a later getRequestStartGameTime falls through
        // to its fallback branches.
        data.m_128473_(START_TIME);
        data.m_128473_(START_DAY);
        data.m_128356_(LAST_NAG, -1L);
        data.m_128405_(NEXT_NAG_INTERVAL, 0);
        data.m_128379_(FORGOTTEN, false);
    }

    public static boolean isForgotten(EntityMaid maid) {
        return root(maid).m_128471_(FORGOTTEN);
    }

    public static void setForgotten(EntityMaid maid, boolean forgotten) {
        root(maid).m_128379_(FORGOTTEN, forgotten);
    }

    /**
     * This getter can write as well as read. It returns the stored start tick if present.
     * Otherwise it rebuilds the tick from the start day, so day 3 becomes 72000. If neither key
     * exists, it stamps the current tick, so a request with no start time begins aging from now.
     */
    public static long getRequestStartGameTime(EntityMaid maid) {
        CompoundTag data = root(maid);
        if (data.m_128425_(START_TIME, Tag.TAG_ANY_NUMERIC)) return data.m_128454_(START_TIME);
        long nowTick = maid.m_9236_().m_46467_();
        // Fall back to the stored start day when no start tick is recorded
        if (data.m_128425_(START_DAY, Tag.TAG_ANY_NUMERIC)) {
            long migrated = data.m_128454_(START_DAY) * TICKS_PER_DAY;
            data.m_128356_(START_TIME, migrated);
            return migrated;
        }
        data.m_128356_(START_TIME, nowTick);
        data.m_128356_(START_DAY, nowTick / TICKS_PER_DAY);
        return nowTick;
    }

    public static long getRequestStartDay(EntityMaid maid) {
        return getRequestStartGameTime(maid) / TICKS_PER_DAY;
    }

    /**
     * Moves the start back so the request looks the given number of days old. Negative input is
     * clamped to 0. For example, at tick 100000 with 2 days, the start becomes 52000 and the start
     * day becomes 2.
     */
    public static void setRequestAgeDays(EntityMaid maid, int days) {
        long nowTick = maid.m_9236_().m_46467_();
        long startTick = nowTick - Math.max(0, days) * TICKS_PER_DAY;
        CompoundTag data = root(maid);
        data.m_128356_(START_TIME, startTick);
        data.m_128356_(START_DAY, startTick / TICKS_PER_DAY);
    }

    public static long abandonDurationTicks() {
        return EatProperlyConfig.REQUEST_ABANDON_DAYS.get() * TICKS_PER_DAY;
    }

    public static boolean shouldAbandon(EntityMaid maid) {
        if (!hasRequest(maid)) return false;
        // Once elapsed time reaches the limit exactly, the request counts as abandoned.
        long elapsedTicks = maid.m_9236_().m_46467_() - getRequestStartGameTime(maid);
        return elapsedTicks >= abandonDurationTicks();
    }

    /**
     * Returns -1 without a request and 0 once the request is due. Otherwise it rounds up to whole
     * days: with a limit of 72000 and 30000 elapsed, 42000 ticks remain, giving 2 days.
     */
    public static long daysUntilAbandon(EntityMaid maid) {
        if (!hasRequest(maid)) return -1L;
        long limit = abandonDurationTicks();
        long elapsed = maid.m_9236_().m_46467_() - getRequestStartGameTime(maid);
        long remain = limit - elapsed;
        if (remain <= 0) return 0L;
        return (remain + TICKS_PER_DAY - 1) / TICKS_PER_DAY;
    }

    public static long getNextRequestDay(EntityMaid maid) {
        return root(maid).m_128454_(NEXT_DAY);
    }

    public static void setNextRequestDay(EntityMaid maid, long day) {
        root(maid).m_128356_(NEXT_DAY, day);
    }

    public static int getLastIntervalDays(EntityMaid maid) {
        CompoundTag data = root(maid);
        // Returns -1 when no interval has been stored. This is the same value randomIntervalDays
        // passes to mean no previous interval.
        if (!data.m_128425_(LAST_INTERVAL, Tag.TAG_ANY_NUMERIC)) return -1;
        return data.m_128451_(LAST_INTERVAL);
    }

    public static void setLastIntervalDays(EntityMaid maid, int days) {
        root(maid).m_128405_(LAST_INTERVAL, days);
    }

    public static long getLastNagGameTime(EntityMaid maid) {
        return root(maid).m_128454_(LAST_NAG);
    }

    public static void setLastNagGameTime(EntityMaid maid, long gameTime) {
        root(maid).m_128356_(LAST_NAG, gameTime);
    }

    public static int getNextNagIntervalTicks(EntityMaid maid) {
        return root(maid).m_128451_(NEXT_NAG_INTERVAL);
    }

    public static void setNextNagIntervalTicks(EntityMaid maid, int ticks) {
        root(maid).m_128405_(NEXT_NAG_INTERVAL, ticks);
    }

    /**
     * Debug overrides take priority over config for each bound. Reversed bounds are swapped. The
     * range is inclusive: min 200 and max 400 give 200 plus a draw from 0 to 200.
     */
    public static int randomNagIntervalTicks(RandomSource random) {
        int min = DebugOverrides.nagTicksMin()
                .orElseGet(EatProperlyConfig.REQUEST_NAG_INTERVAL_TICKS_MIN::get);
        int max = DebugOverrides.nagTicksMax()
                .orElseGet(EatProperlyConfig.REQUEST_NAG_INTERVAL_TICKS_MAX::get);
        if (max < min) {
            int swap = min;
            min = max;
            max = swap;
        }
        if (max == min) return min;
        return min + random.m_188503_(max - min + 1);
    }

    public static boolean isInitialized(EntityMaid maid) {
        return root(maid).m_128471_(INIT);
    }

    public static void setInitialized(EntityMaid maid) {
        root(maid).m_128379_(INIT, true);
    }

    public static int requestIntervalDaysMin() {
        return DebugOverrides.requestDaysMin()
                .orElseGet(EatProperlyConfig.REQUEST_INTERVAL_DAYS_MIN::get);
    }

    public static int requestIntervalDaysMax() {
        return DebugOverrides.requestDaysMax()
                .orElseGet(EatProperlyConfig.REQUEST_INTERVAL_DAYS_MAX::get);
    }

    public static int randomIntervalDays(RandomSource random) {
        return randomIntervalDays(random, -1);
    }

    /**
     * One long drawn from the game's random source seeds a fresh java.util.Random for the roll.
     * The bounds are read anew on each call, so override or config changes apply straight away.
     */
    public static int randomIntervalDays(RandomSource random, int lastInterval) {
        // FoodRequestSchedule works with java.util.Random, seeded from the game's source
        return FoodRequestSchedule.rollInterval(new Random(random.m_188505_()), requestIntervalDaysMin(),
                requestIntervalDaysMax(), lastInterval);
    }

    /**
     * Uses the same floor-division day numbering as the stored start day.
     */
    public static long currentGameDay(EntityMaid maid) {
        return maid.m_9236_().m_46467_() / TICKS_PER_DAY;
    }
}
