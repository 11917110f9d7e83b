// Stand-in for Minecraft's BehaviorUtils: helpers that set walk and look targets in a brain.
package net.minecraft.world.entity.ai.behavior;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.WalkTarget;

public final class BehaviorUtils {
    private BehaviorUtils() {
    }

    /** lookAtEntity */
    public static void m_22595_(LivingEntity entity, LivingEntity target) {
        // Minecraft builds this tracker to follow the target's eye height. This stub's tracker has
        // no such option and only gives the target's block position.
        entity.m_6274_().m_21879_(MemoryModuleType.f_26371_, new EntityTracker(target));
    }

    /** setWalkAndLookTargetMemories (entity target) */
    public static void m_22590_(LivingEntity entity, Entity target, float speed, int closeEnough) {
        setWalkAndLook(entity, new EntityTracker(target), speed, closeEnough);
    }

    /** setWalkAndLookTargetMemories (block target) */
    public static void m_22617_(LivingEntity entity, BlockPos target, float speed, int closeEnough) {
        setWalkAndLook(entity, new BlockPosTracker(target), speed, closeEnough);
    }

    private static void setWalkAndLook(LivingEntity entity, PositionTracker tracker, float speed, int closeEnough) {
        entity.m_6274_().m_21879_(MemoryModuleType.f_26371_, tracker);
        entity.m_6274_().m_21879_(MemoryModuleType.f_26370_, new WalkTarget(tracker, speed, closeEnough));
    }
}
