/*
 * A maid without the effect is never restored, whatever duration value is passed.
 */
package com.brinera.eatproperly.effect;

public final class HappinessMaidRestorePolicy {
    private HappinessMaidRestorePolicy() {
    }

    public static boolean shouldRestoreThisTick(boolean hasHappinessEffect, int remainingDuration) {
        return hasHappinessEffect && HappinessTiming.isHungerRestoreTick(remainingDuration);
    }
}
