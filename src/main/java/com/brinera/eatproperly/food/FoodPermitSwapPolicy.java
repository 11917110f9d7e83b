/*
 * Ranks items for dumping and decides how many items to take during a permit swap.
 */
package com.brinera.eatproperly.food;

public final class FoodPermitSwapPolicy {

    /**
     * Declaration order sets the dump priority used by compareDumpPriority. Non-pool food sorts
     * first, then other non-tool items, then tools.
     */
    public enum DumpTier {
        NON_POOL_FOOD,
        OTHER_NON_TOOL,
        TOOL
    }

    private FoodPermitSwapPolicy() {
    }

    public static DumpTier classifyDump(boolean isFood, boolean inEffectivePool, boolean isTool) {
        // The tool check comes first, so a tool that is also food is classed as TOOL.
        if (isTool) {
            return DumpTier.TOOL;
        }
        if (isFood && !inEffectivePool) {
            return DumpTier.NON_POOL_FOOD;
        }
        return DumpTier.OTHER_NON_TOOL;
    }

    public static int compareDumpPriority(DumpTier a, DumpTier b) {
        return Integer.compare(a.ordinal(), b.ordinal());
    }

    public static int decideTakeCount(int stackCount, int maxTake, boolean needWholeStack) {
        if (stackCount <= 0) {
            return 0;
        }
        if (needWholeStack) {
            return stackCount;
        }
        // At least one item is taken. With stackCount 10, a maxTake of 0 takes 1 and a maxTake of
        // 5 takes 5.
        return Math.min(stackCount, Math.max(1, maxTake));
    }

    public static boolean needWholeStackToFitDump(boolean dumpFitsWithoutClearingFoodSlot) {
        return !dumpFitsWithoutClearingFoodSlot;
    }
}
