/*
 * Begging is allowed only when attraction is allowed and no raid is active.
 */
package com.brinera.eatproperly.snackraid;

/**
 * 求食开关策略：仅在允许吸引且没有进行中的草地行动时允许求食。
 */
public final class SnackRaidBegPolicy {
    private SnackRaidBegPolicy() {}

    public static boolean allowBeg(boolean raidActive, boolean attractionAllowed) {
        return attractionAllowed && !raidActive;
    }
}
