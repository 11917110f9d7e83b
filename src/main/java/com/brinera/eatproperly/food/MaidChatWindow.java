package com.brinera.eatproperly.food;

/**
 * 交互台词触发时间窗的判定（纯静态方法），以 {@link MaidWorldTime#timeOfDay} 得到的一天内时刻为准。
 */
public final class MaidChatWindow {

    /** 一天内 06:00 / 14:00 / 22:00 对应的时刻。 */
    private static final int TOD_06 = 0;
    private static final int TOD_14 = 8000;
    private static final int TOD_22 = 16000;

    /**
     * 触发台词的时间窗档位。
     * <ul>
     *   <li>{@link #DAY}：06:00–22:00。</li>
     *   <li>{@link #NIGHT}：14:00–次日 06:00。</li>
     *   <li>{@link #ALL}：全天。</li>
     * </ul>
     */
    public enum Shift { DAY, NIGHT, ALL }

    private MaidChatWindow() {
    }

    /**
     * 当前 dayTime 是否在该档时间窗内（{@link #ALL} 恒真）。
     */
    public static boolean canPublicChat(Shift shift, long dayTime) {
        long tod = MaidWorldTime.timeOfDay(dayTime);
        return switch (shift) {
            case ALL -> true;
            case DAY -> tod >= TOD_06 && tod < TOD_22;
            // Only the lower bound is checked here, so the window ends at the end of the day.
            case NIGHT -> tod >= TOD_14;
        };
    }

    /** 该档窗口时刻长度（dayTime）。 */
    public static int windowLength(Shift shift) {
        return switch (shift) {
            case ALL -> MaidWorldTime.DAY_TICKS;
            // Both shifted windows are 16000 ticks long.
            case DAY, NIGHT -> 16000;
        };
    }

    /**
     * 给定当前 dayTime，返回该档时间窗内下一个 "窗口起点 + 偏移" 的时刻。
     * {@code offsetInWindow} 按窗口长度取模。
     */
    public static long nextRandomDeliveryDayTime(Shift shift, long currentDayTime, int offsetInWindow) {
        int length = windowLength(shift);
        // The offset wraps into [0, length). Example: DAY with 17000 gives 1000, and -1000 gives
        // 15000.
        int clamped = Math.floorMod(offsetInWindow, length);
        long tod = MaidWorldTime.timeOfDay(currentDayTime);
        // The day start is the absolute dayTime at tod 0, so results stay absolute.
        long dayStart = currentDayTime - tod;
        return switch (shift) {
            case ALL -> nextInContiguousWindow(dayStart, tod, TOD_06, MaidWorldTime.DAY_TICKS, clamped);
            case DAY -> nextInContiguousWindow(dayStart, tod, TOD_06, TOD_22, clamped);
            case NIGHT -> nextInContiguousWindow(dayStart, tod, TOD_14, MaidWorldTime.DAY_TICKS, clamped);
        };
    }

    // Returns today's target time if it is still ahead of tod (or the window hasn't started yet),
    // otherwise the same target time tomorrow.
    private static long nextInContiguousWindow(long dayStart, long tod, int windowStart, int windowEnd, int offset) {
        long targetTod = windowStart + offset;
        // Before the window opens, today's target is still ahead.
        if (tod < windowStart) {
            return dayStart + targetTod;
        }
        // Once the window has passed, the target moves to tomorrow.
        if (tod >= windowEnd) {
            return dayStart + MaidWorldTime.DAY_TICKS + targetTod;
        }
        // A strictly later target counts for today. Example: DAY with tod 5000 and offset 3000
        // gives target 3000, which is not later, so the result is dayStart + 27000.
        if (targetTod > tod) {
            return dayStart + targetTod;
        }
        return dayStart + MaidWorldTime.DAY_TICKS + targetTod;
    }
}
