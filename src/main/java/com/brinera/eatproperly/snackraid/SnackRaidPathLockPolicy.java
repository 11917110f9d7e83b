/*
 * Holds the two pure calculations behind the path lock, using plain numbers so they depend on no
 * maid state.
 */
package com.brinera.eatproperly.snackraid;

/**
 * 路锁的纯计算：放宽半径与主人距离判定。
 */
public final class SnackRaidPathLockPolicy {

    /** 路锁期间活动半径的下限 */
    private static final int MIN_LOCK_RADIUS = 64;
    /**
     * 主人距离超过原活动半径多少格时视为走远。
     */
    private static final double FOLLOW_TELEPORT_MARGIN = 2.0;

    private SnackRaidPathLockPolicy() {
    }

    /**
     * 路锁半径：原半径与 64 取较大者。
     */
    public static int lockRadius(int originalRadius) {
        // An original radius of 16 gives a lock radius of 64, while 100 stays 100.
        return Math.max(originalRadius, MIN_LOCK_RADIUS);
    }

    /**
     * 主人距离是否超过原活动半径加 2 格。
     */
    public static boolean ownerTooFar(double ownerDistance, int originalRadius) {
        // Compares strictly against the original radius rather than the widened one. An original
        // radius of 16 gives a limit of 18, so a distance of 18.0 passes and 18.5 is too far.
        return ownerDistance > originalRadius + FOLLOW_TELEPORT_MARGIN;
    }
}
