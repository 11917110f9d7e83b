/*
 * Reads and writes an order book's filter, which is a mode plus a list of item ids, in the
 * "OrderBook" compound of an item stack. It also collects snapshots of every order book in a
 * maid's bauble slots. read and write round-trip through OrderBookSnapshot, and stored ids keep
 * their order while duplicates collapse. findEquipped is the single-book shortcut built on
 * findAllEquipped.
 */
package com.brinera.eatproperly.food;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.inventory.handler.BaubleItemHandler;
import com.brinera.eatproperly.item.ModItems;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;

public final class OrderBookData {
    private static final String ROOT_TAG = "OrderBook";
    private static final String MODE_TAG = "Mode";
    private static final String IDS_TAG = "Ids";

    private OrderBookData() {
    }

    public static OrderBookSnapshot read(ItemStack stack) {
        CompoundTag root = stack.m_41737_(ROOT_TAG);
        if (root == null) {
            // A stack with no OrderBook compound behaves as an empty blacklist, which allows every
            // id.
            return OrderBookSnapshot.EMPTY_BLACKLIST;
        }
        // A missing or unrecognized mode string falls back to BLACKLIST.
        OrderBookFilterMode mode = OrderBookFilterMode.fromName(
                root.m_128461_(MODE_TAG),
                OrderBookFilterMode.BLACKLIST);
        // LinkedHashSet keeps the stored order and drops repeated ids.
        Set<String> ids = new LinkedHashSet<>();
        // 8 = 字符串标签
        ListTag list = root.m_128437_(IDS_TAG, Tag.TAG_STRING);
        for (int i = 0; i < list.size(); i++) {
            ids.add(list.m_128778_(i));
        }
        return new OrderBookSnapshot(mode, ids);
    }

    public static void write(ItemStack stack, OrderBookSnapshot snapshot) {
        CompoundTag root = stack.m_41698_(ROOT_TAG);
        // Mode is stored by enum name, which fromName reads back case-insensitively.
        root.m_128359_(MODE_TAG, snapshot.mode().name());
        // The id list is rebuilt from scratch, so write replaces the stored ids instead of merging
        // them.
        ListTag list = new ListTag();
        for (String id : snapshot.listedIds()) {
            list.add(StringTag.m_129297_(id));
        }
        root.m_128365_(IDS_TAG, list);
    }

    public static ItemStack copyStack(ItemStack source) {
        // The result is always a fresh single order-book stack that carries a copy of the source's
        // whole tag, even if the source is some other item.
        ItemStack copy = new ItemStack(ModItems.ORDER_BOOK.get());
        CompoundTag tag = source.m_41783_();
        if (tag != null) {
            copy.m_41751_(tag.m_6426_());
        }
        return copy;
    }

    /** 饰品栏内全部点餐台的快照。 */
    public static List<OrderBookSnapshot> findAllEquipped(EntityMaid maid) {
        List<OrderBookSnapshot> books = new ArrayList<>();
        BaubleItemHandler baubles = maid.getMaidBauble();
        // Slots are scanned in order and only order-book stacks are read, so the list order
        // follows the slot order.
        for (int slot = 0; slot < baubles.getSlots(); slot++) {
            ItemStack stack = baubles.getStackInSlot(slot);
            if (stack.m_150930_(ModItems.ORDER_BOOK.get())) {
                books.add(read(stack));
            }
        }
        return books;
    }

    /**
     * Returns the first book in slot order and ignores any others; to apply every equipped book,
     * pass findAllEquipped to OrderBookIntersection.
     */
    public static Optional<OrderBookSnapshot> findEquipped(EntityMaid maid) {
        List<OrderBookSnapshot> books = findAllEquipped(maid);
        return books.isEmpty() ? Optional.empty() : Optional.of(books.get(0));
    }
}
