/*
 * Holds one eat action at a time in static fields: begin overwrites any earlier one, and end
 * clears it only for the maid that owns it, so a stray end from another maid leaves the current
 * action intact. isLeftoverOf accepts a stack only for that maid and hand, and only when it is not
 * the same item as the eaten food.
 */
package com.brinera.eatproperly.food;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

/**
 * Tracks the current maid eat action so leftovers returned by
 * {@code onFinishUsingItem} can be told apart from the eaten food.
 */
public final class PicnicLeftoverEatContext {
    private static EntityMaid eatingMaid;
    private static InteractionHand eatingHand;
    /**
     * Empty by default, so isLeftoverOf stays false until begin supplies food.
     */
    private static ItemStack eatenFood = ItemStack.f_41583_;

    private PicnicLeftoverEatContext() {
    }

    public static void begin(EntityMaid maid, InteractionHand hand, ItemStack food) {
        eatingMaid = maid;
        eatingHand = hand;
        eatenFood = food;
    }

    public static void end(EntityMaid maid) {
        if (eatingMaid != maid) {
            return;
        }
        eatingMaid = null;
        eatingHand = null;
        eatenFood = ItemStack.f_41583_;
    }

    public static InteractionHand eatingHand(EntityMaid maid) {
        return eatingMaid == maid ? eatingHand : null;
    }

    public static boolean isLeftoverOf(EntityMaid maid, InteractionHand hand, ItemStack stack) {
        return eatingMaid == maid
                && eatingHand == hand
                && !eatenFood.m_41619_()
                && !stack.m_41619_()
                && !ItemStack.m_41656_(stack, eatenFood);
    }
}
