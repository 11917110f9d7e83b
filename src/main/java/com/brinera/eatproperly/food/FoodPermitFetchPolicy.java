/*
 * Pure decision rules for food-permit fetching. They choose where food is taken and how much,
 * which start action to use, and whether the fetch cooldown has passed. The defaults take five
 * items for the backpack and sixteen for the picnic, with a cooldown of 20 * 30 = 600 ticks.
 */
package com.brinera.eatproperly.food;

public final class FoodPermitFetchPolicy {

    public static final int DEFAULT_BACKPACK_TAKE = 5;
    public static final int DEFAULT_PICNIC_TAKE = 16;
    public static final int DEFAULT_COOLDOWN_TICKS = 20 * 30;

    private FoodPermitFetchPolicy() {
    }

    public enum Destination {
        NONE,
        BACKPACK,
        PICNIC
    }

    public enum StartAction {
        NONE,
        FOOD_PERMIT,
        SNACK_RAID
    }

    public record FetchPlan(Destination destination, int maxTake) {
        public static final FetchPlan NONE = new FetchPlan(Destination.NONE, 0);
    }

    /**
     * Same as the four-argument form with picnic refill seeking turned off.
     */
    public static FetchPlan decide(boolean resting, boolean picnicHasFood, boolean handOrBackpackHasFood) {
        return decide(resting, picnicHasFood, handOrBackpackHasFood, false);
    }

    public static FetchPlan decide(
            boolean resting,
            boolean picnicHasFood,
            boolean handOrBackpackHasFood,
            boolean picnicRefillSeeking
    ) {
        // The order of checks matters. First comes refill seeking with no food in hand or
        // backpack, then resting with an empty picnic, then an empty hand and backpack. For
        // example, resting with an empty picnic still gives PICNIC even when the hand holds food.
        if (picnicRefillSeeking && !handOrBackpackHasFood) {
            return new FetchPlan(Destination.PICNIC, DEFAULT_PICNIC_TAKE);
        }
        if (resting && !picnicHasFood) {
            return new FetchPlan(Destination.PICNIC, DEFAULT_PICNIC_TAKE);
        }
        if (!handOrBackpackHasFood) {
            return new FetchPlan(Destination.BACKPACK, DEFAULT_BACKPACK_TAKE);
        }
        return FetchPlan.NONE;
    }

    public static StartAction decideStart(boolean hasMarkedReachableTarget, boolean snackRaidFallbackAvailable) {
        // A marked reachable target wins over the snack raid fallback.
        if (hasMarkedReachableTarget) {
            return StartAction.FOOD_PERMIT;
        }
        if (snackRaidFallbackAvailable) {
            return StartAction.SNACK_RAID;
        }
        return StartAction.NONE;
    }

    public static boolean isOffCooldown(long now, long lastFetchTime, int cooldownTicks) {
        // A zero or negative cooldown never blocks. With 600 ticks and a last fetch at 1000,
        // fetching is allowed from tick 1600 on.
        return cooldownTicks <= 0 || now - lastFetchTime >= cooldownTicks;
    }
}
