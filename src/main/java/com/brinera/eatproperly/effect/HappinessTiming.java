/*
 * Holds the shared tick constants for the happiness effect and the predicates that choose which
 * ticks restore hunger or show particles.
 */
package com.brinera.eatproperly.effect;

public final class HappinessTiming {
    public static final int DURATION_TICKS = 12000;
    public static final int PROXIMITY_DURATION_TICKS = 3600;
    /**
     * This must stay below PROXIMITY_DURATION_TICKS. Otherwise a freshly applied 3600-tick effect
     * would already be at or under the threshold and would be reapplied every tick.
     */
    public static final int PROXIMITY_REFRESH_THRESHOLD_TICKS = 20;
    public static final int HUNGER_RESTORE_INTERVAL_TICKS = 20;
    public static final int HUNGER_RESTORE_AMOUNT = 1;
    public static final int HEART_PARTICLE_INTERVAL_TICKS = 15;

    private HappinessTiming() {
    }

    public static boolean isHungerRestoreTick(int remainingDuration) {
        // Zero is excluded so an absent effect never counts. For example, 40 passes, while 39 and
        // 0 do not.
        return remainingDuration > 0 && remainingDuration % HUNGER_RESTORE_INTERVAL_TICKS == 0;
    }

    public static boolean isHeartParticleTick(int entityTickCount) {
        return entityTickCount > 0 && entityTickCount % HEART_PARTICLE_INTERVAL_TICKS == 0;
    }
}
