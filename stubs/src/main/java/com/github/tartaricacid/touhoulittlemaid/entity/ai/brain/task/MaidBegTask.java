// Stand-in for the maid mod's begging task: the maid begs while a player near her holds food.
package com.github.tartaricacid.touhoulittlemaid.entity.ai.brain.task;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;

public class MaidBegTask extends MaidCheckRateTask {
    private static final double BEG_RANGE = 6.0D;

    public MaidBegTask() {
        super(20);
    }

    @Override
    protected boolean checkExtraStartConditions(ServerLevel level, EntityMaid maid) {
        return !maid.m_6117_() && isFoodHeldNearby(level, maid);
    }

    @Override
    protected void start(ServerLevel level, EntityMaid maid, long gameTime) {
        maid.setBegging(true);
    }

    @Override
    protected boolean canStillUse(ServerLevel level, EntityMaid maid, long gameTime) {
        return isFoodHeldNearby(level, maid);
    }

    @Override
    protected void stop(ServerLevel level, EntityMaid maid, long gameTime) {
        maid.setBegging(false);
    }

    private static boolean isFoodHeldNearby(ServerLevel level, EntityMaid maid) {
        for (Player player : level.m_45976_(Player.class, maid.m_20191_().m_82400_(BEG_RANGE))) {
            if (player.m_21205_().m_41614_() || player.m_21206_().m_41614_()) {
                return true;
            }
        }
        return false;
    }
}
