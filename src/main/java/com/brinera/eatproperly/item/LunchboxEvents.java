package com.brinera.eatproperly.item;

import com.github.tartaricacid.touhoulittlemaid.api.event.InteractMaidEvent;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.brinera.eatproperly.advancement.EatProperlyAdvancements;
import com.brinera.eatproperly.food.FoodRequestHandler;
import com.brinera.eatproperly.food.MaidSpeech;
import com.brinera.eatproperly.food.OutOfPoolDelivery;
import com.brinera.eatproperly.item.reward.BoundLunchboxItem;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "touhou_maid_eat_properly")
public final class LunchboxEvents {
    private LunchboxEvents() {}

    /**
     * Handles the owner using a lunchbox on their maid: an empty lunchbox opens its GUI,
     * a filled one delivers its food into the maid's inventory. The event is cancelled
     * once the lunchbox has been handled.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onInteractMaid(InteractMaidEvent event) {
        Player player = event.getPlayer();
        ItemStack stack = event.getStack();
        if (!(stack.m_41720_() instanceof LunchboxItem)) return;

        // Cancelling on the client too keeps vanilla feeding from starting a local animation.
        if (player.m_9236_().m_5776_()) {
            // Client side: do nothing, cancel so vanilla feed doesn't trigger visually.
            event.setCanceled(true);
            return;
        }

        EntityMaid maid = event.getMaid();
        // Non-owners are not handled here, so the event continues to other handlers.
        if (!maid.m_21830_(player)) return;

        ItemStack food = LunchboxItem.getStoredFood(stack);
        // An empty lunchbox opens its GUI instead of delivering.
        if (food.m_41619_()) {
            if (player instanceof ServerPlayer sp) {
                LunchboxItem.openGui(sp, stack);
            }
            event.setCanceled(true);
            return;
        }

        // A bound lunchbox only delivers to its own maid.
        if (stack.m_41720_() instanceof BoundLunchboxItem) {
            if (!BoundLunchboxItem.matchesBoundMaid(stack, maid)) {
                if (player instanceof ServerPlayer sp) {
                    sp.m_5661_(Component.m_237115_("message.touhou_maid_eat_properly.bound_lunchbox_wrong_maid"), true);
                }
                event.setCanceled(true);
                return;
            }
        }

        // Blocked food makes the maid angry and is not delivered; the event is still cancelled.
        if (OutOfPoolDelivery.shouldBlockStow(maid, food)) {
            OutOfPoolDelivery.onBlockedAngry(maid);
            event.setCanceled(true);
            return;
        }

        // Copied before delivery because deliverTo may empty the stored stack, while
        // afterSuccessfulStow needs the delivered item and count.
        ItemStack foodCopy = food.m_41777_();
        boolean delivered = LunchboxItem.deliverTo(stack, maid);
        if (delivered) {
            OutOfPoolDelivery.afterSuccessfulStow(maid, foodCopy, foodCopy.m_41613_());
            FoodRequestHandler.tryCompleteFromCarriedNow(maid);
            if (player instanceof ServerPlayer sp) {
                EatProperlyAdvancements.onLunchboxDelivered(sp);
            }
            // Cooldown on item
            player.m_36335_().m_41524_(stack.m_41720_(), 10);
        } else {
            // Maid couldn't take the food. Leave item in hand without cooldown.
            MaidSpeech.bubbleToOwnerIfNear(maid, "主人，我腾不出手来吃东西啦！");
        }

        // Cancel so the vanilla FEED flow does not start the eating animation.
        event.setCanceled(true);
    }
}
