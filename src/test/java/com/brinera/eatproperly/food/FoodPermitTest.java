/*
 * Tests the food permit end to end in a fresh ExampleWorld per test, driving the real use handlers
 * and ticking the level rather than calling the permit logic directly. setUp puts the permit in
 * the owner's main hand, so useOn always uses that permit until a test changes the hand. Marks are
 * checked through FoodPermitData.read on the owner's stack. The maid's fetching is checked by
 * copying those marks into her bauble slot 0 and ticking until a fetch or picnic refill is
 * recorded. The raid test checks that marked containers are skipped by snack raids.
 */
package com.brinera.eatproperly.food;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brinera.eatproperly.config.EatProperlyConfig;
import com.brinera.eatproperly.example.ExampleWorld;
import com.brinera.eatproperly.item.ModItems;
import com.brinera.eatproperly.satiety.SatietyData;
import com.brinera.eatproperly.snackraid.SnackRaidData;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The food permit: the owner marks containers with it, a maid wearing it fetches food from them. */
class FoodPermitTest {
    /**
     * Rebuilt before every test, so chests, messages and the maid's data never leak between tests.
     */
    private ExampleWorld world;
    /**
     * The exact stack placed in the owner's hand, so FoodPermitData.read(permit) sees the marks
     * the use handler writes.
     */
    private ItemStack permit;

    @BeforeEach
    void setUp() {
        world = ExampleWorld.create();
        permit = new ItemStack((Item) ModItems.FOOD_PERMIT.get());
        world.owner.m_21008_(InteractionHand.MAIN_HAND, permit);
    }

    /**
     * Runs after every test, even a failing one, so the cooldown and scan-interval overrides set
     * below do not reach later tests.
     */
    @AfterEach
    void restore() {
        EatProperlyConfig.FOOD_PERMIT_COOLDOWN_TICKS.set(null);
        EatProperlyConfig.SNACK_RAID_SCAN_INTERVAL_TICKS.set(null);
    }

    /** The owner right-clicks the block with what she holds in her main hand. */
    private InteractionResult useOn(BlockPos pos) {
        // Hits the top face at the block's centre, and the hand passed is the same hand whose
        // stack is passed, so a hand change by a test changes what is used.
        return world.owner.f_8941_.m_7179_(world.owner, world.level, world.owner.m_21205_(), InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false));
    }

    private String lastMessage() {
        // Throws if the owner has received no message yet; callers only read it after a use that
        // is expected to send one.
        return world.owner.receivedMessages.get(world.owner.receivedMessages.size() - 1);
    }

    /**
     * The cast only holds if the block set at pos gives a chest block entity; content goes into
     * slot 0 and the chest is returned so tests can read its stock later.
     */
    private ChestBlockEntity chestAt(BlockPos pos, ItemStack content) {
        world.level.m_46597_(pos, Blocks.f_50087_.m_49966_());
        ChestBlockEntity chest = (ChestBlockEntity) world.level.m_7702_(pos);
        chest.m_6836_(0, content);
        return chest;
    }

    @Test
    void usingThePermitMarksAndUnmarksAContainerWithoutOpeningItAndSneakUseClears() {
        // The first use on an unmarked container marks it and consumes the click, so the chest's
        // own menu must not open.
        assertEquals(InteractionResult.CONSUME, useOn(ExampleWorld.CHEST_POS));
        assertSame(world.owner.f_36095_, world.owner.f_36096_, "the chest did not open");
        assertEquals("[action bar] Container marked for the food permit", lastMessage());
        assertEquals(List.of(FoodPermitData.of(world.level, ExampleWorld.CHEST_POS)), FoodPermitData.read(permit));

        // Using the permit on an already marked container removes that mark instead of adding a
        // duplicate.
        useOn(ExampleWorld.CHEST_POS);
        assertEquals("[action bar] Container unmarked", lastMessage());
        assertTrue(FoodPermitData.read(permit).isEmpty());

        // The chest is marked again first, so the sneaking use below has a mark to clear.
        useOn(ExampleWorld.CHEST_POS);
        world.owner.m_20260_(true);
        world.owner.f_8941_.m_6261_(world.owner, world.level, permit, InteractionHand.MAIN_HAND);
        assertEquals("[action bar] All food permit marks cleared", lastMessage());
        assertTrue(FoodPermitData.read(permit).isEmpty());

        // With an empty hand the same click opens the chest.
        world.owner.m_20260_(false);
        // Proves the earlier clicks were held back by the permit and not by the chest itself.
        world.owner.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        useOn(ExampleWorld.CHEST_POS);
        assertTrue(world.owner.f_36096_ instanceof ChestMenu);
    }

    @Test
    void aNinthMarkIsRefusedAndANonContainerIsNotMarkable() {
        // Nine chests two blocks apart on one row: x runs -8, -6, … , 8, and each is marked in
        // turn.
        for (int i = 0; i < 9; i++) {
            BlockPos pos = new BlockPos(-8 + 2 * i, 64, -4);
            chestAt(pos, ItemStack.f_41583_);
            useOn(pos);
        }
        // The ninth use, on the chest at x = 8, is refused, and the list stays at eight.
        assertEquals("[action bar] The food permit is full (8 containers at most)", lastMessage());
        assertEquals(8, FoodPermitData.read(permit).size());
        assertFalse(FoodPermitData.read(permit).contains(FoodPermitData.of(world.level, new BlockPos(8, 64, -4))));

        // Counting messages before the click shows a non-container click sends nothing, not even a
        // refusal.
        int shown = world.owner.receivedMessages.size();
        assertEquals(InteractionResult.PASS, useOn(new BlockPos(0, 63, 0)));
        assertEquals(8, FoodPermitData.read(permit).size());
        assertEquals(shown, world.owner.receivedMessages.size());
    }

    @Test
    void marksOfGoneContainersArePrunedWhileThePermitIsHeld() {
        BlockPos other = new BlockPos(-4, 64, 0);
        chestAt(other, ItemStack.f_41583_);
        useOn(ExampleWorld.CHEST_POS);
        useOn(other);
        // The second chest's position is overwritten with another block, so its mark points at no
        // container.
        world.level.m_46597_(other, Blocks.f_50016_.m_49966_());
        // Twenty ticks with the permit still in the owner's hand are enough for the stale mark to
        // be dropped while the live one stays.
        world.tick(20);
        assertEquals(List.of(FoodPermitData.of(world.level, ExampleWorld.CHEST_POS)), FoodPermitData.read(permit));
    }

    @Test
    void maidWearingThePermitFetchesPoolFoodsFromTheNearestMarkedContainer() {
        // With no cooldown she may fetch on the first tick her hunger allows.
        EatProperlyConfig.FOOD_PERMIT_COOLDOWN_TICKS.set(0);
        // Marked first but farther away, so taking from it would mean she ignored distance and
        // went by mark order.
        BlockPos farther = new BlockPos(-6, 64, 0);
        ChestBlockEntity fartherChest = chestAt(farther, new ItemStack(Items.BREAD, 3));
        useOn(farther);
        useOn(ExampleWorld.CHEST_POS);
        world.maid.getMaidBauble().setStackInSlot(0, permit.m_41777_());
        SatietyData.ensureInitialized(world.maid);
        SatietyData.setSatiety(world.maid, 10);
        // Stops as soon as a picnic refill is pending or a fetch time is recorded; 300 ticks caps
        // the wait.
        for (int i = 0; i < 300 && !FoodPermitFetchData.isPendingPicnicRefill(world.maid)
                && FoodPermitFetchData.getLastFetchTime(world.maid) == 0; i++) {
            world.tick(1);
        }
        int inBackpack = 0;
        for (int i = 0; i < world.maid.getMaidInv().getSlots(); i++) {
            ItemStack stack = world.maid.getMaidInv().getStackInSlot(i);
            if (stack.m_150930_(Items.BREAD) || stack.m_150930_(Items.APPLE)) {
                inBackpack += stack.m_41613_();
            }
        }
        // Example: the example chest holds six pool foods over slots 0 and 1; with max 2 she
        // carries 2 and 4 remain, which the next assert checks.
        int max = EatProperlyConfig.FOOD_PERMIT_MAX_TAKE_BACKPACK.get();
        assertEquals(max, inBackpack);
        assertEquals(6 - max, world.chest.m_8020_(0).m_41613_() + world.chest.m_8020_(1).m_41613_());
        assertEquals(3, fartherChest.m_8020_(0).m_41613_(), "she went to the nearest marked container");
        // A permit fetch must not also start a snack raid.
        assertFalse(SnackRaidData.isActive(world.maid));
    }

    @Test
    void aRaidNeverTakesFromAMarkedContainer() {
        // A short scan interval lets a raid be found within the 300-tick loop below.
        EatProperlyConfig.SNACK_RAID_SCAN_INTERVAL_TICKS.set(20);
        BlockPos unmarked = new BlockPos(-4, 64, 0);
        ChestBlockEntity other = chestAt(unmarked, new ItemStack(Items.BREAD, 2));
        useOn(ExampleWorld.CHEST_POS);
        world.maid.getMaidBauble().setStackInSlot(0, permit.m_41777_());
        SatietyData.ensureInitialized(world.maid);
        SatietyData.setSatiety(world.maid, 3);
        // She fetched with the permit just now, so only a raid can start.
        world.tick(1);
        // Recording a fetch at the current time puts the permit fetch on cooldown after one tick
        // has run.
        FoodPermitFetchData.setLastFetchTime(world.maid, world.level.m_46467_());
        // Runs until a raid has finished; every tick a raid is active, its target must be the
        // unmarked chest.
        for (int i = 0; i < 300 && SnackRaidData.getLastRaidTime(world.maid) == 0; i++) {
            world.tick(1);
            if (SnackRaidData.isActive(world.maid)) {
                assertEquals(unmarked, SnackRaidData.getChestPos(world.maid));
            }
        }
        // The raid took one bread, 2 → 1, while the marked chest keeps its 4 and 2.
        assertEquals(1, other.m_8020_(0).m_41613_());
        assertEquals(4, world.chest.m_8020_(0).m_41613_());
        assertEquals(2, world.chest.m_8020_(1).m_41613_());
    }
}
