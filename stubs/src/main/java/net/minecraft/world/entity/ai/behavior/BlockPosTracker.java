// Stand-in for Minecraft's BlockPosTracker: tracks a fixed block.
package net.minecraft.world.entity.ai.behavior;

import net.minecraft.core.BlockPos;

public class BlockPosTracker implements PositionTracker {
    private final BlockPos pos;

    public BlockPosTracker(BlockPos pos) {
        this.pos = pos.m_7949_();
    }

    @Override
    public BlockPos m_6675_() {
        return pos;
    }
}
