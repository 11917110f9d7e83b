/*
 * On each living tick, a maid carrying the happiness effect is fed through SatietyData.addSatiety
 * with HUNGER_RESTORE_AMOUNT. This happens whenever the effect's remaining duration is a positive
 * multiple of 20. It mirrors what HappinessEffect does for a player's food, using the same timing
 * rule through HappinessMaidRestorePolicy.
 */
package com.brinera.eatproperly.effect;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.brinera.eatproperly.satiety.SatietyData;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "touhou_maid_eat_properly")
public final class HappinessMaidSatietyHandler {
    private HappinessMaidSatietyHandler() {
    }

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        if (event.getEntity().m_9236_().m_5776_()) {
            return;
        }
        if (!(event.getEntity() instanceof EntityMaid maid)) {
            return;
        }

        MobEffectInstance happiness = maid.m_21124_(ModEffects.HAPPINESS.get());
        // A missing effect becomes duration 0 and presence false, and the policy rejects both.
        int duration = happiness == null ? 0 : happiness.m_19557_();
        if (!HappinessMaidRestorePolicy.shouldRestoreThisTick(happiness != null, duration)) {
            return;
        }

        SatietyData.addSatiety(maid, HappinessTiming.HUNGER_RESTORE_AMOUNT);
    }
}
