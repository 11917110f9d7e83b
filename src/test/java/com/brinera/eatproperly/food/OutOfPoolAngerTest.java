/*
 * Tests the maid's anger at food from outside the pool: stowed out-of-pool foods are counted
 * within a time window, and reaching the threshold makes her angry for a set duration. stow drives
 * the real maid inventory screen, so counting happens on the actual transfer. screenBlocked posts
 * an empty-handed interaction event; Forge's post returns true when a handler cancels it, which is
 * how a blocked screen shows. The second test sets the window, threshold and duration to small
 * values and restores them in finally.
 */
package com.brinera.eatproperly.food;

import static com.brinera.eatproperly.config.EatProperlyConfig.OUT_OF_POOL_ANGER_DURATION_TICKS;
import static com.brinera.eatproperly.config.EatProperlyConfig.OUT_OF_POOL_ANGER_THRESHOLD;
import static com.brinera.eatproperly.config.EatProperlyConfig.OUT_OF_POOL_ANGRY_SPEECH;
import static com.brinera.eatproperly.config.EatProperlyConfig.OUT_OF_POOL_FORGIVE_SPEECH;
import static com.brinera.eatproperly.config.EatProperlyConfig.OUT_OF_POOL_REFUSE_SPEECH;
import static com.brinera.eatproperly.config.EatProperlyConfig.OUT_OF_POOL_WINDOW_EXTEND_TICKS;
import static com.brinera.eatproperly.config.EatProperlyConfig.OUT_OF_POOL_WINDOW_INITIAL_TICKS;
import static com.brinera.eatproperly.food.FoodRequestTest.said;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brinera.eatproperly.example.ExampleWorld;
import com.github.tartaricacid.touhoulittlemaid.api.event.InteractMaidEvent;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.MinecraftForge;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Out-of-pool food stowed into the maid makes her angry; pool food forgives her. */
class OutOfPoolAngerTest {
    private ExampleWorld world;

    @BeforeEach
    void setUp() {
        world = ExampleWorld.create();
    }

    /** The owner opens the maid's inventory screen, shift-clicks the food into her backpack and closes it. */
    private void stow(ItemStack food) {
        // The food starts in the owner's inventory slot 0, the stack the shift-click is meant to
        // move.
        world.owner.m_150109_().m_6836_(0, food);
        world.maid.openMaidGui(world.owner, 0);
        world.owner.f_36096_.m_150399_(27, 0, ClickType.QUICK_MOVE, world.owner);
        world.owner.m_6915_();
    }

    private boolean angry() {
        // Anger is checked against the current game time, so it can lapse as ticks pass.
        return OutOfPoolAngerData.isAngry(world.maid, world.level.m_46467_());
    }

    private boolean screenBlocked() {
        return MinecraftForge.EVENT_BUS.post(new InteractMaidEvent(world.owner, world.maid, ItemStack.f_41583_));
    }

    @Test
    void angryAtThresholdRefusesOutOfPoolFoodBlocksHerScreenAndPoolFoodForgives() {
        // Stows one fewer than the threshold: each is refused with the refuse line but not yet
        // enough for anger.
        for (int i = 1; i < OUT_OF_POOL_ANGER_THRESHOLD.get(); i++) {
            stow(new ItemStack(Items.ROTTEN_FLESH));
        }
        assertFalse(angry());
        assertTrue(said(world.maid, OUT_OF_POOL_REFUSE_SPEECH.get(), ItemStack.f_41583_));
        stow(new ItemStack(Items.ROTTEN_FLESH));
        assertTrue(angry());
        assertTrue(said(world.maid, OUT_OF_POOL_ANGRY_SPEECH.get(), ItemStack.f_41583_));

        // A stow while angry moves nothing: the owner's one rotten flesh is still in slot 0.
        stow(new ItemStack(Items.ROTTEN_FLESH));
        assertEquals(1, world.owner.m_150109_().m_8020_(0).m_41613_());
        world.tick(160);
        ItemStack inHand = new ItemStack(Items.ROTTEN_FLESH);
        // Offering out-of-pool food by hand is cancelled and the held stack keeps its count of 1.
        assertTrue(MinecraftForge.EVENT_BUS.post(new InteractMaidEvent(world.owner, world.maid, inHand)));
        assertEquals(1, inHand.m_41613_());
        assertTrue(said(world.maid, OUT_OF_POOL_REFUSE_SPEECH.get(), ItemStack.f_41583_));
        assertTrue(screenBlocked());
        assertTrue(said(world.maid, OUT_OF_POOL_ANGRY_SPEECH.get(), ItemStack.f_41583_));

        world.owner.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.BREAD));
        // Handing her pool food by right-click ends the anger at once and unblocks her screen.
        world.maid.m_6071_(world.owner, InteractionHand.MAIN_HAND);
        assertFalse(angry());
        assertTrue(said(world.maid, OUT_OF_POOL_FORGIVE_SPEECH.get(), ItemStack.f_41583_));
        assertFalse(screenBlocked());
    }

    @Test
    void countsOnlyWithinTheWindowAndAngerLastsItsDuration() {
        int initial = OUT_OF_POOL_WINDOW_INITIAL_TICKS.get();
        int extend = OUT_OF_POOL_WINDOW_EXTEND_TICKS.get();
        int threshold = OUT_OF_POOL_ANGER_THRESHOLD.get();
        int duration = OUT_OF_POOL_ANGER_DURATION_TICKS.get();
        // Window 100 with no extension, threshold 2, duration 200, so the trace below is exact.
        OUT_OF_POOL_WINDOW_INITIAL_TICKS.set(100);
        OUT_OF_POOL_WINDOW_EXTEND_TICKS.set(0);
        OUT_OF_POOL_ANGER_THRESHOLD.set(2);
        OUT_OF_POOL_ANGER_DURATION_TICKS.set(200);
        try {
            stow(new ItemStack(Items.ROTTEN_FLESH));
            // After 100 ticks the first stow's window has closed, so the second stow starts a new
            // count of 1 and she is not angry.
            world.tick(100);
            stow(new ItemStack(Items.ROTTEN_FLESH));
            assertFalse(angry());
            // The third stow is the second in the new window, reaching the threshold of 2.
            stow(new ItemStack(Items.ROTTEN_FLESH));
            assertTrue(angry());
            // Still angry 199 ticks in; the 200th tick ends the 200-tick duration and the screen
            // is no longer blocked.
            world.tick(199);
            assertTrue(screenBlocked());
            world.tick(1);
            assertFalse(screenBlocked());
        } finally {
            OUT_OF_POOL_WINDOW_INITIAL_TICKS.set(initial);
            OUT_OF_POOL_WINDOW_EXTEND_TICKS.set(extend);
            OUT_OF_POOL_ANGER_THRESHOLD.set(threshold);
            OUT_OF_POOL_ANGER_DURATION_TICKS.set(duration);
        }
    }
}
