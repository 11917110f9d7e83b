// Stand-in for Minecraft's EntityTracker: tracks an entity's feet or eyes.
package net.minecraft.world.entity.ai.behavior;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class EntityTracker implements PositionTracker {
    private final Entity entity;
    private final boolean trackEyeHeight;

    public EntityTracker(Entity entity, boolean trackEyeHeight) {
        this.entity = entity;
        this.trackEyeHeight = trackEyeHeight;
    }

    @Override
    public Vec3 m_7024_() {
        return trackEyeHeight
                ? new Vec3(entity.m_20185_(), entity.m_20188_(), entity.m_20189_())
                : entity.m_20182_();
    }

    @Override
    public BlockPos m_6675_() {
        return entity.m_20183_();
    }
}
