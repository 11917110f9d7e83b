// Stand-in for the maid mod's task that sends a maid to a nearby picnic mat with food and seats her there.
package com.github.tartaricacid.touhoulittlemaid.entity.ai.brain.task;

import com.github.tartaricacid.touhoulittlemaid.entity.favorability.Type;
import com.github.tartaricacid.touhoulittlemaid.entity.item.EntitySit;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.tileentity.TileEntityPicnicMat;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.behavior.BehaviorUtils;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.items.ItemStackHandler;

public class MaidFindHomeMealTask extends MaidCheckRateTask {
    private static final int SEARCH_RADIUS = 8;
    /** Squared distance from the mat's block centre at which the maid sits down. */
    private static final double SIT_DISTANCE_SQR = 4.0D;

    public MaidFindHomeMealTask() {
        super(20);
    }

    @Override
    protected boolean checkExtraStartConditions(ServerLevel level, EntityMaid maid) {
        return !maid.m_6117_() && maid.canBrainMoving();
    }

    /** Walks toward the mat, or sits down on it when close enough. */
    @Override
    protected void start(ServerLevel level, EntityMaid maid, long gameTime) {
        BlockPos matPos = findPicnicMat(level, maid);
        if (matPos == null) {
            return;
        }
        double x = matPos.m_123341_() + 0.5D;
        double y = matPos.m_123342_();
        double z = matPos.m_123343_() + 0.5D;
        if (maid.m_20275_(x, y, z) <= SIT_DISTANCE_SQR) {
            EntitySit sit = new EntitySit(level, x, y, z, Type.ON_HOME_MEAL.getTypeName(), matPos);
            level.m_7967_(sit);
            maid.m_20329_(sit);
        } else {
            BehaviorUtils.m_22617_(maid, matPos, 0.6F, 1);
        }
    }

    /** The nearest picnic mat within range that holds edible food, or null. */
    @Nullable
    private BlockPos findPicnicMat(ServerLevel level, EntityMaid maid) {
        BlockPos origin = maid.m_20183_();
        BlockPos best = null;
        double bestDist = Double.MAX_VALUE;
        for (int dx = -SEARCH_RADIUS; dx <= SEARCH_RADIUS; dx++) {
            for (int dy = -SEARCH_RADIUS; dy <= SEARCH_RADIUS; dy++) {
                for (int dz = -SEARCH_RADIUS; dz <= SEARCH_RADIUS; dz++) {
                    BlockPos pos = origin.m_7918_(dx, dy, dz);
                    BlockEntity blockEntity = level.m_7702_(pos);
                    if (blockEntity instanceof TileEntityPicnicMat mat && hasFood(mat.getHandler())) {
                        double dist = pos.m_123331_(origin);
                        if (dist < bestDist) {
                            bestDist = dist;
                            best = pos;
                        }
                    }
                }
            }
        }
        return best;
    }

    private static boolean hasFood(ItemStackHandler handler) {
        for (int i = 0; i < handler.getSlots(); i++) {
            ItemStack stack = handler.getStackInSlot(i);
            if (stack.m_41614_()) {
                return true;
            }
        }
        return false;
    }
}
