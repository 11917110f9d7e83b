/*
 * Two handlers on the maid-interaction event act only on the server and only for the maid's owner,
 * and both skip events already cancelled. The high-priority handler cancels the interaction while
 * the maid is angry, unless the held item is exempt. Edible food is exempt from that block and is
 * left to the normal-priority handler. That handler rejects out-of-pool food and restarts anger.
 * It stows one in-pool item itself and cancels the event, so the default interaction does not
 * handle the food again.
 */
package com.brinera.eatproperly.food;

import com.github.tartaricacid.touhoulittlemaid.api.event.InteractMaidEvent;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.brinera.eatproperly.item.LunchboxItem;
import com.brinera.eatproperly.item.reward.DualLunchboxItem;
import com.brinera.eatproperly.item.reward.ExtraMealPermitItem;
import com.brinera.eatproperly.item.reward.HypnosisNoteItem;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Cancels maid GUI interaction while angry, and handles hand-delivered edible
 * food while angry: out-of-pool food is rejected, in-pool food is stowed here.
 */
@Mod.EventBusSubscriber(modid = "touhou_maid_eat_properly")
public final class OutOfPoolAngerEvents {
    private OutOfPoolAngerEvents() {
    }

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void blockGuiWhileAngry(InteractMaidEvent event) {
        // Client-side events are ignored, so anger state is read and written only on the server.
        if (event.isCanceled() || event.getPlayer().m_9236_().m_5776_()) {
            return;
        }
        EntityMaid maid = event.getMaid();
        if (!maid.m_21830_(event.getPlayer())) {
            return;
        }
        // Lunchboxes, reward items and edible food bypass the GUI block.
        if (isExemptFromGuiBlock(event.getStack())) {
            return;
        }
        // tryBlockGui may also show an angry bubble, subject to its cooldown, but it asks for
        // cancellation whenever she is angry.
        if (OutOfPoolDelivery.tryBlockGui(maid)) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent(priority = EventPriority.NORMAL)
    public static void onHandFoodWhileAngry(InteractMaidEvent event) {
        if (event.isCanceled() || event.getPlayer().m_9236_().m_5776_()) {
            return;
        }
        ItemStack stack = event.getStack();
        if (stack.m_41619_() || !stack.m_41614_()) {
            return;
        }
        // These items are left to their own handling even when edible, so they never count as a
        // stow or a refusal here.
        if (stack.m_41720_() instanceof LunchboxItem
                || stack.m_41720_() instanceof DualLunchboxItem
                || stack.m_41720_() instanceof ExtraMealPermitItem
                || stack.m_41720_() instanceof HypnosisNoteItem) {
            return;
        }
        EntityMaid maid = event.getMaid();
        if (!maid.m_21830_(event.getPlayer())) {
            return;
        }
        long now = maid.m_9236_().m_46467_();
        if (!OutOfPoolAngerData.isAngry(maid, now)) {
            return;
        }
        // Out-of-pool food is not taken: the anger timer restarts from now and the event is
        // cancelled, so the food stays in hand.
        if (OutOfPoolDelivery.shouldBlockStow(maid, stack)) {
            OutOfPoolDelivery.onBlockedAngry(maid);
            event.setCanceled(true);
            return;
        }
        // In-pool while angry: stow one item here.
        ItemStack one = stack.m_255036_(1);
        if (!MaidFoodReceive.tryFullyReceive(maid, one)) {
            event.setCanceled(true);
            return;
        }
        stack.m_41774_(1);
        // For in-pool food while angry, this clears anger, count and window and plays the forgive
        // bubble.
        OutOfPoolDelivery.afterSuccessfulStow(maid, one, 1);
        FoodRequestHandler.tryCompleteFromCarriedNow(maid);
        event.setCanceled(true);
    }

    private static boolean isExemptFromGuiBlock(ItemStack stack) {
        if (stack.m_41619_()) {
            return false;
        }
        if (stack.m_41720_() instanceof LunchboxItem) {
            return true;
        }
        if (stack.m_41720_() instanceof DualLunchboxItem) {
            // A dual lunchbox is exempt only if at least one of its two slots holds food; an empty
            // one is blocked like any other item.
            return !DualLunchboxItem.getStoredFood(stack, 0).m_41619_()
                    || !DualLunchboxItem.getStoredFood(stack, 1).m_41619_();
        }
        if (stack.m_41720_() instanceof ExtraMealPermitItem) {
            return true;
        }
        if (stack.m_41720_() instanceof HypnosisNoteItem) {
            return true;
        }
        // Edible food passes through so onHandFoodWhileAngry can decide on it.
        return stack.m_41614_();
    }
}
