/*
 * Stores the picnic-refill seeking state in the maid's persistent data under a nested
 * root-then-node compound that tag creates on demand. The presence of the SeekSince key is itself
 * the seeking flag. HomeMat holds the packed mat position and HomeDim the dimension id string. The
 * handler writes them through setSeeking when she leaves a mat and reads them through
 * matchesHomeMat and isHomeMatMissing. clearSeeking drops all three keys together.
 */
package com.brinera.eatproperly.food;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.tileentity.TileEntityPicnicMat;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * 野餐垫补货"寻找"状态的持久化层，独立挂在实体PersistentData的子节点下。
 * <p>
 * 存的是"是否正在寻找"标记（及其开始时刻），以及做出该决策那一刻的
 * <strong>原始野餐垫位置+维度</strong>，用于识别"这是不是同一张垫"。
 */
public final class PicnicRefillData {

    private static final String ROOT = "BrineRaEatProperly";
    private static final String NODE = "PicnicRefill";
    private static final String SEEK_SINCE = "SeekSince";
    private static final String HOME_MAT = "HomeMat";
    private static final String HOME_DIM = "HomeDim";

    private PicnicRefillData() {}

    /**
     * Missing compounds are created here, so every accessor can read or write without null checks.
     * Even a pure read leaves the empty root and node behind.
     */
    private static CompoundTag tag(EntityMaid maid) {
        CompoundTag persistent = maid.getPersistentData();
        if (!persistent.m_128441_(ROOT)) {
            persistent.m_128365_(ROOT, new CompoundTag());
        }
        CompoundTag root = persistent.m_128469_(ROOT);
        if (!root.m_128441_(NODE)) {
            root.m_128365_(NODE, new CompoundTag());
        }
        return root.m_128469_(NODE);
    }

    public static boolean isSeeking(EntityMaid maid) {
        return tag(maid).m_128441_(SEEK_SINCE);
    }

    public static long getSeekSince(EntityMaid maid) {
        return tag(maid).m_128454_(SEEK_SINCE);
    }

    /** 仅记录"正在寻找"的开始时刻，不改动原始位置。 */
    public static void setSeeking(EntityMaid maid, long gameTime) {
        tag(maid).m_128356_(SEEK_SINCE, gameTime);
    }

    public static void setSeeking(EntityMaid maid, long gameTime, BlockPos homeMat,
            ResourceLocation dimension) {
        CompoundTag t = tag(maid);
        t.m_128356_(SEEK_SINCE, gameTime);
        // A null position or dimension removes the old key, so a stale location from an earlier
        // seek cannot survive into this one.
        if (homeMat != null) {
            t.m_128356_(HOME_MAT, homeMat.m_121878_());
        } else {
            t.m_128473_(HOME_MAT);
        }
        if (dimension != null) {
            t.m_128359_(HOME_DIM, dimension.toString());
        } else {
            t.m_128473_(HOME_DIM);
        }
    }

    public static boolean hasHomeMat(EntityMaid maid) {
        return tag(maid).m_128441_(HOME_MAT);
    }

    public static BlockPos getHomeMatPos(EntityMaid maid) {
        CompoundTag t = tag(maid);
        if (!t.m_128441_(HOME_MAT)) {
            return null;
        }
        // Decodes the long that setSeeking packed from the position back into a BlockPos.
        return BlockPos.m_122022_(t.m_128454_(HOME_MAT));
    }

    /** 该野餐垫位置所在的维度ID字符串，未记录时返回空串。 */
    public static String getHomeMatDimension(EntityMaid maid) {
        CompoundTag t = tag(maid);
        return t.m_128441_(HOME_DIM) ? t.m_128461_(HOME_DIM) : "";
    }

    /**
     * 判断指定位置是否就是记录的原始野餐垫。未记录位置时返回false；位置相同且未记录
     * 维度（或level为null）时返回true，否则还要求维度一致。
     */
    public static boolean matchesHomeMat(EntityMaid maid, Level level, BlockPos matPos) {
        if (matPos == null || !hasHomeMat(maid)) {
            return false;
        }
        BlockPos home = getHomeMatPos(maid);
        if (home == null || !home.equals(matPos)) {
            return false;
        }
        String dim = getHomeMatDimension(maid);
        // A missing dimension, or a null level, makes the check fall back to position equality
        // alone.
        if (dim.isEmpty() || level == null) {
            return true;
        }
        return dim.equals(level.m_46472_().m_135782_().toString());
    }

    /**
     * 记录的原始野餐垫是否已经不在了：该处方块实体不再是野餐垫时返回true。未在寻找、
     * 未记录位置、或记录的维度与当前维度不同时返回false，交给
     * [PicnicRefillPolicy#shouldClearSeek]的超时兜底处理。
     */
    public static boolean isHomeMatMissing(EntityMaid maid, ServerLevel level) {
        if (!isSeeking(maid) || !hasHomeMat(maid)) {
            return false;
        }
        String dim = getHomeMatDimension(maid);
        // The recorded mat lives in another dimension, and looking it up in this level would
        // inspect the wrong world, so the decision is left to the timeout.
        if (!dim.isEmpty() && !dim.equals(level.m_46472_().m_135782_().toString())) {
            return false;
        }
        BlockPos home = getHomeMatPos(maid);
        if (home == null) {
            return true;
        }
        BlockEntity be = level.m_7702_(home);
        return !(be instanceof TileEntityPicnicMat);
    }

    /**
     * Removing all three keys makes both isSeeking and hasHomeMat false afterwards, so no partial
     * seek state is left behind.
     */
    public static void clearSeeking(EntityMaid maid) {
        CompoundTag t = tag(maid);
        t.m_128473_(SEEK_SINCE);
        t.m_128473_(HOME_MAT);
        t.m_128473_(HOME_DIM);
    }
}
