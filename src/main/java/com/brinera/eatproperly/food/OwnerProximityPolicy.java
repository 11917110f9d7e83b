package com.brinera.eatproperly.food;

/**
 * Owner-proximity check.
 */
public final class OwnerProximityPolicy {
    private OwnerProximityPolicy() {
    }

    /**
     * @param distanceSq squared distance to owner in blocks
     * @param rangeBlocks configured max distance; must be {@code > 0} to enable
     */
    public static boolean isWithinRange(double distanceSq, double rangeBlocks) {
        // A range of zero or less turns the check off, so nothing is ever in range.
        if (rangeBlocks <= 0.0) {
            return false;
        }
        // Compared squared so no square root is needed, e.g. range 5 accepts distanceSq up to 25.
        return distanceSq <= rangeBlocks * rangeBlocks;
    }
}
