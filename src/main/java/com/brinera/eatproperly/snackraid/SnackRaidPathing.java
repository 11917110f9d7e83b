/*
 * Chooses where the maid stands beside a container and where she runs to afterwards, and moves her
 * by writing the WALK_TARGET brain memory. Both the stand pick and the flee pick first filter
 * cells with the cheap canStand check, and only then run the costlier hasPath check on the
 * survivors in preference order. walkToStand, walkToFlee, holdStill and releaseControl write or
 * clear WALK_TARGET and stop navigation, while isWalkTargetHijacked and describeWalkTarget read it
 * back. The class holds no mutable state: only constants used by the raid phases.
 */
package com.brinera.eatproperly.snackraid;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.ai.behavior.BehaviorUtils;
import net.minecraft.world.entity.ai.behavior.BlockPosTracker;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * 偷吃用的站位评估、寻路与朝向：容器周围 4 个水平邻面的立足点挑选、逃跑落点搜索、WALK_TARGET 读写。
 */
public final class SnackRaidPathing {

    /** 走到目标立足点的移速。 */
    static final float APPROACH_SPEED = 0.2f;
    /** 逃跑移速，快于 {@link #APPROACH_SPEED}。 */
    static final float FLEE_SPEED = 0.9f;
    /** WALK_TARGET 的 closeEnoughDist，1 格之内即视为到达。 */
    static final int WALK_TARGET_CLOSE_ENOUGH = 1;
    /** WAIT 阶段播放音效前等待的 ticks。 */
    static final int WAIT_BEFORE_SOUND_TICKS = 20;
    /** WAIT 阶段总时长（ticks）。 */
    static final int WAIT_TOTAL_TICKS = 80;
    /** APPROACH 阶段最长容忍 ticks。 */
    static final int APPROACH_TIMEOUT_TICKS = 600;
    /** FLEE 阶段最长容忍 ticks。 */
    static final int FLEE_TIMEOUT_TICKS = 120;
    /** APPROACH/FLEE 阶段周期性重新寻路的间隔（ticks）。 */
    static final int REPATH_INTERVAL_TICKS = 10;

    /**
     * All four offsets have y = 0, so only same-height neighbours of the container are tried.
     * Their order (+x, -x, +z, -z) decides ties after the stable distance sort in pickStandPos.
     */
    private static final BlockPos[] HORIZONTAL_OFFSETS = {
            new BlockPos(1, 0, 0), new BlockPos(-1, 0, 0),
            new BlockPos(0, 0, 1), new BlockPos(0, 0, -1)
    };

    private SnackRaidPathing() {
    }

    /**
     * 从容器的 4 个水平邻面里挑目标立足点：先筛出站得下的，再按离女仆由近到远取第一个路径可达的；
     * 都不行时返回 null。
     */
    public static BlockPos pickStandPos(ServerLevel level, EntityMaid maid, BlockPos containerPos) {
        // Capacity matches the four offsets, since each offset can add at most one candidate.
        List<BlockPos> candidates = new ArrayList<>(4);
        for (BlockPos offset : HORIZONTAL_OFFSETS) {
            BlockPos stand = containerPos.m_121955_(offset);
            if (canStand(level, maid, stand)) {
                candidates.add(stand);
            }
        }
        // Returning early skips pathfinding entirely when no neighbour passes the block and
        // collision checks.
        if (candidates.isEmpty()) {
            return null;
        }
        // 按离女仆的距离由近到远排序，取第一个路径可达的。
        candidates.sort(Comparator.comparingDouble(p -> p.m_123331_(maid.m_20183_())));
        // At most four pathfinding calls are made. The loop stops at the nearest reachable spot,
        // so a closer but unreachable side is passed over.
        for (BlockPos stand : candidates) {
            if (hasPath(maid, stand)) {
                return stand;
            }
        }
        return null;
    }

    /** 从女仆现位朝“远离容器”方向搜索安全立足点，方向由 {@link SnackRaidFleePolicy#awayDirection} 算出。 */
    public static BlockPos pickFleePos(ServerLevel level, EntityMaid maid, BlockPos containerPos) {
        // The container's block centre is the point the maid flees from.
        Vec3 chestCenter = Vec3.m_82512_(containerPos);
        double[] away = SnackRaidFleePolicy.awayDirection(
                maid.m_20185_(), maid.m_20186_(), maid.m_20189_(),
                chestCenter.f_82479_, chestCenter.f_82480_, chestCenter.f_82481_);
        Vec3 awayVec = new Vec3(away[0], away[1], away[2]);

        // 先在远离方向 8 格处找。
        BlockPos preferred = findStandNear(level, maid, maid.m_20183_(), awayVec, 8, containerPos);
        if (preferred != null) {
            return preferred;
        }
        // 找不到时把 4 个水平方向按与远离方向的接近程度排序，依次在 6 格处找。
        List<Direction> dirs = new ArrayList<>();
        for (Direction d : Direction.Plane.HORIZONTAL) {
            dirs.add(d);
        }
        // The key is the negated horizontal dot product, so the direction closest to the flee
        // vector comes first. For example, with away = (1, 0, 0), east gets -1 and sorts first,
        // north and south get 0, and west gets +1 and sorts last.
        dirs.sort(Comparator.comparingDouble(d -> {
            Vec3 n = Vec3.m_82528_(d.m_122436_());
            return -(n.f_82479_ * awayVec.f_82479_ + n.f_82481_ * awayVec.f_82481_);
        }));
        // Each fallback direction searches up to 49 cells (rings of 1, 8, 16 and 24) 6 blocks out.
        // The first direction that yields a reachable spot wins.
        for (Direction d : dirs) {
            Vec3 dv = Vec3.m_82528_(d.m_122436_());
            BlockPos fallback = findStandNear(level, maid, maid.m_20183_(), dv, 6, containerPos);
            if (fallback != null) {
                return fallback;
            }
        }
        return null;
    }

    /** 能否算出一条到达站位的路径。 */
    static boolean hasPath(EntityMaid maid, BlockPos stand) {
        // The target is the block's horizontal centre at its floor height. The last argument is 0.
        Path path = maid.m_21573_().m_26524_(stand.m_123341_() + 0.5, stand.m_123342_(), stand.m_123343_() + 0.5, 0);
        // A null path means none could be built. The m_77403_ check is also required, so a
        // non-null path by itself does not count.
        return path != null && path.m_77403_();
    }

    /** 立足点可站立的硬条件（不查路径）：脚下有支撑 + 该格及头顶一格为空 + 碰撞盒放得下。 */
    static boolean canStand(Level level, EntityMaid maid, BlockPos stand) {
        // The floor check comes first, so air and collision work is skipped over missing or
        // excluded floors.
        if (!hasSolidSupport(level, stand)) {
            return false;
        }
        // Both the foot cell and the head cell must be air before the collision box is tested.
        if (level.m_46859_(stand) && level.m_46859_(stand.m_7494_())) {
            // 把女仆的碰撞盒平移到立足点上检查碰撞。
            AABB box = maid.m_20191_()
                    .m_82386_(stand.m_123341_() + 0.5 - maid.m_20185_(), stand.m_123342_() - maid.m_20186_(), stand.m_123343_() + 0.5 - maid.m_20189_());
            // The shift moves the box's feet to the cell's centre. For example, maid x 10.3 and
            // stand x 12 gives a shift of 12.5 - 10.3 = 2.2.
            return level.m_45756_(maid, box);
        }
        return false;
    }

    /** 只查脚下：目标格下方方块实心，且其流体不属于 {@link FluidTags#f_13131_}。 */
    static boolean hasSolidSupport(Level level, BlockPos stand) {
        BlockState floor = level.m_8055_(stand.m_7495_());
        // Both conditions must hold: the floor block must pass m_280296_, and its fluid must not
        // carry the tag.
        return floor.m_280296_() && !floor.m_60819_().m_205070_(FluidTags.f_13131_);
    }

    /** 安全格检查，等同 {@link #canStand}，不查路径。 */
    static boolean isSafeSpot(Level level, EntityMaid maid, BlockPos stand) {
        return canStand(level, maid, stand);
    }

    /** 朝向目标方块。 */
    static void faceBlock(EntityMaid maid, BlockPos pos) {
        // The look target is stored as a brain memory instead of rotating the maid directly.
        maid.m_6274_().m_21879_(MemoryModuleType.f_26371_, new BlockPosTracker(pos));
    }

    /** 把女仆以 APPROACH 速度推向某站位，并面向目标方块。 */
    static void walkToStand(EntityMaid maid, BlockPos stand, BlockPos container) {
        walkToStand(maid, stand, container, APPROACH_SPEED);
    }

    /** 用指定速度推向站位。 */
    static void walkToStand(EntityMaid maid, BlockPos stand, BlockPos container, float speed) {
        BehaviorUtils.m_22617_(maid, stand, speed, WALK_TARGET_CLOSE_ENOUGH);
        // faceBlock runs after the walk call, so its look target is the last one written.
        faceBlock(maid, container);
    }

    /** FLEE 阶段以逃跑速度走向逃跑落点。 */
    static void walkToFlee(EntityMaid maid, BlockPos flee) {
        BehaviorUtils.m_22617_(maid, flee, FLEE_SPEED, WALK_TARGET_CLOSE_ENOUGH);
    }

    /** 清 WALK_TARGET + 停寻路，让女仆原地不动。 */
    static void holdStill(EntityMaid maid) {
        // Clearing the memory alone could leave the current path running, so navigation is stopped
        // as well.
        maid.m_6274_().m_21936_(MemoryModuleType.f_26370_);
        maid.m_21573_().m_26573_();
    }

    /** 释放控制权：释放路径锁，清 WALK_TARGET 并停导航。 */
    static void releaseControl(EntityMaid maid) {
        // The path lock is released before the memory is cleared and navigation is stopped.
        SnackRaidPathLock.release(maid);
        maid.m_6274_().m_21936_(MemoryModuleType.f_26370_);
        maid.m_21573_().m_26573_();
    }

    /** 当前 WALK_TARGET 存在且指向的不是我们的目标格时返回 true（被别处改写）。 */
    static boolean isWalkTargetHijacked(EntityMaid maid, BlockPos ours) {
        // If there is no WALK_TARGET, this yields false. Only a present target at a different
        // block counts as hijacked.
        return maid.m_6274_().m_21952_(MemoryModuleType.f_26370_)
                .map(target -> !target.m_26420_().m_6675_().equals(ours))
                .orElse(false);
    }

    /** 调试用：把当前 WALK_TARGET 的坐标和速度拼成可读串，不存在即“(无)”。 */
    public static String describeWalkTarget(EntityMaid maid) {
        return maid.m_6274_().m_21952_(MemoryModuleType.f_26370_)
                .map(t -> t.m_26420_().m_6675_().m_123344_() + " speed=" + t.m_26421_())
                .orElse("(无)");
    }

    /**
     * Measures from the maid's position to the block's horizontal centre at floor height. For
     * example, maid (10.5, 64, 10.5) and pos (12, 64, 10) gives dx = -2, dy = 0, dz = 0, so the
     * result is 4.
     */
    static double distanceSqTo(EntityMaid maid, BlockPos pos) {
        double dx = maid.m_20185_() - (pos.m_123341_() + 0.5);
        double dy = maid.m_20186_() - pos.m_123342_();
        double dz = maid.m_20189_() - (pos.m_123343_() + 0.5);
        return dx * dx + dy * dy + dz * dz;
    }

    /** 在 origin 沿 direction 走 distance 格处按半径 0..3 的方环搜安全格，离容器最远且路径可达者优先。 */
    private static BlockPos findStandNear(ServerLevel level, EntityMaid maid,
                                          BlockPos origin, Vec3 direction, int distance, BlockPos chestPos) {
        // The search centre is origin's block centre pushed distance blocks along direction. base
        // is the block containing that point.
        Vec3 target = Vec3.m_82512_(origin).m_82549_(direction.m_82490_(distance));
        BlockPos base = BlockPos.m_274446_(target);
        List<BlockPos> candidates = new ArrayList<>();
        // Every ring lies at base's Y, so cells above or below that level are never tried.
        for (int radius = 0; radius <= 3; radius++) {
            for (BlockPos candidate : spiralAround(base, radius)) {
                if (isSafeSpot(level, maid, candidate)) {
                    candidates.add(candidate.m_7949_());
                }
            }
        }
        // Cells are sorted farthest-from-container first. The sort is stable, so ties keep
        // inner-ring-first order.
        candidates.sort(Comparator.comparingDouble(p -> -SnackRaidFleePolicy.distSqr(
                p.m_123341_(), p.m_123342_(), p.m_123343_(),
                chestPos.m_123341_(), chestPos.m_123342_(), chestPos.m_123343_())));
        for (BlockPos candidate : candidates) {
            if (hasPath(maid, candidate)) {
                return candidate;
            }
        }
        return null;
    }

    /** center 周围水平方环（半径 radius）上的格子；半径 0 时只有 center。 */
    private static List<BlockPos> spiralAround(BlockPos center, int radius) {
        List<BlockPos> list = new ArrayList<>();
        if (radius == 0) {
            list.add(center);
            return list;
        }
        for (int x = -radius; x <= radius; x++) {
            list.add(center.m_7918_(x, 0, -radius));
            list.add(center.m_7918_(x, 0, radius));
        }
        // The side columns skip z = ±radius, because the two full rows already added those
        // corners.
        for (int z = -radius + 1; z < radius; z++) {
            list.add(center.m_7918_(-radius, 0, z));
            list.add(center.m_7918_(radius, 0, z));
        }
        return list;
    }
}
