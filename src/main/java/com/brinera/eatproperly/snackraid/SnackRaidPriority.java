/*
 * Decides whether the maid's follow behaviour should give way to an active snack raid. It yields
 * only while the raid is active, an owner exists, and the owner is close enough.
 */
package com.brinera.eatproperly.snackraid;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

import net.minecraft.world.entity.LivingEntity;

/**
 * 偷吃与跟随主人之间的让步判定。
 */
public final class SnackRaidPriority {
    /** 在女仆的 {@code m_21535_()} 距离之上额外放宽的余量。 */
    private static final double TELEPORT_MARGIN = 2.0;

    private SnackRaidPriority() {
    }

    /** 偷吃进行中、有主人且主人在 {@code m_21535_() + TELEPORT_MARGIN} 距离内时返回 true。 */
    public static boolean followShouldYield(EntityMaid maid) {
        if (!SnackRaidData.isActive(maid)) {
            return false;
        }
        LivingEntity owner = maid.m_269323_();
        if (owner == null) {
            return false;
        }
        // The margin widens the m_21535_ distance by 2 blocks, so an owner slightly beyond that
        // distance still lets the raid continue.
        return maid.m_19950_(owner, maid.m_21535_() + TELEPORT_MARGIN);
    }
}
