/*
 * Checks each trinket's effect by putting it into one of the owner's trinket slots or a maid's
 * bauble slots, advancing the example world by a number of ticks, and then reading the wearer's
 * food, health, effects, sounds or damage results. Every test gets a fresh world and a trinket
 * handler from setUp. wear and takeOff write straight into that handler, so a change only takes
 * effect on the next tick. One test switches a mod to loaded in the shared ModList and switches it
 * back in a finally block so that later tests are not affected.
 */
package com.brinera.eatproperly.trinket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brinera.eatproperly.example.ExampleWorld;
import com.brinera.eatproperly.item.ModItems;
import com.brinera.eatproperly.satiety.MaidFoodData;
import com.brinera.eatproperly.satiety.SatietyData;
import com.brinera.eatproperly.sound.ModSounds;
import com.github.tartaricacid.touhoulittlemaid.entity.monster.EntityFairy;
import com.github.tartaricacid.touhoulittlemaid.item.bauble.BaubleManager;

import dev.xkmc.youkaishomecoming.content.entity.youkai.YoukaiEntity;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.registries.RegistryObject;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** What each trinket does for the player wearing it in her trinket slots, and for a maid wearing it as a bauble. */
class TrinketEffectsTest {
    /**
     * Rebuilt before every test, so ticks, effects and items from one test never reach another.
     */
    private ExampleWorld world;
    /**
     * The owner's trinket handler from PlayerTrinketData. Slot indexes start at 0, and the effects
     * are applied when the world ticks, not when a slot is written.
     */
    private ItemStackHandler slots;

    @BeforeEach
    void setUp() {
        world = ExampleWorld.create();
        slots = PlayerTrinketData.createHandler(world.owner);
    }

    /**
     * Replaces whatever the slot held with a new one-item stack, so calling it twice on the same
     * slot leaves one trinket, not two.
     */
    private void wear(int slot, RegistryObject<Item> item) {
        slots.setStackInSlot(slot, new ItemStack(item.get()));
    }

    /**
     * Writes ItemStack.f_41583_ into the slot, which the tests then treat as the trinket being
     * taken off.
     */
    private void takeOff(int slot) {
        slots.setStackInSlot(slot, ItemStack.f_41583_);
    }

    /**
     * Builds a new DamageType with the given name and tags on each call. The attacker may be null,
     * as the freeze and generic sources below use it.
     */
    private static DamageSource damage(String type, Entity attacker, Set<net.minecraft.tags.TagKey<DamageType>> tags) {
        return new DamageSource(new DamageType(type, tags), attacker);
    }

    @Test
    void heartSeasoningAndSweetSoftCandyWorkWhenEating() {
        wear(0, ModItems.HEART_SEASONING);
        wear(1, ModItems.SWEET_SOFT_CANDY);
        // The same food object is read again in the assertion, so the assertion sees any change
        // made while eating.
        FoodData food = world.owner.m_36324_();
        // Starting from 10 makes the expected 16 the sum of the start, the bread and the
        // seasoning's extra point.
        food.m_38705_(10);

        world.owner.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.BREAD));
        world.owner.m_6672_(InteractionHand.MAIN_HAND);
        // Forty ticks give the eating time to finish before the assertions run. With fewer ticks
        // the food value could still read 10.
        world.tick(40);

        // Bread gives 5, the seasoning 1 more.
        assertEquals(16, food.m_38702_());
        // Only checks that the candy's effect is present, not its duration or level.
        assertNotNull(world.owner.m_21124_(MobEffects.f_19617_));
    }

    @Test
    void insulatedMealBagRefundsPartOfTheExhaustion() {
        wear(0, ModItems.INSULATED_MEAL_BAG);
        // This tick comes before the exhaustion is added, so the worn bag is already in effect
        // when the exhaustion arrives. The second tick then processes it.
        world.tick(1);

        world.owner.m_36324_().m_38703_(1.0F);
        world.tick(1);

        // Adding 1.0 and finding 0.6 left means 0.4, or 40%, was refunded. The 1e-4 tolerance
        // absorbs float rounding.
        assertEquals(0.6F, world.owner.m_36324_().m_150380_(), 1.0E-4F);
    }

    @Test
    void moonAppleCandyAccruesFoodOverTime() {
        wear(0, ModItems.MOON_APPLE_CANDY);
        world.owner.m_36324_().m_38705_(10);

        // The first tick sets the baseline; 20 points a day is one point every 1200 ticks.
        world.tick(1200);
        // Ticks 2 to 1200 are only 1199 ticks after the baseline, one short of a whole point, so
        // the value stays at 10.
        assertEquals(10, world.owner.m_36324_().m_38702_());
        // The 1201st tick completes 1200 ticks after the baseline, so exactly one point accrues
        // (10 to 11).
        world.tick(1);
        assertEquals(11, world.owner.m_36324_().m_38702_());
    }

    @Test
    void scarletAmuletAddsTenPercentMaxHealthWhileWorn() {
        // Read before wearing, so the expected value is based on the unmodified maximum; for
        // example, 20 would become 22.
        float base = world.owner.m_21233_();
        wear(0, ModItems.SCARLET_AMULET);
        world.tick(1);
        assertEquals(base * 1.1F, world.owner.m_21233_(), 1.0E-4F);

        // Taking the amulet off must bring back exactly the base value, which shows the bonus is
        // removed rather than left stacked.
        takeOff(0);
        world.tick(1);
        assertEquals(base, world.owner.m_21233_(), 1.0E-4F);
    }

    @Test
    void nightSparrowWrapperKeepsNightVisionWhileWorn() {
        wear(0, ModItems.NIGHT_SPARROW_WRAPPER);
        world.tick(1);
        assertNotNull(world.owner.m_21124_(MobEffects.f_19611_));

        // After removal the effect must be gone by the next tick, rather than running out its
        // remaining duration.
        takeOff(0);
        world.tick(1);
        assertNull(world.owner.m_21124_(MobEffects.f_19611_));
    }

    @Test
    void silverBellCharmKeepsSpeedAndChimesOnlyWhileWalking() {
        wear(0, ModItems.SILVER_BELL_CHARM);
        world.tick(1);
        assertNotNull(world.owner.m_21124_(MobEffects.f_19596_));
        // Standing still must not chime, even though the speed effect is already active.
        assertFalse(world.level.playedSounds.contains(ModSounds.SILVER_BELL_CHIME.get()));

        // A non-zero horizontal motion of 0.2 is enough for the test to count the owner as walking
        // on the next tick.
        world.owner.m_20256_(new Vec3(0.2D, 0.0D, 0.0D));
        world.tick(1);
        assertTrue(world.level.playedSounds.contains(ModSounds.SILVER_BELL_CHIME.get()));
    }

    @Test
    void onsenManjuBagCancelsFreezing() {
        wear(0, ModItems.ONSEN_MANJU_BAG);
        // A frozen value of 100 is set, and a single tick with the bag worn must bring it to 0.
        world.owner.m_146917_(100);
        world.tick(1);
        assertEquals(0, world.owner.m_146888_());

        float health = world.owner.m_21223_();
        // A source tagged f_268419_ is refused (the call returns false) and health stays the same.
        assertFalse(world.owner.m_6469_(damage("freeze", null, Set.of(DamageTypeTags.f_268419_)), 4.0F));
        assertEquals(health, world.owner.m_21223_());
        // Untagged damage of the same amount still lands, so the bag only stops the tagged source.
        assertTrue(world.owner.m_6469_(damage("generic", null, Set.of()), 4.0F));
    }

    @Test
    void lakeFairyKeepsakeStopsFairiesTargetingAndHurting() {
        EntityFairy fairy = new EntityFairy(world.level);
        fairy.m_7678_(3.5, 64, 3.5, 0, 0);
        world.level.m_7967_(fairy);
        // Control case: without the keepsake the fairy accepts the owner as its target. Clearing
        // the target afterwards makes the later null check meaningful.
        fairy.m_6710_(world.owner);
        assertEquals(world.owner, fairy.m_5448_());
        fairy.m_6710_(null);

        wear(0, ModItems.LAKE_FAIRY_KEEPSAKE);
        // With the keepsake worn, the same call leaves the fairy without a target.
        fairy.m_6710_(world.owner);
        assertNull(fairy.m_5448_());
        float health = world.owner.m_21223_();
        // Damage whose attacker is the fairy is refused and health is unchanged.
        assertFalse(world.owner.m_6469_(damage("mob", fairy, Set.of()), 4.0F));
        assertEquals(health, world.owner.m_21223_());
    }

    @Test
    void lakeFairyKeepsakeStopsYoukaiOnlyWhenTheirModIsLoaded() {
        wear(0, ModItems.LAKE_FAIRY_KEEPSAKE);
        YoukaiEntity youkai = new YoukaiEntity(world.level);
        world.level.m_7967_(youkai);

        // While the youkai mod counts as not loaded, the keepsake does nothing and the hit lands.
        assertTrue(world.owner.m_6469_(damage("mob", youkai, Set.of()), 1.0F));
        ModList.get().setLoaded("youkaishomecoming", true);
        try {
            assertFalse(world.owner.m_6469_(damage("mob", youkai, Set.of()), 1.0F));
        } finally {
            // ModList.get() is shared by all tests, so leaving the mod marked as loaded would
            // change the outcome of this test's first assertion in later runs.
            ModList.get().setLoaded("youkaishomecoming", false);
        }
    }

    @Test
    void insulatedMealBagScalesAMaidsDailyDrain() {
        // The idle task is spared the drain; a working maid is not.
        world.maid.setTask(() -> new ResourceLocation("touhou_little_maid", "farm"));
        // Inserted into the maid's bauble slot 0 with simulate false. The maid wears it there, not
        // in the player's trinket handler.
        world.maid.getMaidBauble().insertItem(0, new ItemStack(ModItems.INSULATED_MEAL_BAG.get()), false);
        world.tick(20);
        // Satiety and saturation are added together, so a drain taken from either one counts
        // toward the difference.
        float before = SatietyData.getSatiety(world.maid) + MaidFoodData.getSaturation(world.maid);

        // Moves the day time forward by 24000 ticks, one full day, so the following ticks apply
        // one daily drain.
        world.level.m_8615_(world.level.m_46468_() + 24000L);
        world.tick(20);

        // The default drain of 4 points, 40% less, rounds to 2.
        float after = SatietyData.getSatiety(world.maid) + MaidFoodData.getSaturation(world.maid);
        // Of the default 4 points, 4 × 0.6 = 2.4 is kept, so the total loss must be exactly 2.
        assertEquals(2.0F, before - after, 1.0E-4F);
    }

    @Test
    void soberingRaisinHalvesNewAndRenewedHarmfulEffects() {
        wear(0, ModItems.SOBERING_RAISIN);

        // A 600-tick harmful effect is stored at 300, half of its duration.
        world.owner.m_7292_(new MobEffectInstance(MobEffects.HUNGER, 600));
        assertEquals(300, world.owner.m_21124_(MobEffects.HUNGER).m_19557_());
        // Renewing with 500 gives 250, so the renewal is halved as well and replaces the earlier
        // 300.
        world.owner.m_7292_(new MobEffectInstance(MobEffects.HUNGER, 500));
        // This effect keeps its full 600 ticks, so only the effects the raisin counts as harmful
        // are cut.
        world.owner.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 600));

        assertEquals(250, world.owner.m_21124_(MobEffects.HUNGER).m_19557_());
        assertEquals(600, world.owner.m_21124_(MobEffects.f_19596_).m_19557_());
    }

    @Test
    void maidWearsTrinketsAsBaublesAndGetsTheirEffect() {
        // Bound at start by the mod's @LittleMaidExtension: the trinkets, the order book and the food permit.
        assertNotNull(BaubleManager.getBauble(new ItemStack(ModItems.ORDER_BOOK.get())));
        assertNotNull(BaubleManager.getBauble(new ItemStack(ModItems.FOOD_PERMIT.get())));
        float base = world.maid.m_21233_();

        // The returned stack is what did not fit, and it must be empty for the amulet to count as
        // worn.
        ItemStack left = world.maid.getMaidBauble().insertItem(0, new ItemStack(ModItems.SCARLET_AMULET.get()), false);
        world.tick(1);

        assertTrue(left.m_41619_());
        // As a bauble, the amulet gives the maid the same 10% bonus it gives the player.
        assertEquals(base * 1.1F, world.maid.m_21233_(), 1.0E-4F);
    }
}
