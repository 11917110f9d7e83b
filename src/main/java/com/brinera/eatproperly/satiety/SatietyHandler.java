/*
 * Runs on the server for maids that pass the entity checks: food state updates on every tick, and
 * every 20th tick syncs the loaded clock, initializes bookkeeping, settles a new maid day, runs
 * the idle meal logic and may speak about hunger. Settlement applies a daily drain, which is
 * skipped on the idle task and scaled by a trinket. It then counts low-satiety days toward favor
 * decay.
 */
package com.brinera.eatproperly.satiety;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.brinera.eatproperly.config.EatProperlyConfig;
import com.brinera.eatproperly.food.MaidLoadedClock;
import com.brinera.eatproperly.food.MaidSpeech;
import com.brinera.eatproperly.trinket.TrinketEffects;

import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Server-side tick hook driving the once-per-maid-day settlement and the hunger speech. */
@Mod.EventBusSubscriber(modid = "touhou_maid_eat_properly")
public final class SatietyHandler {

    private SatietyHandler() {
    }

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        if (event.getEntity().m_9236_().m_5776_()) {
            return;
        }
        if (!(event.getEntity() instanceof EntityMaid maid) || !maid.m_6084_() || !maid.m_21824_()) {
            return;
        }
        // Food state is updated every tick.
        MaidFoodData.tick(maid);
        // heavier bookkeeping keeps the once-per-second cadence
        if (maid.f_19797_ % 20 != 0) {
            // Only ticks whose counter is a multiple of 20 continue, for example 0, 20 and 40.
            return;
        }
        tickMaid(maid);
    }

    private static void tickMaid(EntityMaid maid) {
        // Always advance virtual maid-loaded clock (never gated by satiety).
        MaidLoadedClock.sync(maid);

        // This must come before the last day is read. On the first run it stores today as the last
        // day, so no settlement fires right away.
        SatietyData.ensureInitialized(maid);

        long day = SatietyData.currentGameDay(maid);
        long lastDay = SatietyData.getLastSatietyDay(maid);
        // Example: with lastDay 5, day 6 settles once. Day 9 settles nothing and only moves
        // lastDay to 9.
        if (day > lastDay) {
            // Settle only when exactly one day has passed; larger gaps just move the last day forward.
            if (day == lastDay + 1) {
                applyDailySettlement(maid);
            }
            SatietyData.setLastSatietyDay(maid, day);
        }

        IdleWorkMealHandler.tick(maid);

        maybeHungerSpeech(maid);
    }

    private static void applyDailySettlement(EntityMaid maid) {
        // A null task gives a null UID, which never matches the idle UID, so the drain still
        // applies.
        String taskUid = maid.getTask() == null ? null : String.valueOf(maid.getTask().getUid());
        if (MaidSatietyDrainPolicy.shouldApplyDailyDrain(MaidSatietyDrainPolicy.isIdleTaskUid(taskUid))) {
            int drain = SatietyData.dailyDrainAmount();
            if (drain > 0) {
                // insulated meal bag trinket scales the daily drain.
                double mult = TrinketEffects.insulatedMealBagDrainMultiplier(maid);
                // Example: drain 4 with multiplier 0.5 gives 2. If the result rounds to 0, no
                // drain happens.
                int reduced = (int) Math.round(drain * mult);
                if (reduced > 0) {
                    MaidFoodData.drainSaturationFirst(maid, reduced);
                }
            }
        }

        // Satiety is read after the drain, so today's drain counts toward the low-day check.
        int satiety = SatietyData.getSatiety(maid);
        int threshold = EatProperlyConfig.SATIETY_LOW_THRESHOLD.get();
        if (satiety >= threshold) {
            SatietyData.setLowSatietyDays(maid, 0);
            return;
        }
        // Low days build up across settlements, and any settlement at or above the threshold
        // resets them to 0. With grace 2, decay starts on the third consecutive low day.
        int lowDays = SatietyData.getLowSatietyDays(maid) + 1;
        SatietyData.setLowSatietyDays(maid, lowDays);
        // Only start favor decay AFTER grace days exceed.
        int grace = EatProperlyConfig.FAVOR_DECAY_GRACE_DAYS.get();
        if (lowDays > grace) {
            int decay = EatProperlyConfig.favorDecayPerDayExp();
            if (decay > 0) {
                maid.getFavorabilityManager().reduceWithoutLevel(decay);
            }
        }
    }

    private static void maybeHungerSpeech(EntityMaid maid) {
        if (SatietyData.getSatiety(maid) >= EatProperlyConfig.SATIETY_LOW_THRESHOLD.get()) {
            return;
        }
        int interval = EatProperlyConfig.HUNGER_SPEECH_INTERVAL_TICKS.get();
        // Speech is paced by the hunger time elapsed on the maid-loaded clock, not by world time.
        if (MaidLoadedClock.getHungerElapsed(maid) < interval) {
            return;
        }
        // Hungry maids try to eat from the backpack first; a successful meal suppresses the speech.
        boolean hasFood = HungerBackpackMeal.hasEdibleFood(maid);
        if (HungerSpeechEatFirstPolicy.decide(hasFood) == HungerSpeechEatFirstPolicy.Decision.EAT_FIRST) {
            // A successful meal resets the elapsed time and returns, so the maid stays quiet until
            // the full interval passes again.
            boolean ate = HungerBackpackMeal.tryEatOne(maid);
            if (HungerSpeechEatFirstPolicy.shouldResetHungerElapsedAfterEat(ate)) {
                MaidLoadedClock.resetHungerElapsed(maid);
                return;
            }
            if (!HungerSpeechEatFirstPolicy.shouldSpeakAfterFailedEat(ate)) {
                return;
            }
        }
        String text = MaidSpeech.formatHunger(maid, maid.m_217043_());
        if (text.isEmpty()) {
            return;
        }
        // If the owner is not near, the elapsed time is not reset, so the speech is tried again at
        // the next one-second check.
        if (!MaidSpeech.bubbleToOwnerIfNear(maid, text)) {
            return;
        }
        MaidLoadedClock.resetHungerElapsed(maid);
        SatietyData.setLastHungerSpeechGameTime(maid, maid.m_9236_().m_46467_());
    }
}
