// Stand-in for the maid mod's picnic basket item: a small food container kept in the stack's tag.
package com.github.tartaricacid.touhoulittlemaid.item;

import com.github.tartaricacid.touhoulittlemaid.inventory.container.other.PicnicBasketContainer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.network.NetworkHooks;

public class ItemPicnicBasket extends Item {
    private static final String CONTAINER_TAG = "PicnicBasketContainer";
    private static final int SIZE = 9;

    public ItemPicnicBasket(Item.Properties properties) {
        super(properties);
    }

    /** use: opens the basket's menu on the server. */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack basket = player.m_21120_(hand);
        if (!level.m_5776_() && hand == InteractionHand.MAIN_HAND && player instanceof ServerPlayer serverPlayer) {
            NetworkHooks.openScreen(serverPlayer, new MenuProvider() {
                @Override
                public Component m_5446_() {
                    return basket.m_41786_();
                }

                @Override
                public AbstractContainerMenu m_7208_(int id, Inventory inventory, Player p) {
                    return new PicnicBasketContainer(id, inventory, basket);
                }
            });
        }
        return InteractionResultHolder.m_19092_(basket, level.m_5776_());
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
