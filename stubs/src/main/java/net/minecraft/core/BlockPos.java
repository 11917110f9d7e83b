// Stand-in for Minecraft's block position: an immutable integer position, with a mutable subclass.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.List;

public class BlockPos extends Vec3i {
    /** ZERO */
    public static final BlockPos f_121853_ = new BlockPos(0, 0, 0);

    private static final int PACKED_XZ_BITS = 26;
    private static final int PACKED_Y_BITS = 12;
    private static final long MASK_XZ = (1L << PACKED_XZ_BITS) - 1L;
    private static final long MASK_Y = (1L << PACKED_Y_BITS) - 1L;
    private static final int X_OFFSET = PACKED_Y_BITS + PACKED_XZ_BITS;
    private static final int Z_OFFSET = PACKED_Y_BITS;

    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    /** of: unpacks a position packed by asLong. */
    public static BlockPos m_122022_(long packed) {
        int x = (int) (packed >> X_OFFSET);
        int y = (int) (packed << (64 - PACKED_Y_BITS) >> (64 - PACKED_Y_BITS));
        int z = (int) (packed << (64 - X_OFFSET) >> (64 - PACKED_XZ_BITS));
        return new BlockPos(x, y, z);
    }

    /** asLong: 26 bits x, 26 bits z, 12 bits y, as the game packs it. */
    public long m_121878_() {
        return (x & MASK_XZ) << X_OFFSET | (y & MASK_Y) | (z & MASK_XZ) << Z_OFFSET;
    }

    /** containing: the block that holds the point. */
    public static BlockPos m_274561_(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    /** containing */
    public static BlockPos m_274446_(Position pos) {
        return m_274561_(pos.m_7096_(), pos.m_7098_(), pos.m_7094_());
    }

    /**
     * betweenClosed: every position in the box spanned by the two corners, x fastest, then y,
     * then z.
     */
    public static Iterable<BlockPos> m_121990_(BlockPos a, BlockPos b) {
        int minX = Math.min(a.x, b.x);
        int minY = Math.min(a.y, b.y);
        int minZ = Math.min(a.z, b.z);
        int maxX = Math.max(a.x, b.x);
        int maxY = Math.max(a.y, b.y);
        int maxZ = Math.max(a.z, b.z);
        List<BlockPos> all = new ArrayList<>();
        for (int z = minZ; z <= maxZ; z++) {
            for (int y = minY; y <= maxY; y++) {
                for (int x = minX; x <= maxX; x++) {
                    // Each position is a separate object here; the game hands out one mutable
                    // position that moves as iteration goes on, so callers call immutable to keep
                    // one.
                    all.add(new MutableBlockPos(x, y, z));
                }
            }
        }
        return all;
    }

    /** offset */
    public BlockPos m_7918_(int dx, int dy, int dz) {
        return dx == 0 && dy == 0 && dz == 0 ? this : new BlockPos(x + dx, y + dy, z + dz);
    }

    /** offset */
    public BlockPos m_121955_(Vec3i v) {
        return m_7918_(v.m_123341_(), v.m_123342_(), v.m_123343_());
    }

    /** above */
    public BlockPos m_7494_() {
        return m_121945_(Direction.UP);
    }

    /** below */
    public BlockPos m_7495_() {
        return m_121945_(Direction.DOWN);
    }

    /** relative */
    public BlockPos m_121945_(Direction direction) {
        return new BlockPos(x + direction.m_122429_(), y + direction.m_122430_(), z + direction.m_122431_());
    }

    /** immutable */
    public BlockPos m_7949_() {
        return this;
    }

    /** A position whose coordinates can be changed in place. */
    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos() {
            this(0, 0, 0);
        }

        public MutableBlockPos(int x, int y, int z) {
            super(x, y, z);
        }

        /** set */
        public MutableBlockPos m_122178_(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
            return this;
        }

        @Override
        public BlockPos m_7918_(int dx, int dy, int dz) {
            return super.m_7918_(dx, dy, dz).m_7949_();
        }

        @Override
        public BlockPos m_7949_() {
            return new BlockPos(x, y, z);
        }
    }
}
