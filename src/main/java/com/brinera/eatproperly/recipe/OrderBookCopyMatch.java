/*
 * Decides whether a crafting grid holds a valid order book copy arrangement and, if so, which
 * stack to copy.
 */
package com.brinera.eatproperly.recipe;

import com.brinera.eatproperly.item.ModItems;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class OrderBookCopyMatch {

    private OrderBookCopyMatch() {
    }

    /**
     * Returns the order book stack itself, not a copy, when the non-empty slots are exactly one
     * order book and one Items.f_42517_ in any positions. A second order book, a second
     * Items.f_42517_, any other item, or a missing half gives null. For example, a book and an
     * order book with seven empty slots returns the order book, while two order books and a book
     * returns null.
     */
    public static ItemStack findTemplate(Container container) {
        ItemStack template = ItemStack.f_41583_;
        boolean foundBook = false;
        for (int slot = 0; slot < container.m_6643_(); slot++) {
            ItemStack stack = container.m_8020_(slot);
            if (stack.m_41619_()) {
                continue;
            }
            if (stack.m_150930_(ModItems.ORDER_BOOK.get())) {
                if (!template.m_41619_()) {
                    return null;
                }
                template = stack;
            } else if (stack.m_150930_(Items.f_42517_)) {
                if (foundBook) {
                    return null;
                }
                foundBook = true;
            } else {
                return null;
            }
        }
        return foundBook && !template.m_41619_() ? template : null;
    }
}
