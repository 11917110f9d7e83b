// Stand-in for Minecraft's EntityTracker: tracks an entity's position.
package net.minecraft.world.entity.ai.behavior;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;

public class EntityTracker implements PositionTracker {
    private final Entity entity;

    /**
     * Unlike Minecraft's tracker, there is no eye-height flag here.
     */
    public EntityTracker(Entity entity) {
        this.entity = entity;
    }

    @Override
    public BlockPos m_6675_() {
        return entity.m_20183_();
    }
}
