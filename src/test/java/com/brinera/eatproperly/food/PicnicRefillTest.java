/*
 * Tests that a maid who eats the last food on her picnic mat fills it again. setUp places a picnic
 * mat at MAT_POS and keeps its block entity, and eatTheLastAppleOnTheMat runs her brain until the
 * single apple on it is gone and she is seated there. From that state one test gives her own bread
 * to place, the other leaves her nothing so she must first fetch from the container marked on her
 * permit. count sums an item over every slot of a handler.
 */
package com.brinera.eatproperly.food;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brinera.eatproperly.config.EatProperlyConfig;
import com.brinera.eatproperly.example.ExampleWorld;
import com.brinera.eatproperly.item.ModItems;
import com.brinera.eatproperly.satiety.SatietyData;
import com.github.tartaricacid.touhoulittlemaid.block.BlockPicnicMat;
import com.github.tartaricacid.touhoulittlemaid.entity.item.EntitySit;
import com.github.tartaricacid.touhoulittlemaid.tileentity.TileEntityPicnicMat;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.items.IItemHandler;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** A maid who ate the last food on her picnic mat fills it again. */
class PicnicRefillTest {
    /**
     * Near the example world's origin and chest, so the maid can reach the mat within the tick
     * caps.
     */
    private static final BlockPos MAT_POS = new BlockPos(-2, 64, 2);

    private ExampleWorld world;
    private TileEntityPicnicMat mat;

    @BeforeEach
    void setUp() {
        world = ExampleWorld.create();
        world.level.m_46597_(MAT_POS, new BlockPicnicMat().m_49966_());
        mat = (TileEntityPicnicMat) world.level.m_7702_(MAT_POS);
    }

    /** Hungry, she finds the mat with one apple, sits down and eats it, as her brain runs the meal. */
    private void eatTheLastAppleOnTheMat() {
        SatietyData.ensureInitialized(world.maid);
        SatietyData.setSatiety(world.maid, 10);
        mat.getHandler().setStackInSlot(0, new ItemStack(Items.APPLE));
        // Capped at 400 ticks so a stalled meal fails the asserts below instead of hanging the
        // test.
        for (int i = 0; i < 400 && (!mat.getHandler().getStackInSlot(0).m_41619_() || world.maid.m_6117_()); i++) {
            world.tick(1);
        }
        assertTrue(mat.getHandler().getStackInSlot(0).m_41619_(), "the apple is eaten");
        assertTrue(world.maid.m_20202_() instanceof EntitySit, "seated at the mat");
    }

    @AfterEach
    void restore() {
        // Runs after every test so the scan interval set by the fetch test does not reach later
        // tests.
        EatProperlyConfig.SNACK_RAID_SCAN_INTERVAL_TICKS.set(null);
    }

    private static int count(IItemHandler handler, Item item) {
        int n = 0;
        for (int i = 0; i < handler.getSlots(); i++) {
            if (handler.getStackInSlot(i).m_150930_(item)) {
                n += handler.getStackInSlot(i).m_41613_();
            }
        }
        return n;
    }

    @Test
    void seatedMaidPutsHerOwnPoolFoodOntoTheEmptyMat() {
        eatTheLastAppleOnTheMat();
        // Three bread in her backpack slot 3; one tick later all three are on the mat and none
        // stay with her.
        world.maid.getMaidInv().setStackInSlot(3, new ItemStack(Items.BREAD, 3));
        world.tick(1);
        assertEquals(3, count(mat.getHandler(), Items.BREAD));
        assertEquals(0, count(world.maid.getMaidInv(), Items.BREAD));
    }

    @Test
    void withNothingToGiveSheFetchesFromTheMarkedContainerFirst() {
        // A short scan interval, restored in restore, so her search runs often enough within the
        // 400-tick loop.
        EatProperlyConfig.SNACK_RAID_SCAN_INTERVAL_TICKS.set(20);
        ItemStack permit = new ItemStack((Item) ModItems.FOOD_PERMIT.get());
        // The mark is written straight into the permit, so no owner interaction is needed before
        // she wears it.
        FoodPermitData.write(permit, List.of(FoodPermitData.of(world.level, ExampleWorld.CHEST_POS)));
        world.maid.getMaidBauble().setStackInSlot(0, permit);
        eatTheLastAppleOnTheMat();
        // Waits until bread reaches the mat, capped at 400 ticks.
        for (int i = 0; i < 400 && count(mat.getHandler(), Items.BREAD) == 0; i++) {
            world.tick(1);
        }
        // All six foods left the chest; what she did not eat on the way is on the mat now.
        assertTrue(world.chest.m_7983_());
        assertEquals(0, count(world.maid.getMaidInv(), Items.BREAD) + count(world.maid.getMaidInv(), Items.APPLE));
        // Example: she ate some of the six foods on the way; the two apples left are on the mat
        // and her backpack holds no bread or apple.
        assertEquals(2, count(mat.getHandler(), Items.APPLE));
        EntitySit sit = (EntitySit) world.maid.m_20202_();
        assertEquals(MAT_POS, sit.getAssociatedBlockPos(), "seated at the same mat again");
    }
}
