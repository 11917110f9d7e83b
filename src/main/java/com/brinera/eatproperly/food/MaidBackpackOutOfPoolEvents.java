/*
 * Detects edible items the owner puts into a maid's backpack through the maid's container screen.
 * On open it stores a per-id count of edible items, keyed by the player's UUID. On close it
 * removes that snapshot, counts again and treats each id whose count rose as a delivery. Rises for
 * ids outside the maid's effective pool go through the stow-blocking rule: blocked amounts are
 * pulled back out and handed to the player, and the first allowed one is recorded. Each in-pool
 * rise is recorded as a stow. Decreases are ignored, and a close with no stored session or a
 * different maid id does nothing.
 */
package com.brinera.eatproperly.food;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.inventory.container.AbstractMaidContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemHandlerHelper;

@Mod.EventBusSubscriber(modid = "touhou_maid_eat_properly")
public final class MaidBackpackOutOfPoolEvents {

    /** 打开女仆背包界面时的快照：maidId + 打开时各食物 id 总数 */
    private record Session(int maidId, Map<String, Integer> beforeCounts) {
    }

    /**
     * Holds one open session per player; opening a second maid screen before closing overwrites
     * the earlier snapshot.
     */
    private static final Map<UUID, Session> SESSIONS = new ConcurrentHashMap<>();

    private MaidBackpackOutOfPoolEvents() {
    }

    @SubscribeEvent
    public static void onOpen(PlayerContainerEvent.Open event) {
        Player player = event.getEntity();
        if (player.m_9236_().m_5776_()) {
            return;
        }
        if (!(event.getContainer() instanceof AbstractMaidContainer maidMenu)) {
            return;
        }
        EntityMaid maid = maidMenu.getMaid();
        if (maid == null || !maid.m_21830_(player)) {
            return;
        }
        // Sessions are stored only for the owner, so a close by anyone else finds no session and
        // stops.
        SESSIONS.put(player.m_20148_(),
                new Session(maid.m_19879_(),
                        countEdible(maid.getAvailableBackpackInv())));
    }

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onClose(PlayerContainerEvent.Close event) {
        Player player = event.getEntity();
        if (player.m_9236_().m_5776_()) {
            return;
        }
        if (!(event.getContainer() instanceof AbstractMaidContainer maidMenu)) {
            return;
        }
        // The session is removed before the maid checks, so it is cleared even when those checks
        // fail.
        Session session = SESSIONS.remove(player.m_20148_());
        if (session == null) {
            return;
        }
        EntityMaid maid = maidMenu.getMaid();
        // The maid id is compared so a snapshot is never settled against a different maid's
        // backpack.
        if (maid == null || maid.m_19879_() != session.maidId()) {
            return;
        }
        settleBackpackSession(player, maid, session.beforeCounts());
    }

    private static void settleBackpackSession(Player player, EntityMaid maid, Map<String, Integer> before) {
        IItemHandler backpack = maid.getAvailableBackpackInv();
        Map<String, Integer> after = countEdible(backpack);

        List<ItemStack> outDeltas = new ArrayList<>();
        List<ItemStack> inDeltas = new ArrayList<>();
        for (Map.Entry<String, Integer> e : after.entrySet()) {
            String id = e.getKey();
            // Only ids present after closing are visited. For example, before {apple:3} and after
            // {apple:5, bread:2} gives +2 apple and +2 bread, while an id emptied out entirely is
            // skipped.
            int delta = e.getValue() - before.getOrDefault(id, 0);
            if (delta <= 0) {
                continue;
            }
            // The sample is rebuilt from the id and checked as edible again before it is
            // classified.
            ItemStack sample = FoodPool.fromId(id);
            if (!OutOfPoolDelivery.isEdible(sample)) {
                continue;
            }
            ItemStack withCount = sample.m_255036_(delta);
            // Pool membership is decided on the single sample, and the delta is carried in the
            // stack count.
            if (OutOfPoolDelivery.isInEffectivePool(maid, sample)) {
                inDeltas.add(withCount);
            } else {
                outDeltas.add(withCount);
            }
        }

        // Anger is applied at most once per close, even when several ids are blocked.
        boolean blockedOnce = false;
        ItemStack firstStowed = ItemStack.f_41583_;
        for (ItemStack stack : outDeltas) {
            if (OutOfPoolDelivery.shouldBlockStow(maid, stack)) {
                // The full delta is pulled back from the backpack, possibly across several slots,
                // and is handed to the player only when the player is a ServerPlayer.
                ItemStack taken = extractById(backpack, FoodPool.toId(stack), stack.m_41613_());
                if (!taken.m_41619_() && player instanceof ServerPlayer) {
                    ItemHandlerHelper.giveItemToPlayer(player, taken);
                }
                if (!blockedOnce) {
                    OutOfPoolDelivery.onBlockedAngry(maid);
                    blockedOnce = true;
                }
            } else if (firstStowed.m_41619_()) {
                firstStowed = stack;
            }
        }
        if (!firstStowed.m_41619_()) {
            // Only one after-stow call is made for all out-of-pool deliveries, using the first
            // delta that was stowed. The count is at least 1.
            OutOfPoolDelivery.afterSuccessfulStow(maid, firstStowed, Math.max(1, firstStowed.m_41613_()));
        }
        // Each in-pool id gets its own after-stow call with its full delta.
        for (ItemStack stack : inDeltas) {
            OutOfPoolDelivery.afterSuccessfulStow(maid, stack, stack.m_41613_());
        }
    }

    /**
     * Builds a map from id to total count over all slots; stacks that are not edible, or whose id
     * is empty, are left out.
     */
    private static Map<String, Integer> countEdible(IItemHandler inv) {
        Map<String, Integer> counts = new HashMap<>();
        for (int i = 0; i < inv.getSlots(); i++) {
            ItemStack stack = inv.getStackInSlot(i);
            if (!OutOfPoolDelivery.isEdible(stack)) {
                continue;
            }
            String id = FoodPool.toId(stack);
            if (id.isEmpty()) {
                continue;
            }
            counts.merge(id, stack.m_41613_(), Integer::sum);
        }
        return counts;
    }

    /**
     * 从背包按 item id 提取 amount 个（可跨槽）。
     */
    private static ItemStack extractById(IItemHandler inv, String id, int amount) {
        // Walks the slots in order and extracts up to the remaining amount from each matching
        // slot, merging everything into the first stack taken. For example, amount 5 over slots
        // holding 3 and 4 takes 3, then 2. If the backpack holds less, it returns less; if nothing
        // matches, it returns an empty stack.
        ItemStack collected = ItemStack.f_41583_;
        int remaining = amount;
        for (int i = 0; i < inv.getSlots() && remaining > 0; i++) {
            ItemStack stack = inv.getStackInSlot(i);
            if (!OutOfPoolDelivery.isEdible(stack) || !id.equals(FoodPool.toId(stack))) {
                continue;
            }
            ItemStack taken = inv.extractItem(i, remaining, false);
            if (taken.m_41619_()) {
                continue;
            }
            remaining -= taken.m_41613_();
            if (collected.m_41619_()) {
                collected = taken;
            } else {
                collected.m_41769_(taken.m_41613_());
            }
        }
        return collected;
    }
}
