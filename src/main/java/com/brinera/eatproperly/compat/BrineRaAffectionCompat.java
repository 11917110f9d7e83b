/*
 * Holds the affection mod id and caps affection tiers at 3.
 */
package com.brinera.eatproperly.compat;

/**
 * touhou_maid_affection 兼容入口：模组 id 与好感等级上限的钳制。
 */
public final class BrineRaAffectionCompat {
    public static final String MOD_ID = "touhou_maid_affection";
    public static final int VANILLA_MAX_FAVOR_LEVEL = 3;

    private BrineRaAffectionCompat() {
    }

    /** 把好感等级限制在原版最高等级以内。 */
    public static int clampAffectionTier(int level) {
        // Only the upper bound is enforced: 5 becomes 3, 2 stays 2, and -1 stays -1.
        return level > VANILLA_MAX_FAVOR_LEVEL ? VANILLA_MAX_FAVOR_LEVEL : level;
    }
}
