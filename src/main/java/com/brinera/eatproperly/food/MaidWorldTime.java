/*
 * Converts an absolute day time into a time of day, a clock hour, a minute and a day index whose
 * boundary falls at midnight rather than at day time 0.
 */
package com.brinera.eatproperly.food;

/**
 * 世界时间换算：一日 24000 tick，日内时刻 0 对应 6 点，18000 对应 0 点（午夜）。
 */
public final class MaidWorldTime {
    public static final int DAY_TICKS = 24000;
    /** 午夜（0 点）的日内时刻。 */
    public static final int MIDNIGHT_TOD = 18000;

    private MaidWorldTime() {
    }

    /** 日内时刻：dayTime 对 24000 取模（无论第几天，同一时刻同一值）。 */
    public static long timeOfDay(long dayTime) {
        return Math.floorMod(dayTime, DAY_TICKS);
    }

    /**
     * Example: day time 19500 gives 19500 / 1000 = 19, then (19 + 6) mod 24 = hour 1.
     */
    public static int hourOfDay(long dayTime) {
        return (int) ((timeOfDay(dayTime) / 1000L + 6L) % 24L);
    }

    public static int minuteOfHour(long dayTime) {
        return (int) ((timeOfDay(dayTime) % 1000L) * 60L / 1000L);
    }

    /**
     * 逻辑日：以午夜（0 点）为分界，午夜至次日午夜为同一 key。
     */
    public static long scheduleDay(long dayTime) {
        // The 18000 shift puts the boundary at midnight: day time 17999 gives −1 and 18000 gives
        // 0.
        return Math.floorDiv(dayTime - MIDNIGHT_TOD, DAY_TICKS);
    }
}
