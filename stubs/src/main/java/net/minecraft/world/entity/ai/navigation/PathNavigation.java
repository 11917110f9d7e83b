// Stand-in for Minecraft's PathNavigation: finds a walking path over the level's blocks and moves the mob along it.
package net.minecraft.world.entity.ai.navigation;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    /** How many positions a search may visit before it settles for the closest one found. */
    private static final int MAX_VISITED = 4096;

    protected final Mob f_26494_;
    protected final Level f_26495_;
    @Nullable
    protected Path f_26496_;
    protected double f_26497_;

    public PathNavigation(Mob mob, Level level) {
        this.f_26494_ = mob;
        this.f_26495_ = level;
    }

    /** createPath to the block holding the coordinates. */
    @Nullable
    public Path m_26524_(double x, double y, double z, int accuracy) {
        return this.m_7864_(BlockPos.m_274561_(x, y, z), accuracy);
    }

    /**
     * createPath: a breadth-first search over standable positions (solid block below, feet and
     * head free), stepping to the four sides and one block up or down. The path ends at the
     * target when a position within {@code accuracy} blocks (summed over the axes) is found,
     * otherwise at the closest position reached, and then it cannot reach.
     */
    @Nullable
    public Path m_7864_(BlockPos target, int accuracy) {
        BlockPos start = f_26494_.m_20183_();
        Map<BlockPos, BlockPos> cameFrom = new HashMap<>();
        ArrayDeque<BlockPos> open = new ArrayDeque<>();
        cameFrom.put(start, start);
        open.add(start);
        BlockPos best = start;
        // A fixed cap; Minecraft scales its visited-node limit with the mob's follow range.
        while (!open.isEmpty() && cameFrom.size() < MAX_VISITED) {
            BlockPos pos = open.poll();
            if (manhattan(pos, target) < manhattan(best, target)) {
                best = pos;
            }
            if (manhattan(pos, target) <= accuracy) {
                break;
            }
            for (Direction side : Direction.Plane.HORIZONTAL) {
                for (int dy : new int[] {0, 1, -1}) {
                    // Only one block down per step; Minecraft's walk node evaluator also takes
                    // drops up to the mob's safe fall distance.
                    BlockPos next = pos.m_121945_(side).m_7918_(0, dy, 0);
                    boolean headroom = dy != 1 || !blocked(pos.m_7918_(0, 2, 0));
                    if (!cameFrom.containsKey(next) && headroom && standable(next)) {
                        cameFrom.put(next, pos);
                        open.add(next);
                    }
                }
            }
        }
        List<BlockPos> nodes = new ArrayList<>();
        for (BlockPos pos = best; !pos.equals(start); pos = cameFrom.get(pos)) {
            nodes.add(0, pos);
        }
        nodes.add(0, start);
        return new Path(nodes, target, manhattan(best, target) <= accuracy);
    }

    private boolean standable(BlockPos pos) {
        return blocked(pos.m_7495_()) && !blocked(pos) && !blocked(pos.m_7494_());
    }

    private boolean blocked(BlockPos pos) {
        return f_26495_.m_8055_(pos).m_280296_();
    }

    private static int manhattan(BlockPos a, BlockPos b) {
        return Math.abs(a.m_123341_() - b.m_123341_()) + Math.abs(a.m_123342_() - b.m_123342_())
                + Math.abs(a.m_123343_() - b.m_123343_());
    }

    /** moveTo: follows the path at the speed modifier; false when there is nothing to walk. */
    public boolean m_26536_(@Nullable Path path, double speed) {
        if (path == null || path.m_77392_()) {
            this.f_26496_ = null;
            return false;
        }
        this.f_26496_ = path;
        this.f_26497_ = speed;
        return true;
    }

    /** getPath */
    @Nullable
    public Path m_26570_() {
        return f_26496_;
    }

    /** isDone */
    public boolean m_26571_() {
        return f_26496_ == null || f_26496_.m_77392_();
    }

    /** stop */
    public void m_26573_() {
        this.f_26496_ = null;
    }

    /**
     * tick: moves the mob straight toward the next path node by movement speed times the speed
     * modifier (blocks per tick), facing where it goes; its motion is the step taken.
     */
    public void m_7638_() {
        if (this.m_26571_()) {
            f_26494_.m_20256_(new Vec3(0, 0, 0));
            return;
        }
        BlockPos node = f_26496_.m_77393_();
        double dx = node.m_123341_() + 0.5D - f_26494_.m_20185_();
        double dy = node.m_123342_() - f_26494_.m_20186_();
        double dz = node.m_123343_() + 0.5D - f_26494_.m_20189_();
        double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
        double step = f_26494_.m_21133_(Attributes.f_22279_) * f_26497_;
        if (distance <= step) {
            f_26496_.m_77374_();
        } else {
            dx *= step / distance;
            dy *= step / distance;
            dz *= step / distance;
        }
        if (dx * dx + dz * dz > 1.0E-6D) {
            f_26494_.m_146922_((float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F);
        }
        // The position is set directly, with no collision or gravity; Minecraft moves the mob
        // through its move control.
        f_26494_.m_6034_(f_26494_.m_20185_() + dx, f_26494_.m_20186_() + dy, f_26494_.m_20189_() + dz);
        f_26494_.m_20256_(new Vec3(dx, dy, dz));
    }
}
