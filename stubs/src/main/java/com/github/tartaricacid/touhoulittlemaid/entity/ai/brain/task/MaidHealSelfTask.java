// Stand-in for the maid mod's heal-self task: a hurt maid eats food she carries.
package com.github.tartaricacid.touhoulittlemaid.entity.ai.brain.task;

import com.github.tartaricacid.touhoulittlemaid.api.task.meal.MaidMealType;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.entity.task.meal.MaidMealManager;
import net.minecraft.server.level.ServerLevel;

public class MaidHealSelfTask extends MaidCheckRateTask {
    public MaidHealSelfTask() {
        super(20);
    }

    @Override
    protected boolean checkExtraStartConditions(ServerLevel level, EntityMaid maid) {
        return !maid.m_6117_() && maid.m_21223_() < maid.m_21233_()
                && hasMealFood(maid, MaidMealManager.getMaidMeals(MaidMealType.HEAL_MEAL));
    }

    @Override
    protected void start(ServerLevel level, EntityMaid maid, long gameTime) {
        eatFromHandsOrBackpack(maid, MaidMealManager.getMaidMeals(MaidMealType.HEAL_MEAL));
    }
}
