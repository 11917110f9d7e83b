package com.brinera.eatproperly.food;

/**
 * Pure rules for placing eat leftovers around a picnic mat.
 */
public final class PicnicLeftoverPolicy {
    private PicnicLeftoverPolicy() {
    }

    /** Placement is tried only with a mat or a home-meal seat to place around, and something to place. */
    public static boolean shouldAttemptPlacement(boolean hasTarget, boolean leftoverEmpty) {
        return hasTarget && !leftoverEmpty;
    }

    /** A mat tile's own centre is used whenever it has one. */
    public static boolean shouldUseTileCenter(boolean hasTileCenter) {
        return hasTileCenter;
    }

    /**
     * Spherical test inside the scanned cube: an offset counts when its squared length is at most
     * the squared radius, so the cube's corners are left out.
     */
    public static boolean isWithinRadius(int dx, int dy, int dz, int radius) {
        // Example: radius 2 admits (1, 1, 1), since 3 <= 4, and rejects (2, 1, 0), since 5 > 4.
        return dx * dx + dy * dy + dz * dz <= radius * radius;
    }
}
