/*
 * Server-side Forge event handlers that give a player ways to fulfil a maid's food request, with
 * the matching and completion itself done by FoodRequestHandler. Closing a maid's own menu checks
 * what that maid carries. Closing a picnic basket, or placing food on a picnic mat, checks that
 * item handler for every living maid the player owns nearby. Handing a matching edible item
 * straight to an owned maid with a request passes over exactly one item.
 */
package com.brinera.eatproperly.food;

import com.github.tartaricacid.touhoulittlemaid.api.event.InteractMaidEvent;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.inventory.container.AbstractMaidContainer;
import com.github.tartaricacid.touhoulittlemaid.inventory.container.other.PicnicBasketContainer;
import com.github.tartaricacid.touhoulittlemaid.item.ItemPicnicBasket;
import com.brinera.eatproperly.item.LunchboxItem;
import com.brinera.eatproperly.item.reward.DualLunchboxItem;
import com.brinera.eatproperly.item.reward.ExtraMealPermitItem;
import com.brinera.eatproperly.item.reward.HypnosisNoteItem;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;

@Mod.EventBusSubscriber(modid = "touhou_maid_eat_properly")
public final class FoodRequestDeliveryEvents {

    /**
     * Distance added on every side of the player's bounding box when searching for owned maids.
     */
    private static final double OWNED_MAID_SCAN_RANGE = 64.0;

    private FoodRequestDeliveryEvents() {
    }

    @SubscribeEvent
    public static void onContainerClose(PlayerContainerEvent.Close event) {
        Player player = event.getEntity();
        if (player.m_9236_().m_5776_()) return;
        // A maid menu returns here whether or not it has a maid, so the basket branch below only
        // sees other containers.
        if (event.getContainer() instanceof AbstractMaidContainer maidMenu) {
            EntityMaid maid = maidMenu.getMaid();
            if (maid != null) {
                FoodRequestHandler.tryCompleteFromCarriedNow(maid);
            }
            return;
        }
        if (event.getContainer() instanceof PicnicBasketContainer) {
            // The basket contents come from the main-hand stack, so nothing happens if the player
            // is no longer holding a basket.
            ItemStack heldStack = player.m_21205_();
            if (heldStack.m_41720_() instanceof ItemPicnicBasket) {
                tryCompleteOwnedMaidsFromHandler(player, ItemPicnicBasket.getContainer(heldStack));
            }
        }
    }

    /**
     * Low priority lets normally prioritised handlers run first, and a cancelled interaction is
     * left alone.
     */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onGiveRequestedFood(InteractMaidEvent event) {
        if (event.isCanceled() || event.getPlayer().m_9236_().m_5776_()) return;
        ItemStack stack = event.getStack();
        if (stack.m_41619_()) return;
        // Lunchboxes and reward items are skipped even when edible, so their own interactions
        // still go ahead.
        if (stack.m_41720_() instanceof LunchboxItem
                || stack.m_41720_() instanceof DualLunchboxItem
                || stack.m_41720_() instanceof ExtraMealPermitItem
                || stack.m_41720_() instanceof HypnosisNoteItem) {
            return;
        }
        if (!stack.m_41614_()) return;
        Player player = event.getPlayer();
        EntityMaid maid = event.getMaid();
        if (!maid.m_21830_(player) || !FoodRequestData.hasRequest(maid)) return;
        ItemStack request = FoodRequestData.getRequestStack(maid);
        if (request.m_41619_() || !FoodRequestHandler.matchesRequest(stack, request)) return;

        // Only a one-item copy is offered. The held stack shrinks only if the maid fully takes
        // that item, so a refused item leaves the player's hand unchanged.
        ItemStack one = stack.m_255036_(1);
        if (!MaidFoodReceive.tryFullyReceive(maid, one)) return;
        stack.m_41774_(1);
        FoodRequestHandler.tryCompleteFromCarriedNow(maid);
        // Cancelling marks the interaction as handled once the food has been taken.
        event.setCanceled(true);
    }

    public static void tryCompleteOwnedMaidsFromHandler(Player player, IItemHandler handler) {
        if (player == null || handler == null || player.m_9236_().m_5776_()) return;
        // The entity search below needs a server level.
        if (!(player.m_9236_() instanceof ServerLevel sl)) return;
        AABB box = player.m_20191_().m_82400_(OWNED_MAID_SCAN_RANGE);
        List<EntityMaid> maids = sl.m_45976_(EntityMaid.class, box);
        for (EntityMaid maid : maids) {
            // A maid qualifies only if it is alive and owned by this player.
            if (maid.m_6084_() && maid.m_21830_(player)) {
                FoodRequestHandler.tryCompleteFromItemHandler(maid, handler);
            }
        }
    }

    public static void onPicnicMatFoodPlaced(Player player, ItemStackHandler matHandler) {
        tryCompleteOwnedMaidsFromHandler(player, matHandler);
    }
}
