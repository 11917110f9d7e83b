/*
 * Tests the three default maid meals and the meal tasks with the mod's meal rules applied. Before
 * each test, scene builds a fresh ExampleWorld and gives its maid satiety data. A test then either
 * feeds a meal directly through eat or runs a task once with tickOrStart. seatOnMat puts a picnic
 * mat under the maid and seats her on it, so the home-meal task has a mat to eat from. The results
 * are read back from SatietyData, MaidFoodData, HealMealData, the maid's favourability and favour
 * cooldowns, and the mat's slots.
 */
package com.brinera.eatproperly.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brinera.eatproperly.example.ExampleWorld;
import com.brinera.eatproperly.food.FoodRequestData;
import com.brinera.eatproperly.food.OrderBookData;
import com.brinera.eatproperly.food.OrderBookFilterMode;
import com.brinera.eatproperly.food.OrderBookSnapshot;
import com.brinera.eatproperly.item.ModItems;
import com.brinera.eatproperly.satiety.HealMealData;
import com.brinera.eatproperly.satiety.MaidFoodData;
import com.brinera.eatproperly.satiety.SatietyData;
import com.github.tartaricacid.touhoulittlemaid.api.task.meal.IMaidMeal;
import com.github.tartaricacid.touhoulittlemaid.block.BlockPicnicMat;
import com.github.tartaricacid.touhoulittlemaid.entity.ai.brain.task.MaidHealSelfTask;
import com.github.tartaricacid.touhoulittlemaid.entity.ai.brain.task.MaidHomeMealTask;
import com.github.tartaricacid.touhoulittlemaid.entity.ai.brain.task.MaidWorkMealTask;
import com.github.tartaricacid.touhoulittlemaid.entity.ai.edible.CakeEdible;
import com.github.tartaricacid.touhoulittlemaid.entity.favorability.Type;
import com.github.tartaricacid.touhoulittlemaid.entity.item.EntitySit;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.entity.task.meal.DefaultMaidHealSelfMeal;
import com.github.tartaricacid.touhoulittlemaid.entity.task.meal.DefaultMaidHomeMeal;
import com.github.tartaricacid.touhoulittlemaid.entity.task.meal.DefaultMaidWorkMeal;
import com.github.tartaricacid.touhoulittlemaid.tileentity.TileEntityPicnicMat;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The maid mod's meals and meal tasks, as changed by the mod's meal mixins. */
class MealMixinsTest {
    private ExampleWorld world;
    private EntityMaid maid;

    /**
     * Runs before every test, so satiety, favour and cooldowns never carry over from one test to
     * the next; ensureInitialized gives the maid satiety data before any test sets or reads it.
     */
    @BeforeEach
    void scene() {
        world = ExampleWorld.create();
        maid = world.maid;
        SatietyData.ensureInitialized(maid);
    }

    /**
     * Feeds food straight to a meal, skipping the task. m_5810_ is called on the maid first, then
     * the stack goes into her main hand, and onMaidEat gets that same stack and hand.
     */
    private void eat(IMaidMeal meal, ItemStack food) {
        maid.m_5810_();
        maid.m_21008_(InteractionHand.MAIN_HAND, food);
        meal.onMaidEat(maid, food, InteractionHand.MAIN_HAND);
    }

    /**
     * Places a picnic mat at the maid's own block and spawns an EntitySit centred on that block,
     * with the home-meal type and the mat position as its block. The maid then rides the seat, and
     * the mat's block entity is returned so tests can fill its slots.
     */
    private TileEntityPicnicMat seatOnMat() {
        BlockPos pos = maid.m_20183_();
        world.level.m_46597_(pos, new BlockPicnicMat().m_49966_());
        EntitySit sit = new EntitySit(world.level, pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5,
                Type.ON_HOME_MEAL.getTypeName(), pos);
        world.level.m_7967_(sit);
        maid.m_20329_(sit);
        return (TileEntityPicnicMat) world.level.m_7702_(pos);
    }

    @Test
    void everyMealFillsSatietyWithTheFoodsNutritionAndSaturation() {
        // Satiety and saturation are reset on each pass, so every meal starts from 4 and 0.0.
        for (IMaidMeal meal : new IMaidMeal[]{new DefaultMaidHomeMeal(), new DefaultMaidWorkMeal(), new DefaultMaidHealSelfMeal()}) {
            SatietyData.setSatiety(maid, 4);
            MaidFoodData.setSaturation(maid, 0.0F);

            eat(meal, new ItemStack(Items.BREAD));

            String name = meal.getClass().getSimpleName();
            // Bread gives 5 nutrition, so satiety goes 4 + 5 = 9, and saturation goes 0.0 to 6.0.
            // The meal's class name is the assertion message, so a failure names the meal.
            assertEquals(9, SatietyData.getSatiety(maid), name);
            assertEquals(6.0F, MaidFoodData.getSaturation(maid), 0.001F, name);
        }
    }

    @Test
    void aCakeBiteAddsTwoSatiety() {
        // One bite through CakeEdible.consume must report success and raise satiety by 2, from 4
        // to 6.
        BlockPos cake = new BlockPos(3, 64, 3);
        world.level.m_46597_(cake, Blocks.f_50069_.m_49966_());
        BlockState state = world.level.m_8055_(cake);
        SatietyData.setSatiety(maid, 4);

        assertTrue(new CakeEdible().consume(maid, cake, state));

        assertEquals(6, SatietyData.getSatiety(maid));
    }

    @Test
    void workAndHomeMealsGiveNutritionTimesThreeHalvesFavour() {
        // Favour is nutrition times 3/2, rounded down. Bread (5) gives 7, not 7.5. Cooked beef (8)
        // then adds 12, for 19 in total.
        SatietyData.setSatiety(maid, 4);
        eat(new DefaultMaidWorkMeal(), new ItemStack(Items.BREAD));
        assertEquals(7, maid.getFavorability());

        eat(new DefaultMaidHomeMeal(), new ItemStack(Items.COOKED_BEEF));
        assertEquals(7 + 12, maid.getFavorability());
    }

    @Test
    void aFullMaidFakeSkipsHerMealTasks() {
        // A fresh maid is full (20).
        maid.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.BREAD));
        // At satiety 20 one tick of the work-meal task uses no food: her single bread stays and
        // favour stays 0.
        new MaidWorkMealTask().tickOrStart(world.level, maid, world.level.m_46467_());
        assertFalse(maid.m_6117_());
        assertEquals(1, maid.m_21205_().m_41613_());
        assertEquals(0, maid.getFavorability());
        // The skipped meal still counts: the work-meal favour cooldown runs.
        assertFalse(maid.getFavorabilityManager().canAdd(Type.WORK_MEAL.getTypeName()));

        // Her hand is emptied so the home-meal task can only find food on the mat.
        maid.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        TileEntityPicnicMat mat = seatOnMat();
        mat.getHandler().setStackInSlot(0, new ItemStack(Items.BREAD));
        // The same check for the home-meal task: the bread in mat slot 0 stays, and the home-meal
        // favour cooldown is set anyway.
        new MaidHomeMealTask().tickOrStart(world.level, maid, world.level.m_46467_());
        assertFalse(maid.m_6117_());
        assertEquals(1, mat.getHandler().getStackInSlot(0).m_41613_());
        assertFalse(maid.getFavorabilityManager().canAdd(Type.HOME_MEAL.getTypeName()));
    }

    @Test
    void healSelfMealNeedsLowSatietyAndRespectsItsCooldown() {
        // Health is set to 5, and the same bread stack is given both to canMaidEat and to her main
        // hand for the task.
        DefaultMaidHealSelfMeal healMeal = new DefaultMaidHealSelfMeal();
        ItemStack bread = new ItemStack(Items.BREAD);
        maid.m_21153_(5.0F);
        maid.m_21008_(InteractionHand.MAIN_HAND, bread);

        // Full: neither the task nor the meal lets her eat.
        assertFalse(healMeal.canMaidEat(maid, bread, InteractionHand.MAIN_HAND));
        new MaidHealSelfTask().tickOrStart(world.level, maid, world.level.m_46467_());
        assertFalse(maid.m_6117_());

        // Satiety 5 passes the low-satiety check for both the meal and the task. Starting the task
        // records the current game time as her last heal meal, which the cooldown below reads.
        SatietyData.setSatiety(maid, 5);
        assertTrue(healMeal.canMaidEat(maid, bread, InteractionHand.MAIN_HAND));
        new MaidHealSelfTask().tickOrStart(world.level, maid, world.level.m_46467_());
        assertTrue(maid.m_6117_());
        assertEquals(world.level.m_46467_(), HealMealData.getLastHealMealTime(maid));

        // Just ate a heal meal: the cooldown keeps the task from starting again.
        maid.m_5810_();
        SatietyData.setSatiety(maid, 5);
        new MaidHealSelfTask().tickOrStart(world.level, maid, world.level.m_46467_());
        assertFalse(maid.m_6117_());
    }

    @Test
    void mealsRefuseFoodOutsideTheEffectivePool() {
        // A blacklist order book naming bread, in her first bauble slot, takes bread out of her
        // food pool while apple stays allowed.
        ItemStack book = new ItemStack(ModItems.ORDER_BOOK.get());
        String breadId = ForgeRegistries.ITEMS.getKey(Items.BREAD).toString();
        OrderBookData.write(book, new OrderBookSnapshot(OrderBookFilterMode.BLACKLIST, Set.of(breadId)));
        maid.getMaidBauble().setStackInSlot(0, book);

        // Only the home and work meals are checked against the pool here.
        for (IMaidMeal meal : new IMaidMeal[]{new DefaultMaidHomeMeal(), new DefaultMaidWorkMeal()}) {
            String name = meal.getClass().getSimpleName();
            assertFalse(meal.canMaidEat(maid, new ItemStack(Items.BREAD), InteractionHand.MAIN_HAND), name);
            assertTrue(meal.canMaidEat(maid, new ItemStack(Items.APPLE), InteractionHand.MAIN_HAND), name);
            // Harmful food is never in the pool.
            assertFalse(meal.canMaidEat(maid, new ItemStack(Items.ROTTEN_FLESH), InteractionHand.MAIN_HAND), name);
        }
    }

    @Test
    void homeMealPicksTheRequestedFoodFromTheMat() {
        // Apples fill slots 0 to 7 and bread goes in slot 8. Picking the bread shows that the
        // request is honoured ahead of slot order.
        TileEntityPicnicMat mat = seatOnMat();
        for (int slot = 0; slot < 8; slot++) {
            mat.getHandler().setStackInSlot(slot, new ItemStack(Items.APPLE));
        }
        mat.getHandler().setStackInSlot(8, new ItemStack(Items.BREAD));
        FoodRequestData.setRequest(maid, new ItemStack(Items.BREAD));
        // At satiety 5 she is hungry enough to eat. One task tick must move the bread into her
        // hand and leave slot 8 empty.
        SatietyData.setSatiety(maid, 5);

        new MaidHomeMealTask().tickOrStart(world.level, maid, world.level.m_46467_());

        assertTrue(maid.m_6117_());
        assertTrue(maid.m_21205_().m_150930_(Items.BREAD));
        assertTrue(mat.getHandler().getStackInSlot(8).m_41619_());
    }
}
