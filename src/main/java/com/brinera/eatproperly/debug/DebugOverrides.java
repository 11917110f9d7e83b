/*
 * Stores debug overrides for the request interval in days and the nag interval in ticks as
 * nullable static min/max pairs. null means no override, and each getter turns it into an empty
 * OptionalInt.
 */
package com.brinera.eatproperly.debug;

import java.util.OptionalInt;

/**
 * 调试命令用的运行期临时覆盖：请求间隔（天）与催促间隔（tick）。
 *
 * <p>状态：进程级静态字段，不写入配置，重启后清空。
 */
public final class DebugOverrides {
    private static Integer requestDaysMin;
    private static Integer requestDaysMax;
    private static Integer nagTicksMin;
    private static Integer nagTicksMax;

    private DebugOverrides() {
    }

    public static OptionalInt requestDaysMin() {
        return requestDaysMin == null ? OptionalInt.empty() : OptionalInt.of(requestDaysMin);
    }

    public static OptionalInt requestDaysMax() {
        return requestDaysMax == null ? OptionalInt.empty() : OptionalInt.of(requestDaysMax);
    }

    public static OptionalInt nagTicksMin() {
        return nagTicksMin == null ? OptionalInt.empty() : OptionalInt.of(nagTicksMin);
    }

    public static OptionalInt nagTicksMax() {
        return nagTicksMax == null ? OptionalInt.empty() : OptionalInt.of(nagTicksMax);
    }

    public static void setRequestIntervalDays(int min, int max) {
        // Reversed bounds are swapped, then each is clamped at zero, so (5, -3) stores min 0 and
        // max 5.
        if (max < min) {
            int tmp = min;
            min = max;
            max = tmp;
        }
        requestDaysMin = Math.max(0, min);
        requestDaysMax = Math.max(0, max);
    }

    public static void clearRequestIntervalDays() {
        requestDaysMin = null;
        requestDaysMax = null;
    }

    public static void setNagIntervalTicks(int min, int max) {
        if (max < min) {
            int tmp = min;
            min = max;
            max = tmp;
        }
        // Tick bounds are clamped to at least 1, not 0, so (0, 0) stores 1 and 1.
        nagTicksMin = Math.max(1, min);
        nagTicksMax = Math.max(1, max);
    }

    public static void clearNagIntervalTicks() {
        nagTicksMin = null;
        nagTicksMax = null;
    }

    public static void clearAll() {
        clearRequestIntervalDays();
        clearNagIntervalTicks();
    }

    /** 是否有任一覆盖生效。 */
    public static boolean hasAny() {
        // Checking only the min fields is enough. Every setter and clear method writes a min
        // together with its max, so a min is null exactly when its max is.
        return requestDaysMin != null || nagTicksMin != null;
    }
}
