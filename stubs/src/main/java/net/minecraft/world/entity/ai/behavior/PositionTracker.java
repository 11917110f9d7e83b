// Stand-in for Minecraft's PositionTracker: something a brain can walk to or look at.
package net.minecraft.world.entity.ai.behavior;

import net.minecraft.core.BlockPos;

public interface PositionTracker {
    /** currentBlockPosition */
    BlockPos m_6675_();
}
