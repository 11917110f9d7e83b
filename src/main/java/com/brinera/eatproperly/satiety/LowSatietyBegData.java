/*
 * Stores one begging episode per maid in the shared persistent sub-tag: an active flag, plus the
 * food id captured when the episode began. Turning the flag off also deletes the food id, so the
 * next episode cannot inherit an old request. isSameAsBeggedFood is how a given food is matched
 * against that request.
 */
package com.brinera.eatproperly.satiety;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

import net.minecraft.nbt.CompoundTag;

public final class LowSatietyBegData {
    private static final String ROOT = "BrineRaEatProperly";
    private static final String ACTIVE = "LowSatietyBegging";
    private static final String BEGGED_FOOD = "LowSatietyBeggedFood";

    private LowSatietyBegData() {
    }

    private static CompoundTag root(EntityMaid maid) {
        CompoundTag persistent = maid.getPersistentData();
        if (!persistent.m_128441_(ROOT)) {
            persistent.m_128365_(ROOT, new CompoundTag());
        }
        return persistent.m_128469_(ROOT);
    }

    public static boolean isActive(EntityMaid maid) {
        return root(maid).m_128471_(ACTIVE);
    }

    public static void setActive(EntityMaid maid, boolean active) {
        CompoundTag tag = root(maid);
        if (active) {
            tag.m_128379_(ACTIVE, true);
        } else {
            // Both keys are removed rather than set to false or empty, so an idle maid carries no
            // begging keys at all.
            tag.m_128473_(ACTIVE);
            tag.m_128473_(BEGGED_FOOD);
        }
    }

    /** Food id captured when this beg episode started (empty if none). */
    public static String getBeggedFoodId(EntityMaid maid) {
        return root(maid).m_128461_(BEGGED_FOOD);
    }

    public static void setBeggedFoodId(EntityMaid maid, String foodId) {
        // A null or empty id removes the key instead of storing an empty string.
        if (foodId == null || foodId.isEmpty()) {
            root(maid).m_128473_(BEGGED_FOOD);
        } else {
            root(maid).m_128359_(BEGGED_FOOD, foodId);
        }
    }

    public static boolean isSameAsBeggedFood(EntityMaid maid, String givenFoodId) {
        String begged = getBeggedFoodId(maid);
        // An empty stored id never matches, not even an empty given id, and a null given id yields
        // false.
        return !begged.isEmpty() && begged.equals(givenFoodId);
    }
}
