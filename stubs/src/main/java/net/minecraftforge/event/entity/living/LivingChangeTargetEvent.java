// Stand-in for Forge's event fired when a mob picks a new attack target; cancelling keeps the old one.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Cancelable;

@Cancelable
public class LivingChangeTargetEvent extends LivingEvent {
    private final LivingEntity newTarget;

    /**
     * targetType is ignored here; Forge stores it.
     */
    public LivingChangeTargetEvent(LivingEntity entity, LivingEntity originalTarget, LivingTargetType targetType) {
        super(entity);
        this.newTarget = originalTarget;
    }

    public LivingEntity getNewTarget() {
        return newTarget;
    }

    public enum LivingTargetType {
        MOB_TARGET
    }
}
