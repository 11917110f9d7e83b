/*
 * Converts elapsed ticks into whole restored points at 20 points per 24000-tick day and returns
 * the fractional remainder so the caller can carry it into the next call.
 */
package com.brinera.eatproperly.trinket;

public final class MoonAppleMath {
    public static final double DAILY_RESTORE_AMOUNT = 20.0D;
    public static final long TICKS_PER_DAY = 24000L;
    public static final double RATE_PER_TICK = DAILY_RESTORE_AMOUNT / TICKS_PER_DAY;

    private MoonAppleMath() {
    }

    public static Result accrue(double storedProgress, long elapsedTicks) {
        double safeProgress = Math.max(0.0D, storedProgress);
        double safeTicks = Math.max(0L, elapsedTicks);
        double newProgress = safeProgress + safeTicks * RATE_PER_TICK;
        // Example: with 0.5 stored and 1800 ticks, 1800 × 20/24000 = 1.5, the total is 2.0, and
        // the result is 2 whole points with 0.0 left over; negative inputs count as zero.
        int wholePoints = (int) Math.floor(newProgress);
        return new Result(wholePoints, newProgress - wholePoints);
    }

    public record Result(int wholePoints, double leftoverProgress) {
    }
}
