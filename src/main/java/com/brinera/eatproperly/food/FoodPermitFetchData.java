/*
 * Keeps each maid's food-permit fetch state in its persistent data, nested under a
 * BrineRaEatProperly compound and then a FoodPermitFetch compound. The state is the game time of
 * the last fetch and a pending picnic-refill flag.
 */
package com.brinera.eatproperly.food;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

import net.minecraft.nbt.CompoundTag;

public final class FoodPermitFetchData {

    private static final String ROOT = "BrineRaEatProperly";
    private static final String FOOD_PERMIT = "FoodPermitFetch";
    private static final String LAST_FETCH_TIME = "LastFetchTime";
    private static final String PENDING_PICNIC_REFILL = "PendingPicnicRefill";

    private FoodPermitFetchData() {
    }

    /**
     * Either compound is created on first access when it is missing. Because of this, every getter
     * and setter, reads included, may add tags to the persistent data, and all of them work on the
     * same nested compound.
     */
    private static CompoundTag tag(EntityMaid maid) {
        CompoundTag persistent = maid.getPersistentData();
        if (!persistent.m_128441_(ROOT)) {
            persistent.m_128365_(ROOT, new CompoundTag());
        }
        CompoundTag root = persistent.m_128469_(ROOT);
        if (!root.m_128441_(FOOD_PERMIT)) {
            root.m_128365_(FOOD_PERMIT, new CompoundTag());
        }
        return root.m_128469_(FOOD_PERMIT);
    }

    public static long getLastFetchTime(EntityMaid maid) {
        return tag(maid).m_128454_(LAST_FETCH_TIME);
    }

    public static void setLastFetchTime(EntityMaid maid, long gameTime) {
        tag(maid).m_128356_(LAST_FETCH_TIME, gameTime);
    }

    public static void clearCooldown(EntityMaid maid) {
        tag(maid).m_128473_(LAST_FETCH_TIME);
    }

    public static boolean isPendingPicnicRefill(EntityMaid maid) {
        return tag(maid).m_128471_(PENDING_PICNIC_REFILL);
    }

    public static void setPendingPicnicRefill(EntityMaid maid, boolean pending) {
        // false removes the key instead of storing a false value.
        if (pending) {
            tag(maid).m_128379_(PENDING_PICNIC_REFILL, true);
        } else {
            tag(maid).m_128473_(PENDING_PICNIC_REFILL);
        }
    }
}
