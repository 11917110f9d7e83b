// Stand-in for the maid mod's picnic basket item: a small food container kept in the stack's tag.
package com.github.tartaricacid.touhoulittlemaid.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.ItemStackHandler;

public class ItemPicnicBasket extends Item {
    private static final String CONTAINER_TAG = "PicnicBasketContainer";
    private static final int SIZE = 9;

    public ItemPicnicBasket(Item.Properties properties) {
        super(properties);
    }

    /** The basket's contents; changes made through the handler are written back to the stack. */
    public static ItemStackHandler getContainer(ItemStack stack) {
        ItemStackHandler handler = new ItemStackHandler(SIZE) {
            @Override
            protected void onContentsChanged(int slot) {
                stack.m_41784_().m_128365_(CONTAINER_TAG, serializeNBT());
            }
        };
        if (stack.m_41783_() != null && stack.m_41783_().m_128441_(CONTAINER_TAG)) {
            handler.deserializeNBT(stack.m_41783_().m_128469_(CONTAINER_TAG));
        }
        return handler;
    }
}
