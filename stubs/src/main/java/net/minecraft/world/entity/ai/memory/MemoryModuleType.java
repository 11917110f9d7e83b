// Stand-in for Minecraft's MemoryModuleType: the keys of a brain's memories.
package net.minecraft.world.entity.ai.memory;

import net.minecraft.world.entity.ai.behavior.PositionTracker;

public class MemoryModuleType<U> {
    /** WALK_TARGET */
    public static final MemoryModuleType<WalkTarget> f_26370_ = new MemoryModuleType<>();
    /** LOOK_TARGET */
    public static final MemoryModuleType<PositionTracker> f_26371_ = new MemoryModuleType<>();
}
