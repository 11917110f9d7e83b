/*
 * Pure rule for dual-slot requests: both foods must be in the pool, and at least one must match
 * the request.
 */
package com.brinera.eatproperly.item.reward;

/** Pure helpers for dual-slot lunchbox request matching. */
public final class DualLunchboxLogic {

    private DualLunchboxLogic() {}

    public static boolean canComplete(
            boolean aMatchesRequest,
            boolean aInPool,
            boolean bMatchesRequest,
            boolean bInPool) {
        if (!aInPool || !bInPool) {
            return false;
        }
        return aMatchesRequest || bMatchesRequest;
    }
}
