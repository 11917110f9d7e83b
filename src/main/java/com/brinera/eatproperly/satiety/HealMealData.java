/*
 * Keeps the game time of a maid's last heal meal inside a sub-tag of her persistent data, the same
 * named sub-tag that LowSatietyBegData and MaidFoodData use. root creates that sub-tag on first
 * access, so every read or write goes through it.
 */
package com.brinera.eatproperly.satiety;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

import net.minecraft.nbt.CompoundTag;

public final class HealMealData {
    private static final String ROOT = "BrineRaEatProperly";
    private static final String LAST_HEAL_MEAL = "LastHealMealGameTime";

    private HealMealData() {
    }

    private static CompoundTag root(EntityMaid maid) {
        CompoundTag persistent = maid.getPersistentData();
        if (!persistent.m_128441_(ROOT)) {
            persistent.m_128365_(ROOT, new CompoundTag());
        }
        return persistent.m_128469_(ROOT);
    }

    public static long getLastHealMealTime(EntityMaid maid) {
        CompoundTag tag = root(maid);
        // A maid with no stored time reads as -1, which HealMealPolicy.cooldownReady treats as
        // ready.
        return tag.m_128441_(LAST_HEAL_MEAL) ? tag.m_128454_(LAST_HEAL_MEAL) : -1L;
    }

    public static void setLastHealMealTime(EntityMaid maid, long gameTime) {
        root(maid).m_128356_(LAST_HEAL_MEAL, gameTime);
    }
}
