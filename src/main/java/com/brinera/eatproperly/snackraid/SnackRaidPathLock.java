/*
 * Widens a maid's activity range for the length of a trip and later restores the saved center and
 * radius. acquire records the pre-trip values only once, then reapplies the widened radius from
 * those saved values on every call, so the per-tick calls never compound. ownerTooFar measures
 * against the saved radius, and release restores it and clears the record.
 */
package com.brinera.eatproperly.snackraid;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;

/**
 * 路锁：行动期间把活动范围放宽到至少 64 格，结束时恢复原范围。
 */
public final class SnackRaidPathLock {

    private SnackRaidPathLock() {
    }

    /**
     * 首次调用时保存原活动范围，然后以原中心和放宽后的半径设置活动范围；须配对 {@link #release}。
     */
    public static void acquire(EntityMaid maid) {
        // Saving only while unlocked keeps the first-captured values; saving again would store the
        // already widened radius as the original.
        if (!SnackRaidData.isPathLocked(maid)) {
            // The radius is rounded to the nearest int, so 15.6 becomes 16.
            SnackRaidData.savePathLock(maid, maid.m_21534_(),
                    Math.round(maid.m_21535_()));
        }
        int originalRadius = SnackRaidData.getOriginalRestrictRadius(maid);
        maid.m_21446_(SnackRaidData.getOriginalRestrictCenter(maid),
                SnackRaidPathLockPolicy.lockRadius(originalRadius));
    }

    /**
     * 路锁期间主人是否已超出原活动半径加余量。
     */
    public static boolean ownerTooFar(EntityMaid maid) {
        if (!SnackRaidData.isPathLocked(maid)) {
            return false;
        }
        LivingEntity owner = maid.m_269323_();
        // A null owner never counts as too far.
        return owner != null && SnackRaidPathLockPolicy.ownerTooFar(maid.m_20270_(owner),
                SnackRaidData.getOriginalRestrictRadius(maid));
    }

    /**
     * 恢复原活动范围并清除路锁记录；未加锁时不做任何事。
     */
    public static void release(EntityMaid maid) {
        // Calling release without a prior acquire does nothing, so any ending may call it.
        if (!SnackRaidData.isPathLocked(maid)) {
            return;
        }
        BlockPos center = SnackRaidData.getOriginalRestrictCenter(maid);
        int radius = SnackRaidData.getOriginalRestrictRadius(maid);
        maid.m_21446_(center, radius);
        SnackRaidData.clearPathLock(maid);
    }
}
