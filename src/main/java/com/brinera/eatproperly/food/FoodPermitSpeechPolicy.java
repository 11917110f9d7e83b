/*
 * Gates permit speech. Approach lines play only in permit mode, success lines only when items were
 * also moved, and bubbles never need the owner nearby.
 */
package com.brinera.eatproperly.food;

public final class FoodPermitSpeechPolicy {

    private FoodPermitSpeechPolicy() {
    }

    public static boolean speakPermitApproach(boolean foodPermitMode) {
        return foodPermitMode;
    }

    public static boolean speakPermitSuccess(boolean foodPermitMode, int itemsMoved) {
        return foodPermitMode && itemsMoved > 0;
    }

    public static boolean requireOwnerNearbyForBubble() {
        return false;
    }
}
