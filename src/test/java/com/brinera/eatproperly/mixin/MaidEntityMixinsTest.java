/*
 * Checks the mixins into the maid mod and the affection mod by calling the changed methods
 * directly. These are the maid's random healing, her begging task, the debug logging in home meals
 * and speech bubbles, and the kiss level tables. Each test uses a fresh example world.
 */
package com.brinera.eatproperly.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brinera.eatproperly.example.ExampleWorld;
import com.brinera.eatproperly.food.OutOfPoolAngerData;
import com.brinera.eatproperly.food.OutOfPoolAngerPolicy;
import com.brinera.eatproperly.gui.EatProperlyGuiTabs;
import com.brinera.eatproperly.inventory.EatProperlyContainer;
import com.brinera.eatproperly.snackraid.SnackRaidData;
import com.brinera.eatproperly.snackraid.SnackRaidPhase;
import com.brinera.eatproperly.trinket.PlayerTrinketPanel;
import com.github.tartaricacid.touhoulittlemaid.entity.ai.brain.task.MaidBegTask;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.entity.task.meal.DefaultMaidHomeMeal;
import com.github.touhoumaidaffection.handler.KissMaidHandler;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The mixins into the maid, her begging task, the player's inventory menu, speech bubbles and the affection mod. */
class MaidEntityMixinsTest {
    private ExampleWorld world;
    private EntityMaid maid;

    @BeforeEach
    void scene() {
        world = ExampleWorld.create();
        maid = world.maid;
    }

    @Test
    void theMaidModsNaturalHealingIsOff() throws Exception {
        // The method is private, so it is reached through reflection.
        Method randomRestoreHealth = EntityMaid.class.getDeclaredMethod("randomRestoreHealth");
        randomRestoreHealth.setAccessible(true);
        // Health is set below the maximum, so any heal would show.
        maid.m_21153_(5.0F);

        // Unchanged, each call heals with chance 1/200: 2000 calls would heal about ten times.
        for (int i = 0; i < 2000; i++) {
            randomRestoreHealth.invoke(maid);
        }

        // An exact match shows that none of the 2000 calls healed her.
        assertEquals(5.0F, maid.m_21223_());
    }

    @Test
    void beggingIsBlockedDuringASnackRaidOrAnger() {
        // Food in the owner's hand gives her something to beg for, so only the blocks tested below
        // can stop her.
        world.owner.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.BREAD));
        long now = world.level.m_46467_();

        // A raid in its approach phase stops begging.
        SnackRaidData.setPhase(maid, SnackRaidPhase.APPROACH);
        new MaidBegTask().tickOrStart(world.level, maid, now);
        assertFalse(maid.isBegging());

        SnackRaidData.setPhase(maid, SnackRaidPhase.IDLE);
        // An active anger state stops begging as well.
        OutOfPoolAngerData.write(maid, new OutOfPoolAngerPolicy.State(0L, 0, now + 1000L));
        new MaidBegTask().tickOrStart(world.level, maid, now);
        assertFalse(maid.isBegging());

        // With the raid idle and anger reset she begs again, so the earlier refusals came from
        // those two states.
        OutOfPoolAngerData.write(maid, OutOfPoolAngerPolicy.State.idle());
        new MaidBegTask().tickOrStart(world.level, maid, now);
        assertTrue(maid.isBegging());
    }

    @Test
    void theDebugMixinsLogThroughAgentDebugLog() {
        // The mixins log through java.util.logging under this name.
        Logger logger = Logger.getLogger("touhou_maid_eat_properly");
        List<String> lines = new CopyOnWriteArrayList<>();
        Handler handler = new Handler() {
            @Override
            public void publish(LogRecord record) {
                lines.add(new java.util.logging.SimpleFormatter().formatMessage(record));
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        Level oldLevel = logger.getLevel();
        // FINE is needed because the debug lines sit below the default INFO level.
        logger.setLevel(Level.FINE);
        logger.addHandler(handler);
        try {
            new DefaultMaidHomeMeal().canMaidEat(maid, new ItemStack(Items.BREAD), InteractionHand.MAIN_HAND);
            maid.getChatBubbleManager().addTextChatBubbleIfTimeout(
                    "chat_bubble.touhou_little_maid.inner.home_meal.meal_is_empty", -1000L);
        } finally {
            // Restoring the logger in finally keeps this handler and level out of later tests.
            logger.removeHandler(handler);
            logger.setLevel(oldLevel);
        }

        // Each line carries its marker: home_can_eat with H4 from the meal check, and
        // home_meal_bubble with H2 from the bubble.
        assertTrue(lines.stream().anyMatch(l -> l.contains("home_can_eat") && l.contains("H4")), lines.toString());
        assertTrue(lines.stream().anyMatch(l -> l.contains("home_meal_bubble") && l.contains("H2")), lines.toString());
    }

    @Test
    void theAffectionClampLimitsKissLevelsToThree() {
        // Levels past 3 get the tier-3 values instead of the untiered default.
        assertEquals(2400, KissMaidHandler.getCooldownForLevel(7));
        // Level 5 also takes the tier-3 amplifier.
        assertEquals(2, KissMaidHandler.getAmplifierForLevel(5));
    }
}
