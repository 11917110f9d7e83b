/*
 * Tests the picnic-mat rules added to the maid mod. These cover where a leftover goes after a
 * meal, what happens when the owner places requested food on a mat, and how the find-home-meal
 * task acts while PicnicRefillData marks the maid as seeking a refill. Helpers place a mat, seat
 * the maid on an EntitySit tied to a position, put a container block somewhere, and count an item
 * in a Container or in her available backpack. Leftovers are triggered by posting
 * MaidAfterEatEvent on the Forge event bus, so the mod's listeners handle them.
 */
package com.brinera.eatproperly.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brinera.eatproperly.example.ExampleWorld;
import com.brinera.eatproperly.food.FoodRequestData;
import com.brinera.eatproperly.food.PicnicRefillData;
import com.brinera.eatproperly.item.ModItems;
import com.github.tartaricacid.touhoulittlemaid.api.event.MaidAfterEatEvent;
import com.github.tartaricacid.touhoulittlemaid.block.BlockPicnicMat;
import com.github.tartaricacid.touhoulittlemaid.entity.ai.brain.task.MaidFindHomeMealTask;
import com.github.tartaricacid.touhoulittlemaid.entity.favorability.Type;
import com.github.tartaricacid.touhoulittlemaid.entity.item.EntitySit;
import com.github.tartaricacid.touhoulittlemaid.tileentity.TileEntityPicnicMat;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The picnic mat mixins: leftovers, food placed on the mat, and the find-home-meal task. */
class PicnicMixinsTest {
    /**
     * Most tests share one mat position; placeMat writes PICNIC_MAT's default state.
     */
    private static final BlockPos MAT = new BlockPos(-8, 64, -8);
    private static final BlockPicnicMat PICNIC_MAT = new BlockPicnicMat();

    private ExampleWorld world;

    @BeforeEach
    void scene() {
        world = ExampleWorld.create();
    }

    private TileEntityPicnicMat placeMat(BlockPos pos) {
        world.level.m_46597_(pos, PICNIC_MAT.m_49966_());
        return (TileEntityPicnicMat) world.level.m_7702_(pos);
    }

    /**
     * Seats the maid on an EntitySit centred on pos with the home-meal type and pos as its block;
     * it places no mat, so callers place one first.
     */
    private void seatOnMat(BlockPos pos) {
        EntitySit sit = new EntitySit(world.level, pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5,
                Type.ON_HOME_MEAL.getTypeName(), pos);
        world.level.m_7967_(sit);
        world.maid.m_20329_(sit);
    }

    /**
     * Places the container block at pos and returns its block entity cast to Container.
     */
    private Container chestAt(BlockPos pos) {
        world.level.m_46597_(pos, Blocks.f_50087_.m_49966_());
        return (Container) world.level.m_7702_(pos);
    }

    /**
     * Adds up the stack sizes of every slot holding the item; returns 0 when no slot matches.
     */
    private static int count(Container container, Item item) {
        int n = 0;
        for (int i = 0; i < container.m_6643_(); i++) {
            if (container.m_8020_(i).m_150930_(item)) {
                n += container.m_8020_(i).m_41613_();
            }
        }
        return n;
    }

    /**
     * The same sum over the maid's available backpack slots.
     */
    private int countInBackpack(Item item) {
        int n = 0;
        for (int i = 0; i < world.maid.getAvailableBackpackInv().getSlots(); i++) {
            if (world.maid.getAvailableBackpackInv().getStackInSlot(i).m_150930_(item)) {
                n += world.maid.getAvailableBackpackInv().getStackInSlot(i).m_41613_();
            }
        }
        return n;
    }

    @Test
    void eatenBowlGoesIntoAContainerWithinRadiusSixOfTheMat() {
        placeMat(MAT);
        seatOnMat(MAT);
        // Inside the scanned cube but outside the sphere: 5*5 + 4*4 = 41 > 36.
        Container outside = chestAt(MAT.m_7918_(5, 0, 4));

        // With only the far chest around, the bowl ends up in her backpack.
        MinecraftForge.EVENT_BUS.post(new MaidAfterEatEvent(world.maid, new ItemStack(Items.BOWL)));
        assertEquals(0, count(outside, Items.BOWL));
        assertEquals(1, countInBackpack(Items.BOWL));

        // A chest at (3, 0, 3) lies inside the sphere, since 9 + 9 = 18 ≤ 36. The next bowl goes
        // there, and the backpack still holds only the first bowl.
        Container inside = chestAt(MAT.m_7918_(3, 0, 3));
        MinecraftForge.EVENT_BUS.post(new MaidAfterEatEvent(world.maid, new ItemStack(Items.BOWL)));
        assertEquals(1, count(inside, Items.BOWL));
        assertEquals(0, count(outside, Items.BOWL));
        assertEquals(1, countInBackpack(Items.BOWL));
    }

    @Test
    void leftoverOfFoodEatenFromTheMainHandGoesNearTheMat() {
        placeMat(MAT);
        seatOnMat(MAT);
        // A chest two blocks along x from the mat, with thanks candy in her main hand. After
        // m_6672_ and m_8095_ the candy's wrapper must land in that chest, not in her backpack,
        // and her hand ends empty.
        Container chest = chestAt(MAT.m_7918_(2, 0, 0));
        world.maid.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.THANKS_CANDY.get()));
        world.maid.m_6672_(InteractionHand.MAIN_HAND);

        world.maid.m_8095_();

        assertEquals(1, count(chest, ModItems.CRUMPLED_CANDY_WRAPPER.get()));
        assertTrue(world.maid.m_21205_().m_41619_());
        assertEquals(0, countInBackpack(ModItems.CRUMPLED_CANDY_WRAPPER.get()));
    }

    /** The owner right-clicks the mat with this food in the main hand. */
    private InteractionResult rightClickMat(ItemStack food) {
        // The owner holds the food; the click hits the top face of the mat at its centre.
        world.owner.m_21008_(InteractionHand.MAIN_HAND, food);
        return world.owner.f_8941_.m_7179_(world.owner, world.level, food, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.m_82512_(MAT), Direction.UP, MAT, false));
    }

    @Test
    void placingRequestedFoodOnAMatCompletesTheRequest() {
        TileEntityPicnicMat mat = placeMat(MAT);
        FoodRequestData.setRequest(world.maid, new ItemStack(Items.BREAD));

        // The apple is placed (SUCCESS) but does not match the bread request, which stays open.
        // The bread then clears the request and is found in slot 1.
        assertEquals(InteractionResult.SUCCESS, rightClickMat(new ItemStack(Items.APPLE)));
        assertTrue(FoodRequestData.hasRequest(world.maid));

        assertEquals(InteractionResult.SUCCESS, rightClickMat(new ItemStack(Items.BREAD)));
        assertFalse(FoodRequestData.hasRequest(world.maid));
        assertTrue(mat.getHandler().getStackInSlot(1).m_150930_(Items.BREAD));
    }

    @Test
    void findHomeMealIsSuppressedWhileSeekingARefillEmptyHanded() {
        // A mat holding bread one block from the maid. While she is marked as seeking since now
        // and holds nothing, the task leaves her unseated. Once seeking is cleared, the same task
        // seats her.
        BlockPos near = world.maid.m_20183_().m_7918_(1, 0, 0);
        placeMat(near).getHandler().setStackInSlot(0, new ItemStack(Items.BREAD));
        PicnicRefillData.setSeeking(world.maid, world.level.m_46467_());

        new MaidFindHomeMealTask().tickOrStart(world.level, world.maid, world.level.m_46467_());
        assertNull(world.maid.m_20202_());

        PicnicRefillData.clearSeeking(world.maid);
        new MaidFindHomeMealTask().tickOrStart(world.level, world.maid, world.level.m_46467_());
        assertInstanceOf(EntitySit.class, world.maid.m_20202_());
    }

    @Test
    void findHomeMealKeepsTheOriginalMatWhileFetchingARefill() {
        BlockPos near = world.maid.m_20183_().m_7918_(1, 0, 0);
        BlockPos original = world.maid.m_20183_().m_7918_(-1, 0, 0);
        // The near mat holds 8 bread and the original mat one block the other way is empty. With
        // seeking tied to the original mat and this dimension, and an apple in hand, the task
        // still seats her at the original mat.
        placeMat(near).getHandler().setStackInSlot(0, new ItemStack(Items.BREAD, 8));
        placeMat(original);
        PicnicRefillData.setSeeking(world.maid, world.level.m_46467_(), original, world.level.m_46472_().m_135782_());
        world.maid.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.APPLE));

        new MaidFindHomeMealTask().tickOrStart(world.level, world.maid, world.level.m_46467_());

        EntitySit sit = assertInstanceOf(EntitySit.class, world.maid.m_20202_());
        assertEquals(original, sit.getAssociatedBlockPos());
    }
}
