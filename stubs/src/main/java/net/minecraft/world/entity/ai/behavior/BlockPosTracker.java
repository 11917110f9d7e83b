// Stand-in for Minecraft's BlockPosTracker: tracks a fixed block (its centre).
package net.minecraft.world.entity.ai.behavior;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

public class BlockPosTracker implements PositionTracker {
    private final BlockPos pos;

    public BlockPosTracker(BlockPos pos) {
        this.pos = pos.m_7949_();
    }

    @Override
    public Vec3 m_7024_() {
        return Vec3.m_82512_(pos);
    }

    @Override
    public BlockPos m_6675_() {
        return pos;
    }

    @Override
    public String toString() {
        return "BlockPosTracker{pos=" + pos + "}";
    }
}
