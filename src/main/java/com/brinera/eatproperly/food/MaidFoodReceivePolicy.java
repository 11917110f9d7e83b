/*
 * Pure boolean rules for whether a maid can take food, fed with hand states and a simulated
 * backpack leftover count.
 */
package com.brinera.eatproperly.food;

/**
 * 女仆接收食物的判定（无 MC 依赖，可单测）。
 */
public final class MaidFoodReceivePolicy {

    private MaidFoodReceivePolicy() {
    }

    /** 双手都有持物。 */
    public static boolean bothHandsOccupied(boolean mainHandEmpty, boolean offHandEmpty) {
        return !mainHandEmpty && !offHandEmpty;
    }

    /**
     * 至少有一手空 或 背包能整份塞下（模拟剩余为 0）→ 可接。
     */
    public static boolean canFullyReceive(boolean hasEmptyHand, int foodCount, int backpackSimulatedLeftover) {
        // A zero or negative count can never be received, which also makes shouldRejectDelivery
        // true when both hands are full.
        if (foodCount <= 0) {
            return false;
        }
        if (hasEmptyHand) {
            return true;
        }
        return backpackSimulatedLeftover == 0;
    }

    /**
     * 送食是否应整份拒绝：双手满载且背包无法整份塞下。
     */
    public static boolean shouldRejectDelivery(
            boolean mainHandEmpty, boolean offHandEmpty, int foodCount, int backpackSimulatedLeftover) {
        // For example, with both hands full and 4 food, a leftover of 1 rejects and a leftover of
        // 0 accepts.
        return bothHandsOccupied(mainHandEmpty, offHandEmpty)
                && !canFullyReceive(false, foodCount, backpackSimulatedLeftover);
    }
}
