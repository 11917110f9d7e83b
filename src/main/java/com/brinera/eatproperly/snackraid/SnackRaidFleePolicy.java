/*
 * Platform-free helpers for the flee phase: a horizontal direction away from the chest, ranking
 * flee candidates by squared distance, the satiety abort rule and the timing for repathing.
 */
package com.brinera.eatproperly.snackraid;

import java.util.Comparator;

/**
 * FLEE 行为策略：把方向/距离/择优等平台无关决策从状态机抽出。
 */
public final class SnackRaidFleePolicy {
    public static final float APPROACH_SPEED = 0.2f;
    public static final float FLEE_SPEED = 0.9f;
    /** 逃离阶段的超时 tick 数。 */
    public static final int FLEE_TIMEOUT_TICKS = 120;

    private SnackRaidFleePolicy() {
    }

    /** 箱子中心 → 女仆的水平单位向量；重合时退化为正 X。 */
    public static double[] awayDirection(double maidX, double maidY, double maidZ,
            double chestCenterX, double chestCenterY, double chestCenterZ) {
        double dx = maidX - chestCenterX;
        double dz = maidZ - chestCenterZ;
        double lenSqr = dx * dx + dz * dz;
        // A squared length below 1.0e-4 means the maid is within 0.01 blocks horizontally, so +X
        // is used. For example, dx = 3 and dz = 4 give (0.6, 0, 0.8).
        if (lenSqr < 1.0e-4) {
            return new double[] { 1.0, 0.0, 0.0 };
        }
        double len = Math.sqrt(lenSqr);
        return new double[] { dx / len, 0.0, dz / len };
    }

    public static double distSqr(int x, int y, int z, int chestX, int chestY, int chestZ) {
        double dx = x - chestX;
        double dy = y - chestY;
        double dz = z - chestZ;
        return dx * dx + dy * dy + dz * dz;
    }

    /** 离箱子更远者优先（逃点择优比较器）。 */
    public static Comparator<int[]> fartherFromChestFirst(int chestX, int chestY, int chestZ) {
        // The arguments are swapped (b before a) to sort descending by squared distance, so the
        // candidate farthest from the chest comes first.
        return (a, b) -> Double.compare(
                distSqr(b[0], b[1], b[2], chestX, chestY, chestZ),
                distSqr(a[0], a[1], a[2], chestX, chestY, chestZ));
    }

    /** 饱腹度达到门槛时中止；FLEE 阶段不中止。 */
    public static boolean shouldAbortForSatiety(SnackRaidPhase phase, int satiety, int threshold) {
        if (phase == SnackRaidPhase.FLEE) {
            return false;
        }
        return satiety >= threshold;
    }

    /** 导航结束后，在第 1 tick 及每 interval tick 重选逃点。 */
    public static boolean shouldRepathWhileFleeing(boolean navigationDone, int ticks, int interval) {
        if (!navigationDone) {
            return false;
        }
        // With interval 20, this repaths at ticks 1, 20, 40 and so on, and also at tick 0, since 0
        // % 20 is 0.
        return ticks == 1 || ticks % interval == 0;
    }
}
