/*
 * Routes maid interactions made while holding one of three care items to a handler for that item
 * type, at HIGH priority on the Forge event bus. On the client each handler cancels the event at
 * once. When the player fails the maid's m_21830_ check, the handler returns without cancelling.
 * Otherwise it acts on the server and cancels the event. The dual lunchbox path reads the box's
 * two slots and decides first whether both foods together could complete a dual request. It then
 * moves food into the maid under the out-of-pool anger rules and writes the remaining contents
 * back to the stack.
 */
package com.brinera.eatproperly.item.reward;

import com.github.tartaricacid.touhoulittlemaid.api.event.InteractMaidEvent;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.brinera.eatproperly.advancement.EatProperlyAdvancements;
import com.brinera.eatproperly.food.FoodRequestHandler;
import com.brinera.eatproperly.food.MaidFoodReceive;
import com.brinera.eatproperly.food.MaidSpeech;
import com.brinera.eatproperly.food.OutOfPoolAngerData;
import com.brinera.eatproperly.food.OutOfPoolDelivery;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.items.ItemStackHandler;

/**
 * Care items share a single right-click-maid interaction model:
 *
 * <ul>
 *   <li>{@link DualLunchboxItem} — Right-click delivers the stored food to the maid.</li>
 *   <li>{@link ExtraMealPermitItem} — Right-click attempts to force a fresh request.</li>
 *   <li>{@link HypnosisNoteItem} — Right-click forgets the current request.</li>
 * </ul>
 */
@Mod.EventBusSubscriber(modid = "touhou_maid_eat_properly")
public final class CareItemEvents {

    private CareItemEvents() {
    }

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onInteractMaid(InteractMaidEvent event) {
        ItemStack stack = event.getStack();
        Item item = stack.m_41720_();
        if (item instanceof DualLunchboxItem) {
            onDualLunchbox(event, stack);
        } else if (item instanceof ExtraMealPermitItem) {
            onExtraMealPermit(event, stack);
        } else if (item instanceof HypnosisNoteItem) {
            onHypnosisNote(event, stack);
        }
    }

    // ---- Dual Lunchbox ----

    private static void onDualLunchbox(InteractMaidEvent event, ItemStack stack) {
        Player player = event.getPlayer();
        // The client does nothing but cancel, so all state changes happen on the server side.
        if (player.m_9236_().m_5776_()) {
            event.setCanceled(true);
            return;
        }
        EntityMaid maid = event.getMaid();
        // Returning without cancelling lets the interaction reach other handlers when this player
        // fails the check.
        if (!maid.m_21830_(player)) {
            return;
        }
        ItemStack a = DualLunchboxItem.getStoredFood(stack, 0);
        ItemStack b = DualLunchboxItem.getStoredFood(stack, 1);
        if (a.m_41619_() && b.m_41619_()) {
            return;
        }
        // Copies are taken before delivery because delivery empties the slots; they keep the
        // original contents for the completion checks below.
        ItemStack sentA = a.m_41777_();
        ItemStack sentB = b.m_41777_();
        // Both slots must hold food, and canCompleteDual must accept the pair before anything
        // moves, for the double-completion path to be chosen.
        boolean wantDoubleComplete = !sentA.m_41619_()
                && !sentB.m_41619_()
                && FoodRequestHandler.canCompleteDual(maid, sentA, sentB);
        boolean moved = deliverDualRespectingAnger(stack, maid);
        if (moved) {
            // A slot counts as gone if it started empty or is empty after delivery. E.g. with two
            // foods where only slot 0 moved, bGone is false and the code falls back to
            // tryCompleteFromCarriedNow.
            boolean aGone = sentA.m_41619_() || DualLunchboxItem.getStoredFood(stack, 0).m_41619_();
            boolean bGone = sentB.m_41619_() || DualLunchboxItem.getStoredFood(stack, 1).m_41619_();
            if (wantDoubleComplete && aGone && bGone) {
                // Taken only when the pair qualified beforehand and both foods left the box; the
                // request completes with the fixed value 384.
                FoodRequestHandler.completeCurrentRequestWithPoints(maid, 384);
            } else {
                FoodRequestHandler.tryCompleteFromCarriedNow(maid);
            }
            if (player instanceof ServerPlayer sp) {
                EatProperlyAdvancements.onLunchboxDelivered(sp);
            }
            player.m_36335_().m_41524_(stack.m_41720_(), 10);
        } else if (DualLunchboxItem.isMaidInvTooFullFor(stack, maid)) {
            MaidSpeech.bubbleToOwnerIfNear(
                    maid, "\u4e3b\u4eba\uff0c\u6211\u817e\u4e0d\u51fa\u624b\u6765\u5403\u4e1c\u897f\u5566\uff01");
        }
        // Past the owner check, the event is cancelled whether or not food moved.
        event.setCanceled(true);
    }

    /**
     * Builds a list of slot indexes to deliver. In-pool slots come first. Out-of-pool slots are
     * added only if allowed: they are skipped and flagged as blocked when the maid was angry at
     * the start or shouldBlockStow says so. Delivery is all-or-nothing for that list, and the
     * handler is saved back to the stack afterwards.
     */
    private static boolean deliverDualRespectingAnger(ItemStack dual, EntityMaid maid) {
        var handler = DualLunchboxItem.getContainer(dual);
        long now = maid.m_9236_().m_46467_();
        // Anger is sampled once, so every out-of-pool slot in this call is judged against the same
        // state.
        boolean angryAtStart = OutOfPoolAngerData.isAngry(maid, now);
        boolean blockedAttempt = false;

        // In-pool slots are listed first, so they are delivered before any out-of-pool slot.
        List<Integer> workingSet = new ArrayList<>(DualLunchboxItem.SLOTS);
        for (int i = 0; i < DualLunchboxItem.SLOTS; i++) {
            ItemStack it = handler.getStackInSlot(i);
            if (!it.m_41619_() && OutOfPoolDelivery.isInEffectivePool(maid, it)) {
                workingSet.add(i);
            }
        }
        for (int i = 0; i < DualLunchboxItem.SLOTS; i++) {
            ItemStack it = handler.getStackInSlot(i);
            if (it.m_41619_()) {
                continue;
            }
            if (OutOfPoolDelivery.isInEffectivePool(maid, it)) {
                continue;
            }
            if (angryAtStart || OutOfPoolDelivery.shouldBlockStow(maid, it)) {
                blockedAttempt = true;
                continue;
            }
            workingSet.add(i);
        }
        // With nothing eligible the result is false. The anger reaction still fires when a slot
        // was blocked and the maid is angry at this moment.
        if (workingSet.isEmpty()) {
            if (blockedAttempt
                    && OutOfPoolAngerData.isAngry(maid, maid.m_9236_().m_46467_())) {
                OutOfPoolDelivery.onBlockedAngry(maid);
            }
            return false;
        }

        // Copies are checked so the capacity test leaves the stored stacks as they are.
        var foodsToReceive = new ArrayList<ItemStack>(workingSet.size());
        for (int slot : workingSet) {
            foodsToReceive.add(handler.getStackInSlot(slot).m_41777_());
        }
        // If the combined foods would not all fit, the method returns before any slot is touched
        // and without saving, so the box is unchanged.
        if (!MaidFoodReceive.canFullyReceiveAll(maid, foodsToReceive)) {
            return false;
        }

        boolean moved = false;
        for (int slot : workingSet) {
            ItemStack it = handler.getStackInSlot(slot);
            if (it.m_41619_()) {
                continue;
            }
            if (tryMoveDualSlot(handler, slot, maid, it)) {
                moved = true;
            }
        }
        // getContainer builds a new handler from the tag on each call, so the extractions above
        // persist only once they are written back here.
        DualLunchboxItem.setContainer(dual, handler);
        if (blockedAttempt
                && OutOfPoolAngerData.isAngry(maid, maid.m_9236_().m_46467_())) {
            OutOfPoolDelivery.onBlockedAngry(maid);
        }
        return moved;
    }

    private static boolean tryMoveDualSlot(
            ItemStackHandler handler, int slot, EntityMaid maid, ItemStack it) {
        // Copied before receiving, so afterSuccessfulStow sees the item and count as they were
        // before the maid took them.
        ItemStack beforeOne = it.m_41777_();
        // Checked again for each slot, so a slot that no longer fits is skipped instead of being
        // partly moved.
        if (!MaidFoodReceive.canFullyReceive(maid, it)) {
            return false;
        }
        if (!MaidFoodReceive.tryFullyReceive(maid, it)) {
            return false;
        }
        // The slot is emptied only after the maid accepted the food, so a refused item stays in
        // the box.
        handler.extractItem(slot, it.m_41613_(), false);
        OutOfPoolDelivery.afterSuccessfulStow(maid, beforeOne, beforeOne.m_41613_());
        return true;
    }

    // ---- Extra Meal Permit ----

    private static void onExtraMealPermit(InteractMaidEvent event, ItemStack stack) {
        Player player = event.getPlayer();
        if (player.m_9236_().m_5776_()) {
            event.setCanceled(true);
            return;
        }
        EntityMaid maid = event.getMaid();
        if (!maid.m_21830_(player)) {
            return;
        }
        // The permit is used up only when a new request was actually forced; otherwise the player
        // gets a status message and keeps the item.
        if (FoodRequestHandler.forceNewRequest(maid)) {
            stack.m_41774_(1);
        } else if (player instanceof ServerPlayer sp) {
            sp.m_5661_(Component.m_237115_("message.touhou_maid_eat_properly.extra_meal_permit_no_food"), true);
        }
        event.setCanceled(true);
    }

    // ---- Hypnosis Note ----

    private static void onHypnosisNote(InteractMaidEvent event, ItemStack stack) {
        Player player = event.getPlayer();
        if (player.m_9236_().m_5776_()) {
            event.setCanceled(true);
            return;
        }
        EntityMaid maid = event.getMaid();
        if (!maid.m_21830_(player)) {
            return;
        }
        // One note is spent only when a request was forgotten. The maid then shows a line from
        // MaidSpeech.formatHypnosis to a nearby owner.
        if (FoodRequestHandler.forgetCurrentRequest(maid)) {
            stack.m_41774_(1);
            String speech = MaidSpeech.formatHypnosis(maid.m_217043_());
            MaidSpeech.bubbleToOwnerIfNear(maid, speech);
        } else if (player instanceof ServerPlayer sp) {
            sp.m_5661_(
                    Component.m_237115_("message.touhou_maid_eat_properly.hypnosis_no_request"),
                    true);
        }
        event.setCanceled(true);
    }

}
