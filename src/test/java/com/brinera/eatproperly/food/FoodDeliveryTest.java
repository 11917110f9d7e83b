/*
 * Checks how a maid's pending food request is completed. Each test starts with a fresh world and a
 * forced request, and keeps the wanted stack. It then delivers that food by hand, by quick-moving
 * it into her inventory screen, or from a picnic basket, and checks the request, the favour gained
 * and the thanks speech. Thanks are matched both as a bubble, through FoodRequestTest.said, and as
 * a chat line. The last test covers attempts that must leave the request open.
 */
package com.brinera.eatproperly.food;

import static com.brinera.eatproperly.config.EatProperlyConfig.THANKS_SPEECH;
import static com.brinera.eatproperly.food.FoodRequestTest.said;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brinera.eatproperly.example.ExampleWorld;
import com.brinera.eatproperly.favorability.FavorabilityExtension;
import com.github.tartaricacid.touhoulittlemaid.api.event.InteractMaidEvent;
import com.github.tartaricacid.touhoulittlemaid.entity.ai.brain.MaidSchedule;
import com.github.tartaricacid.touhoulittlemaid.inventory.container.maid.MaidMainContainer;
import com.github.tartaricacid.touhoulittlemaid.item.ItemPicnicBasket;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Handing the maid the food she asked for, by hand, through her screen or from a picnic basket. */
class FoodDeliveryTest {
    private ExampleWorld world;
    /**
     * The item the forced request asked for. Every delivery and every thanks match is built from
     * it.
     */
    private ItemStack wanted;

    @BeforeEach
    void setUp() {
        world = ExampleWorld.create();
        FoodRequestHandler.forceNewRequest(world.maid);
        wanted = FoodRequestData.getRequestStack(world.maid);
    }

    private long thanksInChat() {
        // A chat line counts when it ends with any configured thanks phrase after {food} is
        // replaced by the wanted item's display name.
        return world.owner.receivedMessages.stream().filter(m -> m.startsWith("[chat] <")
                && THANKS_SPEECH.get().stream().anyMatch(t -> m.endsWith(t.replace("{food}", wanted.m_41786_().getString()))))
                .count();
    }

    private ItemStack basketWith(ItemStack food) {
        ItemStack basket = new ItemStack(new ItemPicnicBasket(new Item.Properties()));
        ItemPicnicBasket.getContainer(basket).setStackInSlot(0, food);
        return basket;
    }

    @Test
    void byHandCompletesGainsFavourAndThanksInBubbleAndChat() {
        // Three of the wanted item are handed over, but only one is taken, leaving two.
        world.owner.m_21008_(InteractionHand.MAIN_HAND, wanted.m_255036_(3));
        world.maid.m_6071_(world.owner, InteractionHand.MAIN_HAND);
        assertFalse(FoodRequestData.hasRequest(world.maid));
        assertEquals(2, world.owner.m_21205_().m_41613_());
        // Favour is 0 before delivery in a fresh world, as the last test shows, so one delivery is
        // worth 192 points here.
        assertEquals(192, world.maid.getFavorability());
        assertTrue(said(world.maid, THANKS_SPEECH.get(), wanted));
        assertEquals(1, thanksInChat());
    }

    @Test
    void favourGainStopsAtTheCap() {
        int max = FavorabilityExtension.getMaxPoint();
        // Starting 10 below the maximum, the gain stops at the maximum instead of going past it.
        world.maid.setFavorability(max - 10);
        world.owner.m_21008_(InteractionHand.MAIN_HAND, wanted.m_41777_());
        world.maid.m_6071_(world.owner, InteractionHand.MAIN_HAND);
        assertEquals(max, world.maid.getFavorability());
    }

    @Test
    void thanksOutsideHerChatWindowIsQueuedAndSentLater() {
        // On the night schedule the thanks bubble appears at once, but the chat message waits for
        // her chat window.
        world.maid.setSchedule(MaidSchedule.NIGHT);
        world.owner.m_21008_(InteractionHand.MAIN_HAND, wanted.m_41777_());
        world.maid.m_6071_(world.owner, InteractionHand.MAIN_HAND);
        assertTrue(said(world.maid, THANKS_SPEECH.get(), wanted));
        world.tick(40);
        assertEquals(0, thanksInChat());
        // Last tick of the night window, on the tick of her next 20-tick check.
        int n = 20 - world.maid.f_19797_ % 20;
        world.level.m_8615_(23999 - n);
        world.tick(n);
        assertEquals(1, thanksInChat());
    }

    @Test
    void puttingItIntoHerInventoryScreenCompletesOnClose() {
        world.owner.m_150109_().m_6836_(0, wanted.m_41777_());
        world.maid.openMaidGui(world.owner, 0);
        MaidMainContainer menu = (MaidMainContainer) world.owner.f_36096_;
        // Quick-moving menu slot 27 moves the food across, yet the request stays open until the
        // screen is closed.
        menu.m_150399_(27, 0, ClickType.QUICK_MOVE, world.owner);
        assertTrue(FoodRequestData.hasRequest(world.maid));
        world.owner.m_6915_();
        assertFalse(FoodRequestData.hasRequest(world.maid));
        assertEquals(1, thanksInChat());
    }

    @Test
    void closingAPicnicBasketWithTheFoodNearbyCompletes() {
        world.owner.m_21008_(InteractionHand.MAIN_HAND, basketWith(wanted.m_41777_()));
        // Using the basket opens its screen. Closing it with the wanted food inside completes the
        // request, and the maid thanks the owner.
        world.owner.m_21205_().m_41720_().m_7203_(world.level, world.owner, InteractionHand.MAIN_HAND);
        world.owner.m_6915_();
        assertFalse(FoodRequestData.hasRequest(world.maid));
        assertTrue(said(world.maid, THANKS_SPEECH.get(), wanted));
    }

    @Test
    void strangerEmptyHandAndBasketWithoutTheFoodLeaveTheRequest() {
        ServerPlayer stranger = new ServerPlayer(world.server, world.level, "Stranger");
        stranger.m_7678_(1.5, 64, 0.5, 0, 0);
        stranger.m_21008_(InteractionHand.MAIN_HAND, wanted.m_41777_());
        // The stranger's interaction is not cancelled and takes nothing from the hand, so a player
        // other than the owner cannot deliver.
        assertFalse(MinecraftForge.EVENT_BUS.post(new InteractMaidEvent(stranger, world.maid, stranger.m_21205_())));
        assertEquals(1, stranger.m_21205_().m_41613_());

        // The owner interacts with an empty hand, which delivers nothing.
        world.maid.m_6071_(world.owner, InteractionHand.MAIN_HAND);

        // Picks a food other than the wanted one: apple if bread is wanted, otherwise bread.
        String otherId = FoodPool.toId(wanted).equals("minecraft:bread") ? "minecraft:apple" : "minecraft:bread";
        world.owner.m_21008_(InteractionHand.MAIN_HAND, basketWith(FoodPool.fromId(otherId)));
        world.owner.m_21205_().m_41720_().m_7203_(world.level, world.owner, InteractionHand.MAIN_HAND);
        world.owner.m_6915_();

        assertTrue(FoodRequestData.hasRequest(world.maid));
        assertEquals(0, world.maid.getFavorability());
    }
}
