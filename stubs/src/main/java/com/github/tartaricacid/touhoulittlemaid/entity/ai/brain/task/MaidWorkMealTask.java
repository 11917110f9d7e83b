// Stand-in for the maid mod's work meal task: at work (it is one of her work-activity tasks), off the picnic mat, a maid whose meal favor is ready eats food she carries.
package com.github.tartaricacid.touhoulittlemaid.entity.ai.brain.task;

import com.github.tartaricacid.touhoulittlemaid.api.task.meal.MaidMealType;
import com.github.tartaricacid.touhoulittlemaid.entity.favorability.Type;
import com.github.tartaricacid.touhoulittlemaid.entity.item.EntitySit;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.entity.task.meal.MaidMealManager;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.schedule.Activity;

public class MaidWorkMealTask extends MaidCheckRateTask {
    public MaidWorkMealTask() {
        super(20);
    }

    @Override
    protected boolean checkExtraStartConditions(ServerLevel level, EntityMaid maid) {
        return maid.getScheduleDetail() == Activity.f_37980_ && !maid.m_6117_() && !(maid.m_20202_() instanceof EntitySit)
                && maid.getFavorabilityManager().canAdd(Type.WORK_MEAL.getTypeName())
                && hasMealFood(maid, MaidMealManager.getMaidMeals(MaidMealType.WORK_MEAL));
    }

    @Override
    protected void start(ServerLevel level, EntityMaid maid, long gameTime) {
        eatFromHandsOrBackpack(maid, MaidMealManager.getMaidMeals(MaidMealType.WORK_MEAL));
    }
}
