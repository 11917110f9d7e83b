/*
 * Checks whether a list of stacks would all fit into an item handler by inserting copies into a
 * copied handler, so the destination itself is not changed.
 */
package com.brinera.eatproperly.item;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.items.ItemStackHandler;

public final class LunchboxInvInsert {
    private LunchboxInvInsert() {}

    public static boolean canFullyInsertAll(IItemHandler dest, List<ItemStack> stacks) {
        // Null or empty input gives false, and so does a list whose stacks are all empty.
        if (dest == null || stacks == null || stacks.isEmpty()) return false;
        ItemStackHandler sim = copyHandler(dest);
        boolean any = false;
        for (ItemStack s : stacks) {
            if (s == null || s.m_41619_()) continue;
            any = true;
            // All the stacks go into the same copy, so space taken by earlier stacks counts
            // against later ones.
            ItemStack left = ItemHandlerHelper.insertItemStacked(sim, s.m_41777_(), false);
            if (!left.m_41619_()) return false;
        }
        return any;
    }

    public static ItemStackHandler copyHandler(IItemHandler src) {
        ItemStackHandler copy = new ItemStackHandler(src.getSlots());
        for (int i = 0; i < src.getSlots(); i++) {
            copy.setStackInSlot(i, src.getStackInSlot(i).m_41777_());
        }
        return copy;
    }
}
