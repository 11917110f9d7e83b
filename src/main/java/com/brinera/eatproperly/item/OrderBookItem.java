/*
 * Opens the order book's filter menu for the hand that used the book. On the server only, the
 * book's stored settings are read once into a snapshot. That one snapshot is given both to the
 * menu provider and to the open data sent to the client, together with the hand, so both sides
 * start from the same filter state.
 */
package com.brinera.eatproperly.item;

import com.brinera.eatproperly.food.OrderBookData;
import com.brinera.eatproperly.food.OrderBookSnapshot;
import com.brinera.eatproperly.inventory.OrderBookContainer;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

/**
 * Order book: use opens its filter screen for the hand that holds it.
 */
public class OrderBookItem extends Item {

    public OrderBookItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack book = player.m_21120_(hand);
        if (!level.m_5776_() && player instanceof ServerPlayer sp) {
            OrderBookSnapshot snapshot = OrderBookData.read(book);
            NetworkHooks.openScreen(sp, new OrderBookContainer.Provider(hand, snapshot),
                    buf -> OrderBookContainer.writeOpenData(buf, hand, snapshot));
        }
        // The same book stack is returned on both sides. The flag is true only on the client.
        return InteractionResultHolder.m_19092_(book, level.m_5776_());
    }
}
