/*
 * Defines a beneficial mob effect with color 0xFFE896. On a Player it calls m_38707_ on m_36324_
 * with HUNGER_RESTORE_AMOUNT and 0.0 on each restore tick of the remaining duration.
 */
package com.brinera.eatproperly.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class HappinessEffect extends MobEffect {
    public HappinessEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xFFE896);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // This fires when the remaining duration is a positive multiple of 20. A 3600-tick
        // instance therefore fires at 3600, 3580, … 20, which is 180 times.
        return HappinessTiming.isHungerRestoreTick(duration);
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        if (entity.m_9236_().m_5776_()) {
            return;
        }
        // Non-player entities, including maids, get nothing here; HappinessMaidSatietyHandler
        // feeds maids instead.
        if (entity instanceof Player player) {
            player.m_36324_().m_38707_(HappinessTiming.HUNGER_RESTORE_AMOUNT, 0.0F);
        }
    }
}
