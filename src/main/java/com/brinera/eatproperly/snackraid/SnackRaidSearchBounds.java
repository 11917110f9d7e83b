/*
 * Tests whether a block lies inside a box centred on the maid, with separate horizontal and
 * vertical limits.
 */
package com.brinera.eatproperly.snackraid;

public final class SnackRaidSearchBounds {
    private SnackRaidSearchBounds() {
    }

    /**
     * 判断坐标是否落在以女仆为中心的长方体范围内：水平两轴各不超过 radius，竖直不超过 verticalRange。
     */
    public static boolean contains(int maidX, int maidY, int maidZ,
                                   int posX, int posY, int posZ,
                                   int radius, int verticalRange) {
        int dx = Math.abs(posX - maidX);
        int dy = Math.abs(posY - maidY);
        int dz = Math.abs(posZ - maidZ);
        // The limits are inclusive per axis. With radius 8 and verticalRange 2, a dy of 2 passes
        // and a dy of 3 fails.
        return dx <= radius && dy <= verticalRange && dz <= radius;
    }
}
