/*
 * Finds and eats work-meal food for a maid, looking at each held hand before the backpack.
 * Edibility is decided by every meal registered under MaidMealType.WORK_MEAL. hasEdibleFood is a
 * read-only probe that searches in the same order as tryEatOne, so callers use it as a gate before
 * eating. tryEatOne eats at most once per call. For backpack food it first moves the stack into a
 * free hand, then eats it there.
 */
package com.brinera.eatproperly.satiety;

import com.github.tartaricacid.touhoulittlemaid.api.task.meal.IMaidMeal;
import com.github.tartaricacid.touhoulittlemaid.api.task.meal.MaidMealType;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.entity.task.meal.MaidMealManager;
import com.github.tartaricacid.touhoulittlemaid.util.HandUtils;

import java.util.List;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.wrapper.CombinedInvWrapper;

public final class HungerBackpackMeal {
    private HungerBackpackMeal() {
    }

    public static boolean hasEdibleFood(EntityMaid maid) {
        List<IMaidMeal> meals = MaidMealManager.getMaidMeals(MaidMealType.WORK_MEAL);

        // Hands are checked in HandUtils.NATIVE_HANDS order, and empty hands are skipped.
        for (InteractionHand hand : HandUtils.NATIVE_HANDS) {
            ItemStack held = maid.m_21120_(hand);
            if (held.m_41619_()) {
                continue;
            }
            for (IMaidMeal meal : meals) {
                if (meal.canMaidEat(maid, held, hand)) {
                    return true;
                }
            }
        }

        CombinedInvWrapper inv = maid.getAvailableBackpackInv();
        // No stack is moved while probing, so each backpack stack is tested as if it were held in
        // the main hand.
        InteractionHand probeHand = InteractionHand.MAIN_HAND;
        for (int i = 0; i < inv.getSlots(); i++) {
            ItemStack stack = inv.getStackInSlot(i);
            if (stack.m_41619_()) {
                continue;
            }
            for (IMaidMeal meal : meals) {
                if (meal.canMaidEat(maid, stack, probeHand)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * One work-meal eat step: held food first, otherwise the first edible stack from the available
     * backpack inventory is moved into an empty hand and eaten.
     */
    public static boolean tryEatOne(EntityMaid maid) {
        List<IMaidMeal> meals = MaidMealManager.getMaidMeals(MaidMealType.WORK_MEAL);

        // Held food wins: the first hand whose stack any work meal accepts is eaten from directly,
        // and the backpack is not touched.
        for (InteractionHand hand : HandUtils.NATIVE_HANDS) {
            ItemStack held = maid.m_21120_(hand);
            if (held.m_41619_()) {
                continue;
            }
            for (IMaidMeal meal : meals) {
                if (meal.canMaidEat(maid, held, hand)) {
                    meal.onMaidEat(maid, held, hand);
                    return true;
                }
            }
        }

        // The off hand is the default, and the loop replaces it with the first empty hand it
        // finds.
        InteractionHand emptyHand = InteractionHand.OFF_HAND;
        for (InteractionHand hand : HandUtils.NATIVE_HANDS) {
            if (maid.m_21120_(hand).m_41619_()) {
                emptyHand = hand;
                break;
            }
        }
        // If both hands hold something, the default off hand is still occupied, so backpack food
        // is never swapped in for a held item.
        if (!maid.m_21120_(emptyHand).m_41619_()) {
            return false;
        }

        CombinedInvWrapper inv = maid.getAvailableBackpackInv();
        for (int i = 0; i < inv.getSlots(); i++) {
            ItemStack stack = inv.getStackInSlot(i);
            if (stack.m_41619_()) {
                continue;
            }
            for (IMaidMeal meal : meals) {
                // Edibility is tested against the hand the food will actually go into.
                if (!meal.canMaidEat(maid, stack, emptyHand)) {
                    continue;
                }
                // Extraction is real (simulate false), so the items leave the backpack before they
                // are placed in the hand.
                ItemStack extracted = inv.extractItem(i, stack.m_41613_(), false);
                // The hand is known to be empty at this point, so the remembered previous stack is
                // an empty copy.
                ItemStack previous = maid.m_21120_(emptyHand).m_41777_();
                maid.m_21008_(emptyHand, extracted);
                maid.memoryHandItemStack(previous);
                // The stack is read back from the hand after setting it, so the meal eats what the
                // hand now holds.
                meal.onMaidEat(maid, maid.m_21120_(emptyHand), emptyHand);
                return true;
            }
        }

        return false;
    }
}
