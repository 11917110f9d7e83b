/*
 * Decides when a held permit gets pruned: only while it is selected on the server side, and once
 * every HOLD_PRUNE_INTERVAL_TICKS ticks.
 */
package com.brinera.eatproperly.food;

public final class FoodPermitPrunePolicy {

    public static final int HOLD_PRUNE_INTERVAL_TICKS = 20;

    private FoodPermitPrunePolicy() {
    }

    public static boolean shouldPruneWhileHeld(boolean isSelected, boolean serverSide) {
        return isSelected && serverSide;
    }

    public static boolean shouldPruneThisTick(long gameTime, int intervalTicks) {
        // An interval of one or less prunes on every tick. With an interval of 20, gameTime 40
        // prunes and 41 does not.
        if (intervalTicks <= 1) {
            return true;
        }
        return gameTime % intervalTicks == 0;
    }
}
