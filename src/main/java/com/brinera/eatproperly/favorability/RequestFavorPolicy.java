/*
 * Holds fixed point grants for requests, and trims a grant so that favor does not go past
 * maxPoint.
 */
package com.brinera.eatproperly.favorability;

public final class RequestFavorPolicy {

    public static final int NORMAL_POINTS = 64 * 3;
    public static final int DUAL_POINTS = 64 * 6;

    private RequestFavorPolicy() {
    }

    public static int clampedGrant(int currentFavor, int grant, int maxPoint) {
        if (grant <= 0) {
            return 0;
        }
        // Favor already at or above maxPoint leaves no room, so the grant becomes 0.
        int room = Math.max(0, maxPoint - currentFavor);
        return Math.min(grant, room);
    }
}
