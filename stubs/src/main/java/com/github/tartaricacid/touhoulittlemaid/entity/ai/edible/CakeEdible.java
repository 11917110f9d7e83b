// Stand-in for the maid mod's cake eating: a maid takes bites of a cake block; the last bite removes it.
package com.github.tartaricacid.touhoulittlemaid.entity.ai.edible;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class CakeEdible {
    /** A cake has seven bites, as in the game. */
    private static final int MAX_BITES = 7;

    /** Bites taken so far per cake position (block states carry no bite count here). */
    private final Map<BlockPos, Integer> bites = new HashMap<>();

    /** Takes one bite of the cake at {@code pos}; false when there is nothing to eat there. */
    public boolean consume(EntityMaid maid, BlockPos pos, BlockState state) {
        Level level = maid.m_9236_();
        if (state.m_60795_() || level.m_8055_(pos) != state) {
            return false;
        }
        BlockPos key = pos.m_7949_();
        int taken = bites.merge(key, 1, Integer::sum);
        if (taken >= MAX_BITES) {
            bites.remove(key);
            level.m_46597_(key, Blocks.f_50016_.m_49966_());
        }
        return true;
    }
}
