/*
 * Keeps all snack-raid state for one maid in a nested NBT compound inside the maid's persistent
 * data. Every accessor goes through raid(), so even a read creates the empty root and raid
 * compounds when they are missing. Positions are stored as packed longs. A missing key reads as
 * the sentinel BlockPos.f_121853_, and writing that sentinel or null removes the key.
 */
package com.brinera.eatproperly.snackraid;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;

/**
 * SnackRaid 的 NBT 仓库：所有持久化字段收敛在这里，状态机只读写本类方法，
 * 保证字段名与读写入口只出现一次。
 */
public final class SnackRaidData {
    private static final String ROOT = "BrineRaEatProperly";
    private static final String RAID = "SnackRaid";

    private static final String PHASE = "Phase";
    private static final String CHEST = "Chest";
    private static final String STAND = "Stand";
    private static final String FLEE = "Flee";
    private static final String PHASE_TICKS = "PhaseTicks";
    private static final String LAST_RAID_TIME = "LastRaidTime";
    private static final String RETRY_AFTER = "RetryAfter";
    private static final String CACHED_CHEST = "CachedChest";
    private static final String LOCAL_ALLOWED = "LocalAllowed";
    private static final String FOOD_PERMIT_MODE = "FoodPermitMode";
    private static final String FOOD_PERMIT_PICNIC = "FoodPermitPicnic";
    private static final String PATH_LOCKED = "PathLocked";
    private static final String ORIGINAL_RESTRICT_CENTER = "OriginalRestrictCenter";
    private static final String ORIGINAL_RESTRICT_RADIUS = "OriginalRestrictRadius";

    private SnackRaidData() {
    }

    /**
     * Creates the root and raid sub-compounds when absent, then returns the raid compound that
     * every other method reads and writes.
     */
    private static CompoundTag raid(EntityMaid maid) {
        CompoundTag persistent = maid.getPersistentData();
        if (!persistent.m_128441_(ROOT)) {
            persistent.m_128365_(ROOT, new CompoundTag());
        }
        CompoundTag root = persistent.m_128469_(ROOT);
        if (!root.m_128441_(RAID)) {
            root.m_128365_(RAID, new CompoundTag());
        }
        return root.m_128469_(RAID);
    }

    public static SnackRaidPhase getPhase(EntityMaid maid) {
        return SnackRaidPhase.fromId(raid(maid).m_128451_(PHASE));
    }

    public static void setPhase(EntityMaid maid, SnackRaidPhase phase) {
        // The phase is stored as its numeric id and mapped back through SnackRaidPhase.fromId.
        raid(maid).m_128405_(PHASE, phase.id());
    }

    public static boolean isActive(EntityMaid maid) {
        return getPhase(maid) != SnackRaidPhase.IDLE;
    }

    public static BlockPos getChestPos(EntityMaid maid) {
        return readPos(raid(maid), CHEST);
    }

    public static void setChestPos(EntityMaid maid, BlockPos pos) {
        writePos(raid(maid), CHEST, pos);
    }

    public static BlockPos getStandPos(EntityMaid maid) {
        return readPos(raid(maid), STAND);
    }

    public static void setStandPos(EntityMaid maid, BlockPos pos) {
        writePos(raid(maid), STAND, pos);
    }

    public static BlockPos getFleePos(EntityMaid maid) {
        return readPos(raid(maid), FLEE);
    }

    public static void setFleePos(EntityMaid maid, BlockPos pos) {
        writePos(raid(maid), FLEE, pos);
    }

    public static int getPhaseTicks(EntityMaid maid) {
        return raid(maid).m_128451_(PHASE_TICKS);
    }

    public static void setPhaseTicks(EntityMaid maid, int ticks) {
        // Negative tick counts are clamped on write; for example, -5 is stored as 0.
        raid(maid).m_128405_(PHASE_TICKS, Math.max(0, ticks));
    }

    public static long getLastRaidTime(EntityMaid maid) {
        return raid(maid).m_128454_(LAST_RAID_TIME);
    }

    public static void setLastRaidTime(EntityMaid maid, long gameTime) {
        raid(maid).m_128356_(LAST_RAID_TIME, gameTime);
    }

    public static long getRetryAfter(EntityMaid maid) {
        return raid(maid).m_128454_(RETRY_AFTER);
    }

    public static void setRetryAfter(EntityMaid maid, long gameTime) {
        raid(maid).m_128356_(RETRY_AFTER, gameTime);
    }

    /** 清零全部冷却游标。 */
    public static void clearCooldowns(EntityMaid maid) {
        CompoundTag tag = raid(maid);
        tag.m_128473_(LAST_RAID_TIME);
        tag.m_128473_(RETRY_AFTER);
    }

    static boolean isPathLocked(EntityMaid maid) {
        return raid(maid).m_128471_(PATH_LOCKED);
    }

    /** 锁定走位时记录原始活动范围（中心与半径），以便之后恢复。 */
    static void savePathLock(EntityMaid maid, BlockPos center, int radius) {
        // Sets the lock flag and stores the center as a packed long next to the radius. These keys
        // stay across rounds until clearPathLock removes them.
        CompoundTag tag = raid(maid);
        tag.m_128379_(PATH_LOCKED, true);
        tag.m_128356_(ORIGINAL_RESTRICT_CENTER, center.m_121878_());
        tag.m_128405_(ORIGINAL_RESTRICT_RADIUS, radius);
    }

    static BlockPos getOriginalRestrictCenter(EntityMaid maid) {
        // Meaningful only while isPathLocked is true; otherwise the key is absent and the default
        // long is unpacked.
        return BlockPos.m_122022_(raid(maid).m_128454_(ORIGINAL_RESTRICT_CENTER));
    }

    static int getOriginalRestrictRadius(EntityMaid maid) {
        return raid(maid).m_128451_(ORIGINAL_RESTRICT_RADIUS);
    }

    static void clearPathLock(EntityMaid maid) {
        CompoundTag tag = raid(maid);
        tag.m_128473_(PATH_LOCKED);
        tag.m_128473_(ORIGINAL_RESTRICT_CENTER);
        tag.m_128473_(ORIGINAL_RESTRICT_RADIUS);
    }

    /** 上次成功的箱子缓存（搜索优先复用）。 */
    public static BlockPos getCachedChestPos(EntityMaid maid) {
        return readPos(raid(maid), CACHED_CHEST);
    }

    public static void setCachedChestPos(EntityMaid maid, BlockPos pos) {
        writePos(raid(maid), CACHED_CHEST, pos);
    }

    public static void clearCachedChestPos(EntityMaid maid) {
        raid(maid).m_128473_(CACHED_CHEST);
    }

    /** 本轮是否为食物许可模式。 */
    public static boolean isFoodPermitMode(EntityMaid maid) {
        return raid(maid).m_128471_(FOOD_PERMIT_MODE);
    }

    public static void setFoodPermitMode(EntityMaid maid, boolean enabled) {
        raid(maid).m_128379_(FOOD_PERMIT_MODE, enabled);
    }

    /** 本轮食物许可是否为野餐模式。 */
    public static boolean isFoodPermitPicnicMode(EntityMaid maid) {
        return raid(maid).m_128471_(FOOD_PERMIT_PICNIC);
    }

    public static void setFoodPermitPicnicMode(EntityMaid maid, boolean enabled) {
        raid(maid).m_128379_(FOOD_PERMIT_PICNIC, enabled);
    }

    /** 女仆级草地许可开关：未写过 NBT 时使用全局默认值。 */
    public static boolean isAllowedLocally(EntityMaid maid) {
        // Only a missing key falls back to SnackRaidToggleTexts.defaultAllowed(). An explicit
        // false written by setAllowedLocally overrides a true global default.
        CompoundTag tag = raid(maid);
        if (!tag.m_128441_(LOCAL_ALLOWED)) {
            return SnackRaidToggleTexts.defaultAllowed();
        }
        return tag.m_128471_(LOCAL_ALLOWED);
    }

    public static void setAllowedLocally(EntityMaid maid, boolean allowed) {
        raid(maid).m_128379_(LOCAL_ALLOWED, allowed);
    }

    /**
     * Flips the effective value. On a maid with no stored key, the first toggle writes the
     * opposite of the global default and pins it locally from then on.
     */
    public static boolean toggleAllowedLocally(EntityMaid maid) {
        boolean next = !isAllowedLocally(maid);
        setAllowedLocally(maid, next);
        return next;
    }

    public static void clearActive(EntityMaid maid) {
        // Ends a round by writing IDLE's id and zero ticks, and by removing the round's positions
        // and permit flags. LAST_RAID_TIME, RETRY_AFTER, CACHED_CHEST and LOCAL_ALLOWED are kept.
        CompoundTag tag = raid(maid);
        tag.m_128405_(PHASE, SnackRaidPhase.IDLE.id());
        tag.m_128473_(CHEST);
        tag.m_128473_(STAND);
        tag.m_128473_(FLEE);
        tag.m_128473_(FOOD_PERMIT_MODE);
        tag.m_128473_(FOOD_PERMIT_PICNIC);
        tag.m_128405_(PHASE_TICKS, 0);
        // PATH_LOCKED 不在此清，由 clearPathLock 单独处理。
    }

    private static BlockPos readPos(CompoundTag tag, String key) {
        if (!tag.m_128441_(key)) {
            // A missing key yields the sentinel instead of null, so callers test for an unset
            // position with equals.
            return BlockPos.f_121853_;
        }
        return BlockPos.m_122022_(tag.m_128454_(key));
    }

    private static void writePos(CompoundTag tag, String key, BlockPos pos) {
        // Null and the sentinel both remove the key, so a later readPos returns the sentinel
        // again.
        if (pos == null || pos.equals(BlockPos.f_121853_)) {
            tag.m_128473_(key);
        } else {
            tag.m_128356_(key, pos.m_121878_());
        }
    }
}
