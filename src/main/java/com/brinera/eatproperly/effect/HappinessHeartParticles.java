/*
 * For any living entity carrying the happiness effect, this spawns one particle of type f_123750_
 * every 15 ticks. The particle goes through the ServerLevel at a random point inside the entity's
 * width and the lower part of its height. The timing uses the entity's own tick counter, not the
 * effect's duration.
 */
package com.brinera.eatproperly.effect;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "touhou_maid_eat_properly")
public final class HappinessHeartParticles {
    private HappinessHeartParticles() {
    }

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity.m_9236_().m_5776_()) {
            return;
        }
        if (!(entity.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        if (!entity.m_21023_(ModEffects.HAPPINESS.get())) {
            return;
        }
        // The rhythm comes from f_19797_, so it does not depend on when the effect was applied;
        // tick 0 is excluded.
        if (!HappinessTiming.isHeartParticleTick(entity.f_19797_)) {
            return;
        }

        // With r from m_188500_, x is center + (r - 0.5) × width. For example, r 0.75 and width
        // 0.6 give +0.15. y starts 0.4 above the feet and adds r × height × 0.8.
        double x = entity.m_20185_() + (entity.m_217043_().m_188500_() - 0.5D) * entity.m_20205_();
        double y = entity.m_20186_() + 0.4D + entity.m_217043_().m_188500_() * entity.m_20206_() * 0.8D;
        double z = entity.m_20189_() + (entity.m_217043_().m_188500_() - 0.5D) * entity.m_20205_();
        // A count of 1 with zero spread and speed places the particle exactly at the computed
        // point.
        level.m_8767_(ParticleTypes.f_123750_, x, y, z, 1, 0.0D, 0.0D, 0.0D, 0.0D);
    }
}
