/*
 * Chooses the day of a maid's next food request. rollInterval draws a uniform whole number of days
 * between the bounds, retrying to avoid the previous interval. pickNextRequestDay first tries
 * today plus that interval, then a random free day inside the window, then the first free day past
 * the window. Both methods use the caller's Random, so a given seed repeats its result.
 */
package com.brinera.eatproperly.food;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Set;

/** 点单间隔采样：在两端点之间均匀抽整数天，并尽量避开上一轮间隔。 */
public final class FoodRequestSchedule {
    /**
     * The number of draws that try to avoid the previous interval. The draw after them is accepted
     * even if it repeats that interval.
     */
    private static final int AVOID_LAST_ATTEMPTS = 8;

    private FoodRequestSchedule() {}

    public static int rollInterval(Random random, int min, int max, int lastInterval) {
        // Swaps reversed bounds and raises them to at least 1. For example, min 5 and max 0 become
        // lo 1 and hi 5.
        int lo = Math.min(min, max);
        int hi = Math.max(min, max);
        if (lo < 1) {
            lo = 1;
        }
        if (hi < lo) {
            hi = lo;
        }
        // A one-value range returns at once, even when it equals lastInterval.
        if (lo == hi) {
            return lo;
        }

        for (int i = 0; i < AVOID_LAST_ATTEMPTS; i++) {
            int rolled = lo + random.nextInt(hi - lo + 1);
            if (rolled != lastInterval) {
                return rolled;
            }
        }
        return lo + random.nextInt(hi - lo + 1);
    }

    /**
     * 规划下次点单日：先试采样间隔，被占用时在间隔窗口内随机找空闲日；
     * 实在挤不下时顺延到窗口外的第一个空闲日。
     *
     * @return 长度为 2 的数组：{@code [nextRequestDay, newLastIntervalDays]}
     */
    public static long[] pickNextRequestDay(long today, int min, int max, int lastInterval, Set<Long> occupiedDays, Random random) {
        // Applies the same bound normalization as rollInterval so the window loop below uses the
        // corrected range. A null occupied set counts as empty.
        int lo = Math.max(1, Math.min(min, max));
        int hi = Math.max(lo, Math.max(min, max));
        Set<Long> occupied = occupiedDays != null ? occupiedDays : Collections.emptySet();

        int preferredInterval = rollInterval(random, lo, hi, lastInterval);
        long preferredDay = today + preferredInterval;
        if (!occupied.contains(preferredDay)) {
            return new long[] { preferredDay, preferredInterval };
        }

        // Collects every free day in the window. The chosen day's offset from today becomes the
        // new last interval.
        List<Long> freeInWindow = new ArrayList<>(hi - lo + 1);
        for (int d = lo; d <= hi; d++) {
            long candidate = today + d;
            if (!occupied.contains(candidate)) {
                freeInWindow.add(candidate);
            }
        }
        if (!freeInWindow.isEmpty()) {
            long chosen = freeInWindow.get(random.nextInt(freeInWindow.size()));
            return new long[] { chosen, chosen - today };
        }

        // For example, with today 10, a window of 2 to 3, and days 12 and 13 taken, the search
        // starts at 14 and returns [14, 4] if 14 is free.
        long day = today + hi + 1L;
        while (occupied.contains(day)) {
            day++;
        }
        return new long[] { day, day - today };
    }
}
