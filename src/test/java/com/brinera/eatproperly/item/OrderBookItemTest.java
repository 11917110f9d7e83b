package com.brinera.eatproperly.item;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.brinera.eatproperly.client.OrderBookScreen;
import com.brinera.eatproperly.example.ExampleWorld;
import com.brinera.eatproperly.inventory.OrderBookContainer;

import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/** The order book item as the owner uses it. */
class OrderBookItemTest {

    @Test
    void usingTheOrderBookOpensItsMenuAndScreen() {
        ExampleWorld world = ExampleWorld.create();
        Minecraft.m_91087_().connect(world.owner);
        world.owner.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.ORDER_BOOK.get()));

        ModItems.ORDER_BOOK.get().m_7203_(world.level, world.owner, InteractionHand.MAIN_HAND);

        assertInstanceOf(OrderBookContainer.class, world.owner.f_36096_);
        assertInstanceOf(OrderBookScreen.class, Minecraft.m_91087_().f_91080_);
    }
}
