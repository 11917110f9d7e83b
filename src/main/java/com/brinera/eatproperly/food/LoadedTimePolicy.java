package com.brinera.eatproperly.food;

/**
 * 离线时长处理：以「相邻两次 Tick 间隔」为流逝时间，
 * 超过阈值视为区块卸载/存档暂停，不把这段时间计入累计。
 */
public final class LoadedTimePolicy {
    private LoadedTimePolicy() {}

    /**
     * 判断这次 Tick 是否跨越了一段卸载时间。
     * @param lastSeenGameTime 上一次 Tick 的游戏刻（负数表示尚未记录）
     * @param nowGameTime 本次 Tick 的游戏刻
     * @param gapThresholdTicks 间隔超过该值视为卸载；非正数则永不判定为卸载
     */
    public static boolean isUnloadGap(long lastSeenGameTime, long nowGameTime, long gapThresholdTicks) {
        // A negative last time, meaning nothing recorded yet, never counts as a gap.
        if (lastSeenGameTime < 0 || gapThresholdTicks <= 0) {
            return false;
        }
        // The gap must be strictly larger than the threshold: with threshold 100, a gap of exactly
        // 100 ticks is still treated as loaded.
        return nowGameTime - lastSeenGameTime > gapThresholdTicks;
    }

    /**
     * 推进累计流逝时间。
     * - 未跨卸载：累加这次 Tick 的时间增量；
     * - 跨卸载或增量非正：保持原值不变，不清零。
     */
    public static long advanceElapsed(long elapsedTicks, long deltaTicks, boolean unloadGap) {
        // Negative stored elapsed values are clamped to 0 on both paths.
        if (unloadGap || deltaTicks <= 0) {
            return Math.max(0L, elapsedTicks);
        }
        return Math.max(0L, elapsedTicks) + deltaTicks;
    }

    /**
     * 为 count 个实体生成等距错开的相位：{@code (baseOffset + i * staggerTicks) mod windowLength}。
     *
     * @param windowLength 相位所在的周期长度
     * @param staggerTicks 相邻序号的间隔；非正数时按 1 处理
     * @return 长度 = count 的相位数组；count<=0 或 windowLength<=0 返回空数组
     */
    public static int[] staggeredOffsets(int count, int windowLength, int baseOffset, int staggerTicks) {
        if (count <= 0 || windowLength <= 0) {
            return new int[0];
        }
        // With a stagger of 0 or less, every entity would share one phase, so it is raised to 1.
        int stagger = Math.max(1, staggerTicks);
        int[] offsets = new int[count];
        for (int i = 0; i < count; i++) {
            // offsets[i] = (baseOffset + i*stagger) % windowLength, 结果恒在 [0, windowLength)
            offsets[i] = Math.floorMod(baseOffset + (long) i * stagger, windowLength);
        }
        return offsets;
    }
}
