// Stand-in for Minecraft's PositionTracker: something a brain can walk to or look at.
package net.minecraft.world.entity.ai.behavior;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

public interface PositionTracker {
    /** currentPosition */
    Vec3 m_7024_();

    /** currentBlockPosition */
    BlockPos m_6675_();
}
