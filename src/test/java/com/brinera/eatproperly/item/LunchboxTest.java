/*
 * Tests lunchboxes as the owner uses them: packing food from the off hand, opening the menu and
 * its client screen, packing by inventory clicks, and delivering to the maid by right-click.
 * Single and dual boxes are filled with their own insertFood through boxWith, which also puts the
 * box in the owner's main hand, so rightClickMaid delivers that box. maidCount counts an item in
 * her backpack and both hands, which is where deliveries can land. Delivery is checked against her
 * request, favour, out-of-pool anger and a bound box's reward tag.
 */
package com.brinera.eatproperly.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brinera.eatproperly.client.DualLunchboxScreen;
import com.brinera.eatproperly.client.LunchboxScreen;
import com.brinera.eatproperly.config.EatProperlyConfig;
import com.brinera.eatproperly.example.ExampleWorld;
import com.brinera.eatproperly.food.FoodRequestData;
import com.brinera.eatproperly.food.OutOfPoolAngerData;
import com.brinera.eatproperly.inventory.DualLunchboxContainer;
import com.brinera.eatproperly.inventory.LunchboxContainer;
import com.brinera.eatproperly.item.reward.DualLunchboxItem;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Lunchboxes as the owner uses them: packing, the menu, inventory clicks and delivery to her maid. */
class LunchboxTest {
    private ExampleWorld world;

    @BeforeEach
    void setUp() {
        world = ExampleWorld.create();
        // Connects the client to the owner so opening a menu also opens its screen, which the
        // screen asserts rely on.
        Minecraft.m_91087_().connect(world.owner);
    }

    /**
     * Returns the stack placed in the hand, so tests read the box's contents from the same stack
     * the handlers change.
     */
    private ItemStack hold(Item item) {
        ItemStack stack = new ItemStack(item);
        world.owner.m_21008_(InteractionHand.MAIN_HAND, stack);
        return stack;
    }

    private void use(ItemStack stack) {
        stack.m_41720_().m_7203_(world.level, world.owner, InteractionHand.MAIN_HAND);
    }

    private InteractionResult rightClickMaid() {
        return world.maid.m_6071_(world.owner, InteractionHand.MAIN_HAND);
    }

    private ItemStack boxWith(Item box, Item... foods) {
        ItemStack stack = hold(box);
        for (Item food : foods) {
            // A dual box stores two foods, so it needs its own insertFood; each call here adds one
            // food.
            if (box == ModItems.DUAL_LUNCHBOX.get()) {
                DualLunchboxItem.insertFood(stack, new ItemStack(food));
            } else {
                LunchboxItem.insertFood(stack, new ItemStack(food));
            }
        }
        return stack;
    }

    private int maidCount(Item item) {
        int n = 0;
        for (int i = 0; i < world.maid.getMaidInv().getSlots(); i++) {
            ItemStack s = world.maid.getMaidInv().getStackInSlot(i);
            if (s.m_150930_(item)) n += s.m_41613_();
        }
        for (InteractionHand hand : InteractionHand.values()) {
            if (world.maid.m_21120_(hand).m_150930_(item)) n += world.maid.m_21120_(hand).m_41613_();
        }
        return n;
    }

    @Test
    void useWithFoodInOffHandPacksOneThenUseOpensTheMenuOnBothSides() {
        ItemStack box = hold(ModItems.LUNCHBOX.get());
        world.owner.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Items.BREAD, 3));

        // One use packs one of the three bread: the off hand drops from 3 to 2.
        use(box);
        assertTrue(LunchboxItem.getStoredFood(box).m_150930_(Items.BREAD));
        assertEquals(2, world.owner.m_21206_().m_41613_());

        // A full box takes no more: the off-hand food stays and the menu opens instead.
        use(box);
        assertEquals(2, world.owner.m_21206_().m_41613_());
        assertInstanceOf(LunchboxContainer.class, world.owner.f_36096_);
        assertInstanceOf(LunchboxScreen.class, Minecraft.m_91087_().f_91080_);
    }

    /**
     * A book in the off hand is not food, so the use leaves it and the box stays empty.
     */
    @Test
    void nonFoodInOffHandIsNotPackedAndTheMenuMovesFoodIn() {
        ItemStack box = hold(ModItems.LUNCHBOX.get());
        world.owner.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Items.BOOK));
        world.owner.m_150109_().m_6836_(9, new ItemStack(Items.APPLE, 2));

        use(box);
        assertEquals(1, world.owner.m_21206_().m_41613_());
        assertTrue(LunchboxItem.getStoredFood(box).m_41619_());

        // Shift-click the apples (menu slot 1 is inventory slot 9) into the box's food slot.
        LunchboxContainer menu = (LunchboxContainer) world.owner.f_36096_;
        // The quick move packs one of the two apples, leaving 1 in inventory slot 9.
        menu.m_150399_(1, 0, ClickType.QUICK_MOVE, world.owner);
        assertTrue(LunchboxItem.getStoredFood(world.owner.m_21205_()).m_150930_(Items.APPLE));
        assertEquals(1, world.owner.m_150109_().m_8020_(9).m_41613_());
    }

    @Test
    void rightClickingFoodOntoTheLunchboxInTheInventoryPacksIt() {
        ItemStack box = new ItemStack(ModItems.LUNCHBOX.get());
        world.owner.m_150109_().m_6836_(9, box);
        var menu = world.owner.f_36095_;
        // The owner's inventory menu carries three bread, as if picked up with the cursor.
        menu.m_142503_(new ItemStack(Items.BREAD, 3));

        // Button 1 with PICKUP packs one carried bread into the box in slot 9, leaving 2 carried.
        menu.m_150399_(9, 1, ClickType.PICKUP, world.owner);

        assertTrue(LunchboxItem.getStoredFood(world.owner.m_150109_().m_8020_(9)).m_150930_(Items.BREAD));
        assertEquals(2, menu.m_142621_().m_41613_());
    }

    @Test
    void usedOnHerMaidItDeliversAndCompletesHerRequest() {
        // She asks for bread, the food the box holds.
        FoodRequestData.setRequest(world.maid, new ItemStack(Items.BREAD));
        int favour = world.maid.getFavorability();
        ItemStack box = boxWith(ModItems.LUNCHBOX.get(), Items.BREAD);

        assertEquals(InteractionResult.SUCCESS, rightClickMaid());

        assertTrue(LunchboxItem.getStoredFood(box).m_41619_());
        assertEquals(1, maidCount(Items.BREAD));
        assertFalse(FoodRequestData.hasRequest(world.maid));
        // A matching single delivery adds 192 favour and clears the request.
        assertEquals(favour + 192, world.maid.getFavorability());
        assertTrue(world.owner.m_36335_().m_41519_(ModItems.LUNCHBOX.get()));
    }

    @Test
    void outOfPoolFoodMakesHerAngryAndIsThenRefused() {
        int threshold = EatProperlyConfig.OUT_OF_POOL_ANGER_THRESHOLD.get();
        // Each of the first threshold deliveries is still accepted into her inventory but counts
        // towards anger.
        for (int i = 0; i < threshold; i++) {
            boxWith(ModItems.LUNCHBOX.get(), Items.ROTTEN_FLESH);
            rightClickMaid();
        }
        assertEquals(threshold, maidCount(Items.ROTTEN_FLESH));
        assertTrue(OutOfPoolAngerData.isAngry(world.maid, world.level.m_46467_()));

        ItemStack box = boxWith(ModItems.LUNCHBOX.get(), Items.ROTTEN_FLESH);
        // Once she is angry the click still returns SUCCESS but the box keeps the food and her
        // count does not rise.
        assertEquals(InteractionResult.SUCCESS, rightClickMaid());
        assertTrue(LunchboxItem.getStoredFood(box).m_150930_(Items.ROTTEN_FLESH));
        assertEquals(threshold, maidCount(Items.ROTTEN_FLESH));
    }

    @Test
    void boundLunchboxDeliversOnlyToTheMaidInItsRewardTag() {
        ItemStack box = boxWith(ModItems.BOUND_LUNCHBOX.get(), Items.BREAD);
        // A random UUID can only match the maid by chance, so the first click is refused with the
        // other-maid message and the box keeps its bread.
        CompoundTag reward = box.m_41698_("EatProperlyReward");
        reward.m_128362_("SourceMaidUuid", java.util.UUID.randomUUID());

        rightClickMaid();
        assertTrue(LunchboxItem.getStoredFood(box).m_150930_(Items.BREAD));
        assertEquals(0, maidCount(Items.BREAD));
        assertEquals("[action bar] This lunchbox is meant for another maid.",
                world.owner.receivedMessages.get(world.owner.receivedMessages.size() - 1));

        // With her own UUID in the tag the same box delivers.
        reward.m_128362_("SourceMaidUuid", world.maid.m_20148_());
        rightClickMaid();
        assertTrue(LunchboxItem.getStoredFood(box).m_41619_());
        assertEquals(1, maidCount(Items.BREAD));
    }

    @Test
    void dualLunchboxWithAQualifyingPairCompletesTheRequestFor384Favour() {
        FoodRequestData.setRequest(world.maid, new ItemStack(Items.BREAD));
        int favour = world.maid.getFavorability();
        ItemStack box = boxWith(ModItems.DUAL_LUNCHBOX.get(), Items.BREAD, Items.APPLE);

        assertEquals(InteractionResult.SUCCESS, rightClickMaid());

        assertTrue(DualLunchboxItem.getStoredFood(box, 0).m_41619_());
        assertTrue(DualLunchboxItem.getStoredFood(box, 1).m_41619_());
        assertEquals(1, maidCount(Items.BREAD));
        assertEquals(1, maidCount(Items.APPLE));
        assertFalse(FoodRequestData.hasRequest(world.maid));
        // Example: a qualifying pair gives 384, twice the 192 of a single box.
        assertEquals(favour + 384, world.maid.getFavorability());
    }

    @Test
    void dualLunchboxMovesNothingWhenHerHandsAndBackpackCannotTakeBoth() {
        // Every backpack slot is filled with 64 books and her main hand holds a book, so at most
        // her off hand has room.
        for (int i = 0; i < world.maid.getMaidInv().getSlots(); i++) {
            world.maid.getMaidInv().setStackInSlot(i, new ItemStack(Items.BOOK, 64));
        }
        world.maid.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.BOOK));
        ItemStack box = boxWith(ModItems.DUAL_LUNCHBOX.get(), Items.BREAD, Items.APPLE);

        rightClickMaid();

        // Delivery is all or nothing: both foods stay in the box even though her off hand could
        // take one, and she answers with a chat bubble.
        assertTrue(DualLunchboxItem.getStoredFood(box, 0).m_150930_(Items.BREAD));
        assertTrue(DualLunchboxItem.getStoredFood(box, 1).m_150930_(Items.APPLE));
        assertTrue(world.maid.m_21206_().m_41619_());
        assertFalse(world.maid.getChatBubbleManager().getChatBubbleDataCollection().isEmpty());
    }

    @Test
    void dualLunchboxPacksTwoFoodsThenOpensItsMenu() {
        ItemStack box = hold(ModItems.DUAL_LUNCHBOX.get());
        world.owner.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Items.BREAD, 3));

        // Three uses: the first two each pack one bread, 3 → 1, and the third, with the box full,
        // opens its menu and screen.
        use(box);
        use(box);
        use(box);

        assertTrue(DualLunchboxItem.isFull(box));
        assertEquals(1, world.owner.m_21206_().m_41613_());
        assertInstanceOf(DualLunchboxContainer.class, world.owner.f_36096_);
        assertInstanceOf(DualLunchboxScreen.class, Minecraft.m_91087_().f_91080_);
        // The box in the main hand is the same stack object after packing, not a replacement.
        assertSame(box, world.owner.m_21205_());
    }
}
