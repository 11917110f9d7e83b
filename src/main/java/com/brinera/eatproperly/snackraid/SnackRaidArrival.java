/*
 * Arrival and leash checks compare the caller's squared distance against squared thresholds, so no
 * square root is taken.
 */
package com.brinera.eatproperly.snackraid;

/**
 * 到达判定策略：集中 1.5/2.0/4.0 距离阈值。
 */
public final class SnackRaidArrival {
    public static final double ARRIVE_DISTANCE = 1.5;
    public static final double FLEE_ARRIVE_DISTANCE = 2.0;
    public static final double WAIT_LEASH_DISTANCE = 4.0;

    private SnackRaidArrival() {}

    public static boolean arrivedAtStand(double distanceSq) {
        return distanceSq <= square(ARRIVE_DISTANCE);
    }

    public static boolean arrivedAtFlee(double distanceSq) {
        return distanceSq <= square(FLEE_ARRIVE_DISTANCE);
    }

    public static boolean leftContainerDuringWait(double distanceSq) {
        // Strictly greater: at exactly 4.0 blocks (16.0 squared) the maid still counts as staying
        // by the container.
        return distanceSq > square(WAIT_LEASH_DISTANCE);
    }

    private static double square(double value) {
        return value * value;
    }
}
