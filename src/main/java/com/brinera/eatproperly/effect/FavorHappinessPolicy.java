/*
 * Reapplication is allowed only when the maid is eligible and the remaining duration is at most 20
 * ticks. For example, 20 refreshes but 21 does not.
 */
package com.brinera.eatproperly.effect;

public final class FavorHappinessPolicy {
    private FavorHappinessPolicy() {
    }

    public static boolean shouldRefresh(boolean eligible, int currentDurationTicks) {
        if (!eligible) {
            return false;
        }
        return currentDurationTicks <= HappinessTiming.PROXIMITY_REFRESH_THRESHOLD_TICKS;
    }
}
