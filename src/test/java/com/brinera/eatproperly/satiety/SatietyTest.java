/*
 * Exercises the maid's satiety through world ticks. Each test starts from a fresh world with an
 * empty chest and one settling tick, then reads health, saturation and satiety after a set number
 * of ticks or days. nextDay jumps the day time into the maid's next schedule day and ticks so the
 * daily settlement runs. workOnTask gives her a task, because only a maid with work drains. Other
 * tests cover the regeneration rates, the meal bag's drain factor, favour decay after the grace
 * days, eating from the backpack, hunger speech, happiness, and maids the system ignores.
 */
package com.brinera.eatproperly.satiety;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brinera.eatproperly.config.EatProperlyConfig;
import com.brinera.eatproperly.effect.ModEffects;
import com.brinera.eatproperly.example.ExampleWorld;
import com.brinera.eatproperly.item.ModItems;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

import java.util.List;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameRules;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The maid's food bar, her daily drain, her meals outside work and her hunger speech. */
class SatietyTest {
    private ExampleWorld world;
    private EntityMaid maid;

    @BeforeEach
    void scene() {
        world = ExampleWorld.create();
        // No food in the chest nearby, so a hungry maid has nothing to raid.
        world.chest.m_6836_(0, ItemStack.f_41583_);
        world.chest.m_6836_(1, ItemStack.f_41583_);
        maid = world.maid;
        world.tick(1);
    }

    /** Moves the level's day time on to the maid's next schedule day and lets the settlement run. */
    private void nextDay() {
        // New time is (day + 1) * 24000 + 18000. From day 2, for example, this gives 90000, which
        // is 18000 ticks into day 3.
        long day = SatietyData.currentGameDay(maid);
        world.level.m_8615_((day + 1) * 24000L + 18000L);
        world.tick(20);
    }

    private void workOnTask() {
        // The task id is touhou_little_maid:attack; any task makes her count as working.
        maid.setTask(() -> new ResourceLocation("touhou_little_maid", "attack"));
    }

    /** True when some bubble over the maid reads like one of the templates ({...} stands for anything). */
    private boolean saysOneOf(List<? extends String> templates) {
        return maid.getChatBubbleManager().getChatBubbleDataCollection().values().stream()
                .map(bubble -> bubble.getText().getString())
                .anyMatch(text -> templates.stream().anyMatch(t -> Pattern.matches(
                        Pattern.quote(t).replaceAll("\\{[a-z]+}", "\\\\E.*\\\\Q"), text)));
    }

    @Test
    void freshMaidHasFullBarAndHealingSpendsSaturationBeforeSatiety() {
        // A fresh maid starts with 20 satiety and 5.0 saturation.
        assertEquals(20, SatietyData.getSatiety(maid));
        assertEquals(5.0F, MaidFoodData.getSaturation(maid));

        maid.m_21153_(2.0F);
        world.tick(10);
        // Fast regen: 5 exhaustion for 5/6 health, settled from saturation.
        assertEquals(2.0F + 5.0F / 6.0F, maid.m_21223_(), 1.0E-4F);
        assertEquals(4.0F, MaidFoodData.getSaturation(maid));
        assertEquals(20, SatietyData.getSatiety(maid));

        world.tick(160);
        // Saturation gone by tick 90, then 1 health per 10 ticks for 0.4 exhaustion each; the
        // eighth one pushes exhaustion past 4 and takes a satiety point.
        assertEquals(0.0F, MaidFoodData.getSaturation(maid));
        assertEquals(19, SatietyData.getSatiety(maid));
        assertEquals(13.5F, maid.m_21223_(), 1.0E-4F);
    }

    @Test
    void lowSatietyRegeneratesSlowlyAndOnlyWithTheGameRule() {
        // Satiety 9 with no saturation puts her on slow regeneration.
        SatietyData.setSatiety(maid, 9);
        MaidFoodData.setSaturation(maid, 0.0F);
        maid.m_21153_(10.0F);
        // 79 ticks leave health at 10; the 80th tick heals one point.
        world.tick(79);
        assertEquals(10.0F, maid.m_21223_());
        world.tick(1);
        // Slow regen: 1 health every 80 ticks for 6 exhaustion, which takes a satiety point.
        assertEquals(11.0F, maid.m_21223_());
        assertEquals(8, SatietyData.getSatiety(maid));

        // With this game rule turned off, 160 more ticks heal nothing.
        world.level.m_46469_().m_46170_(GameRules.f_46139_).m_46246_(false, world.server);
        world.tick(160);
        assertEquals(11.0F, maid.m_21223_());
    }

    @Test
    void dailyDrainTakesSaturationFirst() {
        workOnTask();
        nextDay();
        // Day one takes 4 points: saturation drops from 5.0 to 1.0 and satiety stays 20. Day two
        // takes the last 1.0 of saturation and the remaining 3 points from satiety, so 20 becomes
        // 17.
        assertEquals(1.0F, MaidFoodData.getSaturation(maid));
        assertEquals(20, SatietyData.getSatiety(maid));
        nextDay();
        assertEquals(0.0F, MaidFoodData.getSaturation(maid));
        assertEquals(17, SatietyData.getSatiety(maid));
    }

    @Test
    void idleMaidDoesNotDrain() {
        // With no task the settlement takes nothing.
        nextDay();
        assertEquals(5.0F, MaidFoodData.getSaturation(maid));
        assertEquals(20, SatietyData.getSatiety(maid));
    }

    @Test
    void insulatedMealBagScalesTheDrain() {
        workOnTask();
        maid.getMaidBauble().setStackInSlot(0, new ItemStack(ModItems.INSULATED_MEAL_BAG.get()));
        nextDay();
        // 4 points times 0.6 rounds to 2.
        assertEquals(3.0F, MaidFoodData.getSaturation(maid));
    }

    @Test
    void favourDecaysAfterTheGraceDays() {
        workOnTask();
        // Satiety 3 makes each day a low-satiety day. Through the grace days the counter climbs
        // while favour stays 300; the day after, favorDecayPerDayExp comes off.
        SatietyData.setSatiety(maid, 3);
        maid.setFavorability(300);
        int grace = EatProperlyConfig.FAVOR_DECAY_GRACE_DAYS.get();
        for (int day = 0; day < grace; day++) {
            nextDay();
        }
        assertEquals(grace, SatietyData.getLowSatietyDays(maid));
        assertEquals(300, maid.getFavorability());
        nextDay();
        assertEquals(300 - EatProperlyConfig.favorDecayPerDayExp(), maid.getFavorability());
    }

    @Test
    void eatsFromHerBackpackOutsideWorkBelowTheGate() {
        maid.getMaidInv().setStackInSlot(0, new ItemStack(Items.BREAD, 4));
        // At day time 12500 she is outside work.
        world.level.m_8615_(12500L);
        world.tick(20);
        // Satiety 20 is not below eatWhenSatietyBelow.
        assertEquals(4, maid.getMaidInv().getStackInSlot(0).m_41613_());

        SatietyData.setSatiety(maid, 12);
        world.tick(60);
        // At satiety 12 she eats one bread (12 + 5 = 17). Slot 0 is then empty and the other 3
        // bread sit in her main hand.
        assertEquals(17, SatietyData.getSatiety(maid));
        assertTrue(maid.getMaidInv().getStackInSlot(0).m_41619_());
        assertEquals(3, maid.m_21205_().m_41613_());
    }

    @Test
    void hungryMaidTellsHerOwner() {
        SatietyData.setSatiety(maid, 3);
        // Waiting the full interval plus 20 ticks gives the speech check at least one chance to
        // run.
        world.tick(EatProperlyConfig.HUNGER_SPEECH_INTERVAL_TICKS.get() + 20);
        assertTrue(saysOneOf(EatProperlyConfig.HUNGER_SPEECH.get()));
    }

    @Test
    void hungryMaidEatsBeforeSheSpeaks() {
        int gate = EatProperlyConfig.EAT_WHEN_SATIETY_BELOW.get();
        // With the meal gate closed only the hunger speech's eat-first step can feed her.
        EatProperlyConfig.EAT_WHEN_SATIETY_BELOW.set(0);
        try {
            SatietyData.setSatiety(maid, 3);
            maid.getMaidInv().setStackInSlot(0, new ItemStack(Items.BREAD, 1));
            world.tick(EatProperlyConfig.HUNGER_SPEECH_INTERVAL_TICKS.get() + 20);
            // The bread takes her from 3 to 3 + 5 = 8, and she does not speak.
            assertEquals(8, SatietyData.getSatiety(maid));
            assertFalse(saysOneOf(EatProperlyConfig.HUNGER_SPEECH.get()));
        } finally {
            EatProperlyConfig.EAT_WHEN_SATIETY_BELOW.set(gate);
        }
    }

    @Test
    void happinessRestoresSatietyEveryTwentyTicks() {
        SatietyData.setSatiety(maid, 10);
        // Happiness lasts 100 ticks and adds 1 satiety every 20 ticks: 10, then 11, then 12.
        maid.m_7292_(new MobEffectInstance(ModEffects.HAPPINESS.get(), 100));
        world.tick(20);
        assertEquals(11, SatietyData.getSatiety(maid));
        world.tick(20);
        assertEquals(12, SatietyData.getSatiety(maid));
    }

    @Test
    void untamedAndClientSideMaidsAreLeftAlone() {
        // A maid with no owner, spawned in the server level, still has health 10 after 40 ticks.
        EntityMaid stray = new EntityMaid(world.level);
        stray.m_7678_(-2.5, 64, -2.5, 0, 0);
        world.level.m_7967_(stray);
        stray.m_21153_(10.0F);
        world.tick(40);
        assertEquals(10.0F, stray.m_21223_());

        Minecraft.m_91087_().connect(world.owner);
        // A maid on the client level, owned by the owner, is ticked by hand 40 times with f_19797_
        // advanced each time. Both her health and getHunger stay where they began.
        EntityMaid clientMaid = new EntityMaid(Minecraft.m_91087_().f_91073_);
        clientMaid.m_21828_(world.owner);
        clientMaid.m_21153_(10.0F);
        for (int i = 0; i < 40; i++) {
            clientMaid.f_19797_++;
            clientMaid.m_8119_();
        }
        assertEquals(10.0F, clientMaid.m_21223_());
        assertEquals(0, clientMaid.getHunger());
    }
}
