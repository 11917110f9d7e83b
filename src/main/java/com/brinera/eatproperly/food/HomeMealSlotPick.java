/*
 * Chooses which handler slot a home meal is fed from. candidateIndices keeps only the slots
 * flagged as edible and matching the request, or every slot when none match. pickHandlerSlot then
 * maps any random integer onto one of the candidates.
 */
package com.brinera.eatproperly.food;

/** 家餐喂食：在 handler 槽中优先挑选匹配点单的槽。 */
public final class HomeMealSlotPick {
    private HomeMealSlotPick() {}

    /**
     * @param edibleMatchesRequest 各 handler 槽是否可食且匹配点单
     * @return 匹配槽的下标（升序）；无匹配时返回全部下标
     */
    public static int[] candidateIndices(boolean[] edibleMatchesRequest) {
        // A null or empty flag array gives no candidates.
        if (edibleMatchesRequest == null || edibleMatchesRequest.length == 0) {
            return new int[0];
        }
        int matchCount = 0;
        for (boolean match : edibleMatchesRequest) {
            if (match) {
                matchCount++;
            }
        }
        // With no match, every slot stays a candidate. For example, [false, false, false] gives
        // [0, 1, 2], while [false, true, true] gives [1, 2].
        if (matchCount == 0) {
            int[] all = new int[edibleMatchesRequest.length];
            for (int i = 0; i < all.length; i++) {
                all[i] = i;
            }
            return all;
        }
        int[] preferred = new int[matchCount];
        int w = 0;
        for (int i = 0; i < edibleMatchesRequest.length; i++) {
            if (edibleMatchesRequest[i]) {
                preferred[w++] = i;
            }
        }
        return preferred;
    }

    /**
     * @param handlerSlotsForCandidates 各候选对应的 handler 槽
     * @param randomCandidateIndex 任意整数，取模后落入 [0, length)
     * @return 选中的 handler 槽；无候选时返回 -1
     */
    public static int pickHandlerSlot(int[] handlerSlotsForCandidates, int randomCandidateIndex) {
        if (handlerSlotsForCandidates == null || handlerSlotsForCandidates.length == 0) {
            return -1;
        }
        // floorMod keeps negative inputs in range. For example, -1 with 3 candidates picks the
        // candidate at index 2.
        int i = Math.floorMod(randomCandidateIndex, handlerSlotsForCandidates.length);
        return handlerSlotsForCandidates[i];
    }
}
