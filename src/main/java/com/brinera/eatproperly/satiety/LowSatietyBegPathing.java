/*
 * Moves a begging maid toward her owner and undoes that movement. approachOwner chooses between
 * two BehaviorUtils calls depending on whether the maid is within CLOSE_ENOUGH (2) of the owner,
 * and uses APPROACH_SPEED only in the far case. clearApproach erases one brain memory and stops
 * the navigation once begging ends.
 */
package com.brinera.eatproperly.satiety;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

import net.minecraft.world.entity.ai.behavior.BehaviorUtils;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.player.Player;

public final class LowSatietyBegPathing {
    private LowSatietyBegPathing() {
    }

    public static void approachOwner(EntityMaid maid, Player owner) {
        if (!maid.m_19950_(owner, LowSatietyBegPolicy.CLOSE_ENOUGH)) {
            BehaviorUtils.m_22590_(maid, owner, LowSatietyBegPolicy.APPROACH_SPEED, LowSatietyBegPolicy.CLOSE_ENOUGH);
        } else {
            BehaviorUtils.m_22595_(maid, owner);
        }
    }

    public static void clearApproach(EntityMaid maid) {
        maid.m_6274_().m_21936_(MemoryModuleType.f_26370_);
        maid.m_21573_().m_26573_();
    }
}
