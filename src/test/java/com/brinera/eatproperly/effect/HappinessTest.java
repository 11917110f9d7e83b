/*
 * Checks the Happiness effect on a fresh ExampleWorld. While the effect is active, it raises the
 * owner's food and the maid's satiety on one tick cycle and emits heart particles on another. A
 * maid at favour level 80 near her owner is also given the effect on her own and kept topped up.
 * raiseTo adds just the points needed to move from the current favour to that level's threshold.
 */
package com.brinera.eatproperly.effect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.brinera.eatproperly.example.ExampleWorld;
import com.brinera.eatproperly.favorability.FavorabilityExtension;
import com.brinera.eatproperly.satiety.SatietyData;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.effect.MobEffectInstance;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The Happiness effect: food for players, satiety for maids, hearts, and the high-favour grant. */
class HappinessTest {
    private ExampleWorld world;

    @BeforeEach
    void setUp() {
        world = ExampleWorld.create();
    }

    private void raiseTo(int level) {
        world.maid.getFavorabilityManager().add(FavorabilityExtension.getPointByLevel(level) - world.maid.getFavorability());
    }

    private long hearts() {
        // The sent-particle list is cumulative, so totals only grow across a test.
        return world.level.sentParticles.stream().filter(p -> p == ParticleTypes.f_123750_).count();
    }

    @Test
    void itFeedsPlayerAndMaidEvery20TicksWithHeartsEvery15() {
        world.owner.m_36324_().m_38705_(10);
        world.server.m_129892_().performCommand(new CommandSourceStack(world.owner, 2, line -> { }), "ep satiety set 10");
        world.owner.m_7292_(new MobEffectInstance(ModEffects.HAPPINESS.get(), 100));
        world.maid.m_7292_(new MobEffectInstance(ModEffects.HAPPINESS.get(), 100));

        world.tick(45);
        // Both have hearts on their 15th, 30th and 45th tick.
        assertEquals(6, hearts());
        world.tick(55);
        // 100 ticks of effect with one point every 20 ticks gives five feedings, taking both food
        // and satiety from 10 to 15.
        assertEquals(15, world.owner.m_36324_().m_38702_());
        assertEquals(15, SatietyData.getSatiety(world.maid));
        assertNull(world.maid.m_21124_(ModEffects.HAPPINESS.get()));

        // Hearts on ticks 60, 75 and 90 too; none once it has worn off.
        assertEquals(12, hearts());
        // After expiry nothing more happens: no further feeding, and the heart total stays at 12.
        world.tick(100);
        assertEquals(15, world.owner.m_36324_().m_38702_());
        assertEquals(15, SatietyData.getSatiety(world.maid));
        assertEquals(12, hearts());
    }

    @Test
    void aMaidAtFavour80NearHerOwnerGetsItFor3600TicksToppedUpNearTheEnd() {
        raiseTo(80);
        world.tick(1);
        MobEffectInstance happiness = world.maid.m_21124_(ModEffects.HAPPINESS.get());
        assertNotNull(happiness);
        // 3599 remains after the one tick that granted the effect.
        assertEquals(3599, happiness.m_19557_());

        world.tick(3000);
        assertEquals(599, world.maid.m_21124_(ModEffects.HAPPINESS.get()).m_19557_());
        world.tick(579);
        // Still 20 remaining here. One more tick brings it back to 3599 instead of 19, so renewal
        // happens once the time left gets that low.
        assertEquals(20, world.maid.m_21124_(ModEffects.HAPPINESS.get()).m_19557_());
        world.tick(1);
        assertEquals(3599, world.maid.m_21124_(ModEffects.HAPPINESS.get()).m_19557_());
    }

    @Test
    void noHappinessBelowFavour80OrWithHerOwnerFarAway() {
        raiseTo(79);
        world.tick(1);
        assertNull(world.maid.m_21124_(ModEffects.HAPPINESS.get()));

        raiseTo(80);
        // Moving the owner to (16.5, 64, 16.5) is far enough to block the grant even at favour 80.
        world.owner.m_7678_(16.5, 64, 16.5, 0, 0);
        world.tick(1);
        assertNull(world.maid.m_21124_(ModEffects.HAPPINESS.get()));
    }
}
