/*
 * Handles a player giving a held item to their own maid, on the server side only, while a
 * low-satiety beg may be active. Lunchbox, permit and note items, inedible stacks and non-owners
 * are skipped first. LowSatietyBegPolicy.decideGive then picks an action from three flags: whether
 * begging is active, whether the food is in the maid's held pool, and whether it matches an open
 * food request. A REJECT while begging with out-of-pool food falls back to the out-of-pool stow
 * rules. Any other action takes one item, may complete the request, records the stow and may say
 * thanks.
 */
package com.brinera.eatproperly.food;

import com.github.tartaricacid.touhoulittlemaid.api.event.InteractMaidEvent;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.brinera.eatproperly.item.LunchboxItem;
import com.brinera.eatproperly.item.reward.DualLunchboxItem;
import com.brinera.eatproperly.item.reward.ExtraMealPermitItem;
import com.brinera.eatproperly.item.reward.HypnosisNoteItem;
import com.brinera.eatproperly.satiety.LowSatietyBegData;
import com.brinera.eatproperly.satiety.LowSatietyBegHandler;
import com.brinera.eatproperly.satiety.LowSatietyBegPolicy;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "touhou_maid_eat_properly")
public final class LowSatietyBegDeliveryEvents {

    private LowSatietyBegDeliveryEvents() {
    }

    @SubscribeEvent(priority = EventPriority.NORMAL)
    public static void onBegGiveFood(InteractMaidEvent event) {
        if (event.isCanceled() || event.getPlayer().m_9236_().m_5776_()) {
            return;
        }
        ItemStack stack = event.getStack();
        if (stack.m_41619_()) {
            return;
        }
        // These four item types are left alone here, so the interaction continues without this
        // handler.
        if (stack.m_41720_() instanceof LunchboxItem
                || stack.m_41720_() instanceof DualLunchboxItem
                || stack.m_41720_() instanceof ExtraMealPermitItem
                || stack.m_41720_() instanceof HypnosisNoteItem) {
            return;
        }
        Player player = event.getPlayer();
        EntityMaid maid = event.getMaid();
        if (!maid.m_21830_(player)) {
            return;
        }
        if (!stack.m_41614_()) {
            return;
        }
        boolean begging = LowSatietyBegData.isActive(maid);
        boolean inPool = LowSatietyBegHandler.isHeldPoolFood(maid, stack);
        // Without an open request this is false and matchesRequest is never called.
        boolean matches = FoodRequestData.hasRequest(maid)
                && FoodRequestHandler.matchesRequest(stack, FoodRequestData.getRequestStack(maid));

        LowSatietyBegPolicy.GiveAction action = LowSatietyBegPolicy.decideGive(begging, inPool, matches);
        // A REJECT outside the begging-with-out-of-pool-food case returns without cancelling the
        // event.
        if (action == LowSatietyBegPolicy.GiveAction.REJECT) {
            // 乞食中 + 不在进食池：走越池收纳规则（被拦截则惩罚并取消交互）
            if (begging && !inPool) {
                // When the stow is blocked, the maid turns angry and the player's stack is left
                // untouched.
                if (OutOfPoolDelivery.shouldBlockStow(maid, stack)) {
                    OutOfPoolDelivery.onBlockedAngry(maid);
                    event.setCanceled(true);
                    return;
                }
                // A single-item copy is offered first, and the player's stack is reduced only
                // after the maid accepts it, so a failed receive costs nothing.
                ItemStack one = stack.m_255036_(1);
                if (!MaidFoodReceive.tryFullyReceive(maid, one)) {
                    // The event is cancelled even when the maid cannot take the item, so the
                    // interaction ends here.
                    event.setCanceled(true);
                    return;
                }
                stack.m_41774_(1);
                OutOfPoolDelivery.afterSuccessfulStow(maid, one, 1);
                event.setCanceled(true);
            }
            return;
        }

        // 乞食路径：收下一份食物
        ItemStack one = stack.m_255036_(1);
        if (!MaidFoodReceive.tryFullyReceive(maid, one)) {
            event.setCanceled(true);
            return;
        }
        stack.m_41774_(1);

        // The request check runs only after the item has been received.
        if (action == LowSatietyBegPolicy.GiveAction.COMPLETE_REQUEST) {
            FoodRequestHandler.tryCompleteFromCarriedNow(maid, false);
        }
        // Both flags are read before afterSuccessfulStow records this delivery, so the thanks
        // choice reflects the state before it.
        boolean sameFood = LowSatietyBegData.isSameAsBeggedFood(maid, FoodPool.toId(one));
        long now = maid.m_9236_().m_46467_();
        boolean wasAngry = OutOfPoolAngerData.isAngry(maid, now);
        OutOfPoolDelivery.afterSuccessfulStow(maid, one, 1);
        if (!wasAngry) {
            String thanks = sameFood
                    ? MaidSpeech.formatLowSatietyBegThanks(one, maid.m_217043_())
                    : MaidSpeech.formatLowSatietyBegThanksOther(one, maid.m_217043_());
            // An empty string means no line was chosen, and no bubble is shown.
            if (!thanks.isEmpty()) {
                MaidSpeech.bubbleToOwnerIfNear(maid, thanks);
            }
        }
        event.setCanceled(true);
    }
}
