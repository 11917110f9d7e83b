/*
 * Food fits only if there is some and none is left over, so 4 food with 0 leftover passes and 4
 * food with 1 leftover fails.
 */
package com.brinera.eatproperly.item;

public final class LunchboxDeliveryPolicy {
    private LunchboxDeliveryPolicy() {}

    public static boolean canFullyInsert(int foodCount, int simulatedLeftoverCount) {
        return foodCount > 0 && simulatedLeftoverCount == 0;
    }

    public static boolean wasFullyInserted(int foodCount, int realLeftoverCount) {
        return canFullyInsert(foodCount, realLeftoverCount);
    }
}
