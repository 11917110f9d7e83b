/*
 * On every living tick, this handler gives a maid the happiness effect while she is eligible. She
 * is eligible when her favorability level is at least 80 and her owner is a Player in the same
 * level object. The pair must also pass OwnerProximityPolicy.isWithinRange with m_20280_(owner)
 * and 16.0. Eligibility and the effect's remaining duration go to FavorHappinessPolicy, so the
 * effect is reapplied only when it is absent or nearly spent.
 */
package com.brinera.eatproperly.effect;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.brinera.eatproperly.food.OwnerProximityPolicy;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "touhou_maid_eat_properly")
public final class FavorHappinessHandler {
    private static final int MIN_FAVOR_LEVEL = 80;

    private FavorHappinessHandler() {
    }

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        if (event.getEntity().m_9236_().m_5776_()) {
            return;
        }
        if (!(event.getEntity() instanceof EntityMaid maid)) {
            return;
        }

        boolean eligible = isEligible(maid);
        MobEffectInstance happiness = maid.m_21124_(ModEffects.HAPPINESS.get());
        // An absent effect counts as duration 0, which is below the 20-tick threshold, so an
        // eligible maid without the effect gets it on this same tick.
        int duration = happiness == null ? 0 : happiness.m_19557_();
        if (!FavorHappinessPolicy.shouldRefresh(eligible, duration)) {
            return;
        }

        // A fresh 3600-tick instance is applied whenever 20 or fewer ticks remain, so the effect
        // never lapses while eligibility holds. Once eligibility ends, the last instance just
        // counts down.
        maid.m_7292_(new MobEffectInstance(ModEffects.HAPPINESS.get(), HappinessTiming.PROXIMITY_DURATION_TICKS, 0, true, false, true));
    }

    private static boolean isEligible(EntityMaid maid) {
        // Favor below 80 fails early, before the owner is looked up.
        if (maid.getFavorabilityManager().getLevel() < MIN_FAVOR_LEVEL) {
            return false;
        }

        if (!(maid.m_269323_() instanceof Player owner)) {
            return false;
        }
        // The levels are compared by reference, so an owner in another level never qualifies,
        // whatever the coordinates.
        if (owner.m_9236_() != maid.m_9236_()) {
            return false;
        }
        return OwnerProximityPolicy.isWithinRange(maid.m_20280_(owner), 16.0D);
    }
}
