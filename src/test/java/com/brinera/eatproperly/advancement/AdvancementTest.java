/*
 * Each test builds a fresh example world and drives the owner and her maid with commands,
 * right-clicks and favour changes. It then reads advancement progress back from the owner.
 * setLevel sets favour by level, adding or removing the difference in points. give puts a stack in
 * the owner's main hand and right-clicks the maid with it. The tests cover request and lunchbox
 * milestones at one and at a hundred, every favour level passed, the two-maid favour advancement
 * and what a respawned owner keeps.
 */
package com.brinera.eatproperly.advancement;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brinera.eatproperly.example.ExampleWorld;
import com.brinera.eatproperly.favorability.FavorabilityExtension;
import com.brinera.eatproperly.food.FoodRequestData;
import com.brinera.eatproperly.item.LunchboxItem;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.advancements.Advancement;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The mod's advancements, granted by code on requests, lunchbox deliveries and rising favour. */
class AdvancementTest {
    private ExampleWorld world;

    @BeforeEach
    void setUp() {
        world = ExampleWorld.create();
    }

    /**
     * Looks the advancement up by id on the server and fails the test if it does not exist. It
     * then returns the owner's progress flag for that advancement.
     */
    private boolean done(String path) {
        Advancement advancement = world.server.m_129889_().m_136041_(EatProperlyAdvancements.id(path));
        assertNotNull(advancement, path);
        return world.owner.m_8960_().m_135996_(advancement).m_8193_();
    }

    /**
     * Moves the maid to the point total that FavorabilityExtension gives for that level. Going
     * back down, for example from 70 to 60, gives a negative change, so its absolute value is
     * passed to reduce.
     */
    private static void setLevel(EntityMaid maid, int level) {
        int change = FavorabilityExtension.getPointByLevel(level) - maid.getFavorability();
        if (change >= 0) {
            maid.getFavorabilityManager().add(change);
        } else {
            maid.getFavorabilityManager().reduce(-change);
        }
    }

    /** The owner right-clicks her maid with the stack in her main hand. */
    private void give(ItemStack stack) {
        world.owner.m_21008_(InteractionHand.MAIN_HAND, stack);
        world.maid.m_6071_(world.owner, InteractionHand.MAIN_HAND);
    }

    @Test
    void completedRequestsGrantRootFirstRequestAndAtTheHundredthRequest100() {
        List<Component> replies = new ArrayList<>();
        // Each round asks for a request by command and answers it with a new stack of the
        // requested item. The hundredth completion is therefore the one that must grant
        // request_100.
        for (int i = 1; i <= 100; i++) {
            assertFalse(done("request_100"), "before request " + i);
            world.server.m_129892_().performCommand(new CommandSourceStack(world.owner, 2, replies::add), "ep request now");
            give(new ItemStack(FoodRequestData.getRequestStack(world.maid).m_41720_()));
            assertFalse(FoodRequestData.hasRequest(world.maid), "request " + i + " completed");
            // Her backpack would fill up with a hundred foods (some stack to one), so it is emptied.
            for (int slot = 0; slot < world.maid.getMaidInv().getSlots(); slot++) {
                world.maid.getMaidInv().setStackInSlot(slot, ItemStack.f_41583_);
            }
            if (i == 1) {
                assertTrue(done("root"));
                assertTrue(done("first_request"));
            }
        }
        assertTrue(done("request_100"));
        assertTrue(world.owner.receivedMessages.contains("[chat] Owner has made the advancement [Personal Chef]"),
                world.owner.receivedMessages.toString());
    }

    @Test
    void lunchboxDeliveriesGrantFirstDeliveryAndAtTheHundredthLunchbox100() {
        for (int i = 1; i <= 100; i++) {
            assertFalse(done("lunchbox_100"), "before delivery " + i);
            // Each round uses a new lunchbox holding one bread. Its stored food must be empty
            // after give, which shows the maid took it.
            ItemStack lunchbox = new ItemStack(ForgeRegistries.ITEMS.getValue(EatProperlyAdvancements.id("lunchbox")));
            LunchboxItem.insertFood(lunchbox, new ItemStack(Items.BREAD));
            give(lunchbox);
            assertTrue(LunchboxItem.getStoredFood(lunchbox).m_41619_(), "delivery " + i);
            if (i == 1) {
                assertTrue(done("root"));
                assertTrue(done("first_lunchbox_delivery"));
                // A lunchbox delivery does not count as a request, so first_request stays
                // ungranted.
                assertFalse(done("first_request"));
            }
        }
        assertTrue(done("lunchbox_100"));
    }

    @Test
    void risingFavourGrantsEveryLevelPassedAndNoneAbove() {
        // Favour level 4 is still below anything that grants an advancement, not even root.
        setLevel(world.maid, 4);
        assertFalse(done("root"));

        setLevel(world.maid, 25);
        assertTrue(done("root"));
        // A single jump from 4 to 25 must grant every listed level passed on the way, not only the
        // highest one.
        for (int level : EatProperlyAdvancements.FAVOR_LEVELS) {
            assertEquals(level <= 25, done("favor_level_" + level), "favor_level_" + level);
        }
        assertTrue(world.owner.receivedMessages.contains("[chat] Owner has made the advancement [Favour Level 20]"),
                world.owner.receivedMessages.toString());

        // The test expects every level in FAVOR_LEVELS to be granted at 100, so that list may hold
        // no level above 100.
        setLevel(world.maid, 100);
        for (int level : EatProperlyAdvancements.FAVOR_LEVELS) {
            assertTrue(done("favor_level_" + level), "favor_level_" + level);
        }
    }

    @Test
    void allMyWingsNeedsTwoOfHerMaidsAtSeventyAtOnce() {
        // A second maid tamed by the same owner, placed on the other side of her.
        EntityMaid second = new EntityMaid(world.level);
        second.m_7678_(-0.5, 64, 1.5, 0, 0);
        second.m_21828_(world.owner);
        world.level.m_7967_(second);

        setLevel(world.maid, 70);
        assertTrue(done("favor_level_70"));
        // She drops back below 70, so she no longer counts.
        setLevel(world.maid, 60);
        setLevel(second, 75);
        // Right now only the second maid is at 70 or above. Two maids reaching it at different
        // times is not enough; they must be there at once.
        assertFalse(done("all_my_wings"));

        setLevel(world.maid, 70);
        // Back at 70, with the second maid still at 75, both count together and the advancement is
        // granted.
        assertTrue(done("all_my_wings"));
    }

    @Test
    void requestCountAndHighFavourMaidsStayWithTheOwnerAfterRespawn() {
        world.server.m_129892_().performCommand(new CommandSourceStack(world.owner, 2, reply -> {}), "ep request now");
        give(new ItemStack(FoodRequestData.getRequestStack(world.maid).m_41720_()));
        setLevel(world.maid, 70);

        // A new player object with the same name is filled from the old one through m_9015_, as on
        // respawn.
        ServerPlayer respawned = new ServerPlayer(world.server, world.level, "Owner");
        respawned.m_9015_(world.owner, false);
        // One request was completed before the copy, so the count must have carried over as 1.
        assertEquals(1, EatProperlyAdvancements.getRequestCount(respawned));
        // The earlier maid at 70 carried over, so one more maid at 70 completes all_my_wings for
        // the new player object.
        EatProperlyAdvancements.onMaidFavorForWings(respawned, UUID.randomUUID(), 70);
        Advancement wings = world.server.m_129889_().m_136041_(EatProperlyAdvancements.ALL_MY_WINGS);
        assertTrue(respawned.m_8960_().m_135996_(wings).m_8193_());
    }
}
