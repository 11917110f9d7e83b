/*
 * Moves food into a maid and predicts whether that will succeed. The backpack is tried first with
 * a simulated insertItemStacked, and the stack is inserted for real only if all of it fits.
 * Otherwise the stack goes into the first empty hand. canFullyReceive and shouldRejectDelivery
 * collect the hand state and the simulated backpack leftover, then leave the decision to
 * MaidFoodReceivePolicy. canFullyReceiveAll replays the same backpack-then-hand order for a whole
 * list on a copy of the backpack.
 */
package com.brinera.eatproperly.food;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.util.HandUtils;
import com.brinera.eatproperly.item.LunchboxInvInsert;

import java.util.List;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.items.ItemStackHandler;

/**
 * 女仆接收食物：优先入背包，背包放不下时才落到空手。
 */
public final class MaidFoodReceive {

    private MaidFoodReceive() {
    }

    /**
     * Returns true when either hand in HandUtils.NATIVE_HANDS holds nothing.
     */
    public static boolean hasEmptyHand(EntityMaid maid) {
        for (InteractionHand hand : HandUtils.NATIVE_HANDS) {
            if (maid.m_21120_(hand).m_41619_()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 整份是否能接下。与 {@link MaidFoodReceivePolicy#canFullyReceive} 同口径：手空 → 可接；否则须背包整份容得下。
     */
    public static boolean canFullyReceive(EntityMaid maid, ItemStack food) {
        if (food.m_41619_()) {
            return false;
        }
        // A simulated insert leaves the backpack unchanged, and its leftover count is what the
        // policy compares with zero.
        ItemStack simulated = ItemHandlerHelper.insertItemStacked(maid.getAvailableBackpackInv(), food.m_41777_(), true);
        return MaidFoodReceivePolicy.canFullyReceive(hasEmptyHand(maid), food.m_41613_(), simulated.m_41613_());
    }

    /**
     * 拦截送食动作：双手都占且背包堆不下。与 {@link MaidFoodReceivePolicy#shouldRejectDelivery} 同口径。
     */
    public static boolean shouldRejectDelivery(EntityMaid maid, ItemStack food) {
        if (food.m_41619_()) {
            // An empty stack is always rejected.
            return true;
        }
        ItemStack simulated = ItemHandlerHelper.insertItemStacked(maid.getAvailableBackpackInv(), food.m_41777_(), true);
        return MaidFoodReceivePolicy.shouldRejectDelivery(
                maid.m_21205_().m_41619_(), maid.m_21206_().m_41619_(), food.m_41613_(), simulated.m_41613_());
    }

    /**
     * 整批是否全接得下：在背包副本上依次模拟插入，背包塞不下的堆各占一只空手。
     */
    public static boolean canFullyReceiveAll(EntityMaid maid, List<ItemStack> stacks) {
        if (stacks == null || stacks.isEmpty()) {
            return false;
        }
        // Each hand can absorb one stack that does not fit. For example, if three stacks each fail
        // to fit, the first takes the main hand, the second the off hand, and the third makes the
        // result false.
        boolean mainEmpty = maid.m_21205_().m_41619_();
        boolean offEmpty = maid.m_21206_().m_41619_();
        ItemStackHandler sim = LunchboxInvInsert.copyHandler(maid.getAvailableBackpackInv());
        boolean any = false;
        for (ItemStack stack : stacks) {
            if (stack == null || stack.m_41619_()) {
                continue;
            }
            any = true;
            if (ItemHandlerHelper.insertItemStacked(sim, stack.m_41777_(), true).m_41619_()) {
                // 整堆能塞进去就塞进去，影响后续堆的判断
                ItemHandlerHelper.insertItemStacked(sim, stack.m_41777_(), false);
            } else if (mainEmpty) {
                // 复刻 tryFullyReceive：背包放不下时落到空手，算"占了"一个手位
                mainEmpty = false;
            } else if (offEmpty) {
                offEmpty = false;
            } else {
                return false;
            }
        }
        // The result is false when every entry was null or empty.
        return any;
    }

    /** 尝试整份入背包；堆不下 → 落空手；都满才 false。 */
    public static boolean tryFullyReceive(EntityMaid maid, ItemStack food) {
        if (food.m_41619_()) {
            return false;
        }
        IItemHandler backpack = maid.getAvailableBackpackInv();
        // Only a whole-stack fit counts, so a stack that fits partly is not split and goes to a
        // hand instead.
        if (ItemHandlerHelper.insertItemStacked(backpack, food.m_41777_(), true).m_41619_()) {
            ItemHandlerHelper.insertItemStacked(backpack, food.m_41777_(), false);
            return true;
        }
        for (InteractionHand hand : HandUtils.NATIVE_HANDS) {
            if (maid.m_21120_(hand).m_41619_()) {
                maid.m_21008_(hand, food.m_41777_());
                return true;
            }
        }
        // Returns false only when the whole stack does not fit in the backpack and both hands hold
        // something.
        return false;
    }
}
