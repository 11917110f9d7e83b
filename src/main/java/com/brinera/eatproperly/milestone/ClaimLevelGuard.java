/*
 * Used by MilestoneRewards.claimFirst to refuse a claim whose expected level differs from the
 * first pending level.
 */
package com.brinera.eatproperly.milestone;

/** 新请求的领取等级是否与当前待领清单队首等级一致。 */
public final class ClaimLevelGuard {
    private ClaimLevelGuard() {
    }

    public static boolean matchesPendingHead(int pendingHeadLevel, int expectedLevel) {
        return pendingHeadLevel == expectedLevel;
    }
}
