/*
 * A two-slot food container item whose contents live in the stack's tag under
 * DualLunchboxContainer. Every read rebuilds an ItemStackHandler from that tag, and every change
 * must be written back with setContainer. Food enters one item at a time: by right-click with food
 * in the off hand, by inventory slot clicks, or through insertFood. It leaves through extractFood
 * or through the all-or-nothing deliverAllTo overloads, aimed at a maid or a generic item handler.
 * A right-click that inserts nothing opens the container screen on the server.
 */
package com.brinera.eatproperly.item.reward;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.brinera.eatproperly.food.MaidFoodReceive;
import com.brinera.eatproperly.inventory.DualLunchboxContainer;
import com.brinera.eatproperly.item.LunchboxDeliveryPolicy;
import com.brinera.eatproperly.item.LunchboxInvInsert;
import com.brinera.eatproperly.item.LunchboxItem;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickAction;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.network.NetworkHooks;

public class DualLunchboxItem extends Item {

    /**
     * Tag key for the serialized handler, read by getContainer and written by setContainer.
     */
    public static final String TAG_CONTAINER = "DualLunchboxContainer";
    /**
     * Slot count used for the handler size, loops and payload lists; the tooltip reads slots 0 and
     * 1 directly.
     */
    public static final int SLOTS = 2;

    public DualLunchboxItem(Properties p) {
        super(p);
    }

    // ---- Container access ----

    public static ItemStackHandler getContainer(ItemStack stack) {
        // Each slot holds at most one item, and only stacks that LunchboxItem.isFood accepts, so
        // the box carries at most two food items.
        ItemStackHandler h = new ItemStackHandler(SLOTS) {
            @Override
            public boolean isItemValid(int slot, ItemStack s) {
                return LunchboxItem.isFood(s);
            }

            @Override
            public int getSlotLimit(int slot) {
                return 1;
            }
        };
        // A stack of any other item type, or one without the tag, yields an empty two-slot
        // handler.
        if (stack.m_41720_() instanceof DualLunchboxItem) {
            CompoundTag tag = stack.m_41783_();
            if (tag != null && tag.m_128441_(TAG_CONTAINER)) {
                h.deserializeNBT(tag.m_128469_(TAG_CONTAINER));
            }
        }
        return h;
    }

    public static void setContainer(ItemStack stack, ItemStackHandler handler) {
        // Non-lunchbox stacks are ignored, as in getContainer, so no tag is added to other items.
        if (!(stack.m_41720_() instanceof DualLunchboxItem)) {
            return;
        }
        stack.m_41784_().m_128365_(TAG_CONTAINER, handler.serializeNBT());
    }

    /**
     * Reads from a newly built handler, so changing the returned stack does not update the item's
     * tag.
     */
    public static ItemStack getStoredFood(ItemStack stack, int slot) {
        return getContainer(stack).getStackInSlot(slot);
    }

    public static boolean isFull(ItemStack stack) {
        ItemStackHandler h = getContainer(stack);
        for (int i = 0; i < SLOTS; i++) {
            if (h.getStackInSlot(i).m_41619_()) {
                return false;
            }
        }
        return true;
    }

    /** Insert as much of `food` as possible. Returns leftover (empty if fully accepted). */
    public static ItemStack insertFood(ItemStack stack, ItemStack food) {
        // Tries slot 0, then slot 1. Since each slot takes one item, 3 food into an empty box
        // fills both slots and returns a leftover of 1. The handler is saved even when nothing
        // fit.
        if (food.m_41619_()) {
            return ItemStack.f_41583_;
        }
        ItemStackHandler h = getContainer(stack);
        ItemStack cur = food;
        for (int i = 0; i < SLOTS && !cur.m_41619_(); i++) {
            cur = h.insertItem(i, cur, false);
        }
        setContainer(stack, h);
        return cur;
    }

    /** Try to stash a single food item (consumes 1 from `food`). Returns true iff the item was taken. */
    public static boolean tryInsertOne(ItemStack stack, ItemStack food) {
        if (food.m_41619_()) {
            return false;
        }
        if (!LunchboxItem.isFood(food)) {
            return false;
        }
        if (isFull(stack)) {
            return false;
        }
        // One item is split off the source before inserting, so the source shrinks by one; on
        // rejection the leftover count is added back.
        ItemStack one = food.m_41620_(1);
        ItemStack leftover = insertFood(stack, one);
        if (!leftover.m_41619_()) {
            // not accepted: give the item back to the source stack
            food.m_41769_(leftover.m_41613_());
            return false;
        }
        return true;
    }

    public static ItemStack extractFood(ItemStack stack) {
        ItemStackHandler h = getContainer(stack);
        // Scans from the last slot down, so food comes out in reverse order of filling, one item
        // per call.
        for (int i = SLOTS - 1; i >= 0; i--) {
            if (!h.getStackInSlot(i).m_41619_()) {
                ItemStack out = h.extractItem(i, 1, false);
                setContainer(stack, h);
                return out;
            }
        }
        return ItemStack.f_41583_;
    }

    /**
     * Copies every non-empty slot and asks canFullyReceiveAll first; if the whole payload would
     * not fit, it returns false with the box untouched. Otherwise each slot is received, extracted
     * and saved.
     */
    public static boolean deliverAllTo(ItemStack stack, EntityMaid maid) {
        ItemStackHandler h = getContainer(stack);
        List<ItemStack> payload = new ArrayList<>(SLOTS);
        for (int i = 0; i < SLOTS; i++) {
            ItemStack it = h.getStackInSlot(i);
            if (!it.m_41619_()) {
                payload.add(it.m_41777_());
            }
        }
        if (!MaidFoodReceive.canFullyReceiveAll(maid, payload)) {
            return false;
        }
        boolean anyMoved = false;
        for (int i = 0; i < SLOTS; i++) {
            ItemStack it = h.getStackInSlot(i);
            if (it.m_41619_()) {
                continue;
            }
            if (MaidFoodReceive.tryFullyReceive(maid, it)) {
                h.extractItem(i, it.m_41613_(), false);
                anyMoved = true;
            }
        }
        setContainer(stack, h);
        return anyMoved;
    }

    /** Try delivering into a generic IItemHandler. Returns true if any stored food was moved. */
    public static boolean deliverAllTo(ItemStack stack, IItemHandler inv) {
        ItemStackHandler h = getContainer(stack);
        List<ItemStack> payload = new ArrayList<>(SLOTS);
        for (int i = 0; i < SLOTS; i++) {
            ItemStack it = h.getStackInSlot(i);
            if (!it.m_41619_()) {
                payload.add(it.m_41777_());
            }
        }
        // Checked on copies up front, so a payload that would not all fit moves nothing.
        if (!LunchboxInvInsert.canFullyInsertAll(inv, payload)) {
            return false;
        }
        boolean anyMoved = false;
        for (int i = 0; i < SLOTS; i++) {
            ItemStack it = h.getStackInSlot(i);
            if (it.m_41619_()) {
                continue;
            }
            // A copy is inserted. The slot is cleared only when wasFullyInserted accepts the
            // original count against the leftover count.
            ItemStack leftover = ItemHandlerHelper.insertItemStacked(inv, it.m_41777_(), false);
            if (LunchboxDeliveryPolicy.wasFullyInserted(it.m_41613_(), leftover.m_41613_())) {
                h.extractItem(i, it.m_41613_(), false);
                anyMoved = true;
            }
        }
        setContainer(stack, h);
        return anyMoved;
    }

    /**
     * An empty box is never too full. Otherwise the result is true when the maid cannot receive
     * all stored food; CareItemEvents uses it to decide whether to show the full-hands bubble.
     */
    public static boolean isMaidInvTooFullFor(ItemStack stack, EntityMaid maid) {
        ItemStackHandler h = getContainer(stack);
        List<ItemStack> payload = new ArrayList<>(SLOTS);
        for (int i = 0; i < SLOTS; i++) {
            ItemStack it = h.getStackInSlot(i);
            if (!it.m_41619_()) {
                payload.add(it.m_41777_());
            }
        }
        return !payload.isEmpty() && !MaidFoodReceive.canFullyReceiveAll(maid, payload);
    }

    /**
     * The same test against a generic handler, using LunchboxInvInsert.
     */
    public static boolean isMaidInvTooFullFor(ItemStack stack, IItemHandler inv) {
        ItemStackHandler h = getContainer(stack);
        List<ItemStack> payload = new ArrayList<>(SLOTS);
        for (int i = 0; i < SLOTS; i++) {
            ItemStack it = h.getStackInSlot(i);
            if (!it.m_41619_()) {
                payload.add(it.m_41777_());
            }
        }
        return !payload.isEmpty() && !LunchboxInvInsert.canFullyInsertAll(inv, payload);
    }

    // ---- Right-click interaction ----

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(
            Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Only the main hand acts; off-hand use passes.
        if (hand != InteractionHand.MAIN_HAND) {
            return InteractionResultHolder.m_19098_(stack);
        }
        ItemStack off = player.m_21206_();
        // With room in the box and food in the off hand, one item moves from the off hand and no
        // screen opens.
        if (!isFull(stack) && LunchboxItem.isFood(off) && tryInsertOne(stack, off)) {
            return InteractionResultHolder.m_19092_(stack, level.m_5776_());
        }
        // Only the server opens the screen; the client returns the same result without opening
        // anything.
        if (!level.m_5776_() && player instanceof ServerPlayer sp) {
            openGui(sp, stack);
        }
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }

    public static void openGui(ServerPlayer player, ItemStack dualLunchbox) {
        // The extra-data callback puts a copy of the lunchbox stack into the buffer sent with the
        // screen.
        NetworkHooks.openScreen(
                player, new DualLunchboxContainer.Provider(dualLunchbox),
                buf -> buf.m_130055_(dualLunchbox.m_41777_()));
    }

    /**
     * Stack-based insert: right-click with a food stack onto the Dual lunchbox in inventory.
     * Consumes 1 from the source stack.
     */
    @Override
    public boolean m_142305_(
            ItemStack dual,
            ItemStack other,
            Slot slot,
            ClickAction action,
            Player player,
            SlotAccess access) {
        // Only secondary clicks act; any other click keeps the default handling.
        if (action != ClickAction.SECONDARY) {
            return false;
        }
        if (other.m_41619_() || !LunchboxItem.isFood(other)) {
            return false;
        }
        if (isFull(dual)) {
            return false;
        }
        // The returned leftover is not used: the isFull check guarantees an empty slot that
        // accepts this single food item.
        ItemStack one = other.m_41620_(1);
        insertFood(dual, one);
        return true;
    }

    /**
     * Right-clicking a slot with the Dual lunchbox: while not full, takes one food from the slot into the box;
     * when full and the slot is empty, puts one stored food into the slot.
     */
    @Override
    public boolean m_142207_(
            ItemStack dual,
            Slot slot,
            ClickAction action,
            Player player) {
        // Acts only on secondary clicks into slots the player may pick up from.
        if (action != ClickAction.SECONDARY || !slot.m_150651_(player)) {
            return false;
        }
        ItemStack inSlot = slot.m_7993_();
        if (!isFull(dual)) {
            // With room in the box, only a food item can be taken, one at a time; a slot emptied
            // this way is set to the empty stack explicitly.
            if (!LunchboxItem.isFood(inSlot)) return false;
            ItemStack one = inSlot.m_41620_(1);
            insertFood(dual, one);
            if (inSlot.m_41619_()) {
                slot.m_269060_(ItemStack.f_41583_);
            }
            return true;
        }
        if (!inSlot.m_41619_()) {
            return false; // full, and the target slot is occupied
        }
        // Full box and empty slot: the food from the highest filled slot is placed into the slot.
        ItemStack food = extractFood(dual);
        if (food.m_41619_()) return false;
        slot.m_269060_(food);
        return true;
    }

    @Override
    public void m_7373_(
            ItemStack stack,
            @Nullable Level level,
            List<Component> tooltip,
            TooltipFlag flag) {
        // Shows the source-maid lore line, then the contents. Two empty slots give a single empty
        // line; otherwise both slot names appear, with a placeholder for an empty one. A closing
        // hint line follows.
        CompoundTag nbt = stack.m_41737_("EatProperlyReward");
        String name = nbt != null ? nbt.m_128461_("SourceMaidName") : "";
        tooltip.add(
                Component.m_237110_(
                                RewardTooltipText.loreKey(m_5524_(), 0), RewardTooltipText.displaySourceName(name))
                        .m_130940_(ChatFormatting.GRAY));

        ItemStack a = DualLunchboxItem.getStoredFood(stack, 0);
        ItemStack b = DualLunchboxItem.getStoredFood(stack, 1);
        if (a.m_41619_() && b.m_41619_()) {
            tooltip.add(Component.m_237115_("tooltip.touhou_maid_eat_properly.dual_lunchbox.empty"));
        } else {
            Component na = a.m_41619_()
                    ? Component.m_237115_("tooltip.touhou_maid_eat_properly.dual_lunchbox.slot_empty")
                    : a.m_41786_();
            Component nb = b.m_41619_()
                    ? Component.m_237115_("tooltip.touhou_maid_eat_properly.dual_lunchbox.slot_empty")
                    : b.m_41786_();
            tooltip.add(
                    Component.m_237110_(
                            "tooltip.touhou_maid_eat_properly.dual_lunchbox.contains", na, nb));
        }
        tooltip.add(Component.m_237115_("tooltip.touhou_maid_eat_properly.dual_lunchbox.hint"));
    }
}
