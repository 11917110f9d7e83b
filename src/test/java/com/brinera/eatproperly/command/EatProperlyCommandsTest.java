/*
 * Drives the mod's debug commands end to end. Each test builds a fresh ExampleWorld and types a
 * command line through the server's performCommand, as a source with a chosen permission level. It
 * then checks the returned result (1 on success, 0 on failure in these tests) and the maid's
 * stored data. Replies sent to a source are collected in one shared list, which is cleared before
 * every command, so reply() only ever shows the most recent command's output. DebugOverrides is
 * reached statically rather than through the world, so it is cleared after each test.
 */
package com.brinera.eatproperly.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brinera.eatproperly.config.EatProperlyConfig;
import com.brinera.eatproperly.debug.DebugOverrides;
import com.brinera.eatproperly.example.ExampleWorld;
import com.brinera.eatproperly.food.FoodRequestData;
import com.brinera.eatproperly.inventory.TrinketContainer;
import com.brinera.eatproperly.milestone.MilestoneData;
import com.brinera.eatproperly.satiety.SatietyData;
import com.brinera.eatproperly.snackraid.SnackRaidData;
import com.brinera.eatproperly.snackraid.SnackRaidPhase;
import com.github.tartaricacid.touhoulittlemaid.entity.favorability.Type;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** /eatproperly and /ep typed by the owner (permission 2) through the server's dispatcher. */
class EatProperlyCommandsTest {
    /**
     * Recreated before each test, so no maid data carries over from one test to the next.
     */
    private ExampleWorld world;
    /**
     * Holds the text of every message sent to a source built by this class.
     */
    private final List<String> replies = new ArrayList<>();

    @BeforeEach
    void setUp() {
        world = ExampleWorld.create();
    }

    @AfterEach
    void clearOverrides() {
        // Recreating the world does not reset these static overrides. Without this, an interval
        // set by one test would still drive scheduling in the next.
        DebugOverrides.clearAll();
    }

    private int run(String line) {
        // Permission level 2 is what the op-only subcommands need. Tests that want a plain player
        // build their own source at level 0 instead.
        return run(new CommandSourceStack(world.owner, 2, c -> replies.add(c.getString())), line);
    }

    private int run(CommandSourceStack source, String line) {
        // Clearing here rather than in the callers keeps reply() limited to this one command's
        // output.
        replies.clear();
        return world.server.m_129892_().performCommand(source, line);
    }

    private String reply() {
        return String.join("\n", replies);
    }

    /**
     * Counts the chat bubbles held for the maid. Tests use the count to see whether a command made
     * her speak.
     */
    private int bubbles() {
        return world.maid.getChatBubbleManager().getChatBubbleDataCollection().size();
    }

    private long today() {
        // Taken from the same day helper the request data uses, so it compares directly with the
        // stored next-request day.
        return FoodRequestData.currentGameDay(world.maid);
    }

    @Test
    void statusPrintsRequestSatietyFavourAndMealGate() {
        SatietyData.ensureInitialized(world.maid);
        SatietyData.setSatiety(world.maid, 7);
        // A leading slash is accepted here, and the last line of the test runs the long alias
        // without one.
        assertEquals(1, run("/ep status"));
        // No request exists yet, so the request field shows its empty placeholder.
        assertTrue(reply().contains("request=(无)"), reply());
        assertTrue(reply().contains("satiety=7/20 saturation="), reply());
        assertTrue(reply().contains("favorLv=0"), reply());
        assertTrue(reply().contains("meal: satiety=7"), reply());
        assertEquals(1, run("eatproperly status"));
    }

    @Test
    void requestNowThenClearSchedulesTheNext() {
        assertEquals(1, run("ep request now"));
        assertTrue(FoodRequestData.hasRequest(world.maid));
        assertEquals(1, bubbles());
        assertEquals(1, run("ep request clear"));
        assertFalse(FoodRequestData.hasRequest(world.maid));
        long next = FoodRequestData.getNextRequestDay(world.maid);
        // Clearing a request schedules the next one a random number of days ahead, so only the
        // configured range can be checked. For example, with a range of 2 to 5, next must lie
        // between today()+2 and today()+5.
        assertTrue(next >= today() + EatProperlyConfig.REQUEST_INTERVAL_DAYS_MIN.get()
                && next <= today() + EatProperlyConfig.REQUEST_INTERVAL_DAYS_MAX.get(), "next=" + next);
    }

    @Test
    void requestInSetsTheNextDay() {
        run("ep request now");
        // Setting the next day also drops the pending request, as the next assertion shows.
        assertEquals(1, run("ep request in 3"));
        assertFalse(FoodRequestData.hasRequest(world.maid));
        assertEquals(today() + 3, FoodRequestData.getNextRequestDay(world.maid));
    }

    @Test
    void requestIntervalOverrideDrivesSchedulingUntilCleared() {
        // Min and max are equal, so scheduling becomes deterministic and the next day must be
        // exactly today()+2.
        assertEquals(1, run("ep request interval 2 2"));
        run("ep request clear");
        assertEquals(today() + 2, FoodRequestData.getNextRequestDay(world.maid));
        assertEquals(1, run("ep request interval clear"));
        // Once cleared, the min override reads as empty, so scheduling is back on the config
        // range.
        assertTrue(DebugOverrides.requestDaysMin().isEmpty());
    }

    @Test
    void requestAgeAbandonsAtTheThreshold() {
        // Fails with 0 because there is no request yet to age.
        assertEquals(0, run("ep request age 2"));
        run("ep request now");
        // The request survives an age of 2, so the configured abandon threshold is above 2 here.
        assertEquals(1, run("ep request age 2"));
        assertTrue(FoodRequestData.hasRequest(world.maid));
        // Aging to exactly the configured abandon days drops the request. The maid speaks again,
        // giving two bubbles: one for the request and one for abandoning it.
        assertEquals(1, run("ep request age " + EatProperlyConfig.REQUEST_ABANDON_DAYS.get()));
        assertFalse(FoodRequestData.hasRequest(world.maid));
        assertEquals(2, bubbles());
    }

    @Test
    void requestAbandonDropsTheRequestOnce() {
        run("ep request now");
        assertEquals(1, run("ep request abandon"));
        assertFalse(FoodRequestData.hasRequest(world.maid));
        assertEquals(2, bubbles());
        // Nothing is left to drop, so a second abandon returns 0.
        assertEquals(0, run("ep request abandon"));
    }

    /** Ticks until her next nag and returns how long it came after the previous one. */
    private long ticksToNextNag() {
        // Ticks one at a time until the stored last-nag time changes, giving up after 40000 ticks.
        // If no nag happens, the result is 0.
        long last = FoodRequestData.getLastNagGameTime(world.maid);
        for (int i = 0; i < 40000 && FoodRequestData.getLastNagGameTime(world.maid) == last; i++) {
            world.tick(1);
        }
        return FoodRequestData.getLastNagGameTime(world.maid) - last;
    }

    @Test
    void nagNowAndNagIntervalSpaceTheNags() {
        // There is no request to nag about yet, so this fails.
        assertEquals(0, run("ep nag now"));
        assertEquals(1, run("ep nag interval 2000 2000"));
        world.tick(20);
        run("ep request now");
        // The first gap measured is 600 ticks, not the overridden 2000. The override only spaces
        // the nags that follow it.
        assertEquals(600, ticksToNextNag());
        assertEquals(2000, ticksToNextNag());
        // Nagging on demand resets the stored next interval to 600, the same short gap seen right
        // after a request.
        assertEquals(1, run("ep nag now"));
        assertEquals(600, FoodRequestData.getNextNagIntervalTicks(world.maid));

        assertEquals(1, run("ep nag interval clear"));
        // With the override gone, the first gap is again 600. The gap after it is drawn from the
        // config's min-max range.
        assertEquals(600, ticksToNextNag());
        long gap = ticksToNextNag();
        assertTrue(gap >= EatProperlyConfig.REQUEST_NAG_INTERVAL_TICKS_MIN.get()
                && gap <= EatProperlyConfig.REQUEST_NAG_INTERVAL_TICKS_MAX.get(), "gap=" + gap);
    }

    @Test
    void satietySetDrainAndLowDays() {
        // The low-days counter is set first so the test can see that setting satiety resets it to
        // 0.
        assertEquals(1, run("ep satiety lowdays 4"));
        assertEquals(4, SatietyData.getLowSatietyDays(world.maid));
        assertEquals(1, run("ep satiety set 10"));
        assertEquals(10, SatietyData.getSatiety(world.maid));
        assertEquals(0, SatietyData.getLowSatietyDays(world.maid));
        assertEquals(1, run("ep satiety drain"));
        // One drain lowers satiety by the daily amount and records today as the last drained day.
        // For example, a daily amount of 2 would take 10 to 8.
        assertEquals(10 - SatietyData.dailyDrainAmount(), SatietyData.getSatiety(world.maid));
        assertEquals(SatietyData.currentGameDay(world.maid), SatietyData.getLastSatietyDay(world.maid));
    }

    @Test
    void hungerNowLowersSatietyAndSpeaks() {
        SatietyData.ensureInitialized(world.maid);
        SatietyData.setSatiety(world.maid, 20);
        assertEquals(1, run("ep hunger now"));
        // Starting from 20, hunger now drops satiety to one below the configured low threshold,
        // and the maid speaks once.
        assertEquals(EatProperlyConfig.SATIETY_LOW_THRESHOLD.get() - 1, SatietyData.getSatiety(world.maid));
        assertEquals(1, bubbles());
    }

    @Test
    void hungerSetChangesOnlyThePlayersFood() {
        SatietyData.ensureInitialized(world.maid);
        int satiety = SatietyData.getSatiety(world.maid);
        assertEquals(1, run("ep hunger set 5"));
        // Only the player's value changes. The maid's satiety keeps its initial value.
        assertEquals(5, world.owner.m_36324_().m_38702_());
        assertEquals(satiety, SatietyData.getSatiety(world.maid));
    }

    @Test
    void favorSetLevelFiresTheLevelChangeThatQueuesAMilestone() {
        // Setting the level fires the same level change as earning it, so a level-5 milestone
        // becomes pending.
        assertEquals(1, run("ep favor setlevel 5"));
        assertEquals(5, world.maid.getFavorabilityManager().getLevel());
        assertTrue(MilestoneData.hasPendingLevel(world.maid, 5));
    }

    @Test
    void milestonePendingAndClaim() {
        // No milestone is pending yet, so this returns 0.
        assertEquals(0, run("ep milestone pending"));
        run("ep favor setlevel 5");
        assertEquals(1, run("ep milestone pending"));
        assertTrue(reply().contains("level=5"), reply());
        assertEquals(1, run("ep milestone claim"));
        assertTrue(MilestoneData.listPendingClaims(world.maid).isEmpty());
        assertEquals(1, world.owner.m_150109_().f_35974_.stream().filter(s -> !s.m_41619_()).count());
        // The pending list is now empty, so a second claim fails.
        assertEquals(0, run("ep milestone claim"));
    }

    @Test
    void snackRaidResetCancelAndStatus() {
        long now = world.level.m_46467_();
        SnackRaidData.setLastRaidTime(world.maid, now);
        // The raid time and retry time are set to now and now+500 so the reset has something to
        // clear.
        SnackRaidData.setRetryAfter(world.maid, now + 500);
        assertEquals(1, run("ep snackraid reset"));
        assertEquals(0, SnackRaidData.getRetryAfter(world.maid));
        // After the reset the last-raid time is zero or below; the exact value is not pinned.
        assertTrue(SnackRaidData.getLastRaidTime(world.maid) <= 0);
        SnackRaidData.setRetryAfter(world.maid, now + 500);
        // The all form clears the retry time as well.
        assertEquals(1, run("ep snackraid reset all"));
        assertEquals(0, SnackRaidData.getRetryAfter(world.maid));

        // Cancelling while idle fails. Only a running phase such as APPROACH can be cancelled, and
        // cancelling it returns the raid to IDLE.
        assertEquals(0, run("ep snackraid cancel"));
        SnackRaidData.setPhase(world.maid, SnackRaidPhase.APPROACH);
        assertEquals(1, run("ep snackraid cancel"));
        assertEquals(SnackRaidPhase.IDLE, SnackRaidData.getPhase(world.maid));
        assertEquals(1, run("ep snackraid status"));
        assertTrue(reply().contains("阶段=IDLE"), reply());
    }

    @Test
    void mealStatusAndClearCooldown() {
        // Applying the work-meal favour starts its cooldown, so the meal report shows 6000
        // remaining and canAdd false until clearcd.
        world.maid.getFavorabilityManager().apply(Type.WORK_MEAL, Type.WORK_MEAL.getPoint());
        assertEquals(1, run("ep meal"));
        assertTrue(reply().contains("WorkMeal remain=6000 rawCanAdd=false"), reply());
        assertEquals(1, run("ep meal status"));
        assertTrue(reply().contains("zone="), reply());
        assertEquals(1, run("ep meal clearcd"));
        assertTrue(world.maid.getFavorabilityManager().canAdd("WorkMeal"));
    }

    @Test
    void trinketsOpensTheMenuForAnyPlayer() {
        // Level 0 succeeds here, unlike the op commands, so the trinket menu is open to any
        // player.
        assertEquals(1, run(new CommandSourceStack(world.owner, 0, c -> replies.add(c.getString())), "ep trinkets"));
        assertInstanceOf(TrinketContainer.class, world.owner.f_36096_);
    }

    @Test
    void overrideStatusAndClear() {
        run("ep request interval 2 5");
        run("ep nag interval 100 200");
        assertEquals(1, run("ep override status"));
        // Both overrides are reported together as min-max ranges.
        assertTrue(reply().contains("requestDays=2-5, nagTicks=100-200"), reply());
        assertEquals(1, run("ep override clear"));
        assertFalse(DebugOverrides.hasAny());
    }

    @Test
    void noMaidWithinSixteenBlocks() {
        // At x=30.5 the maid is outside the search range, so a command that names no maid finds
        // none.
        world.maid.m_7678_(30.5, 64, 0.5, 0, 0);
        assertEquals(0, run("ep satiety set 3"));
        assertTrue(reply().contains("附近没有找到"), reply());
        // A named entity that is not a maid fails the same way.
        assertEquals(0, run("ep satiety set 3 " + world.owner.m_20148_()));
        assertTrue(reply().contains("附近没有找到"), reply());
        // Naming the maid herself succeeds even though she is out of range.
        assertEquals(1, run("ep satiety set 3 " + world.maid.m_20148_()));
        assertEquals(3, SatietyData.getSatiety(world.maid));
    }

    @Test
    void argumentOutOfRangeIsRejected() {
        SatietyData.ensureInitialized(world.maid);
        int satiety = SatietyData.getSatiety(world.maid);
        // 21 is above the argument's upper bound of 20, so the line fails to parse and satiety is
        // untouched.
        assertEquals(0, run("ep satiety set 21"));
        assertTrue(reply().contains("more than 20"), reply());
        assertEquals(satiety, SatietyData.getSatiety(world.maid));
    }

    @Test
    void consoleNeedsAPlayerUnlessTheMaidIsNamed() {
        // A source built from the level carries no player.
        CommandSourceStack console = new CommandSourceStack(world.level, 4, c -> replies.add(c.getString()));
        // This subcommand acts on the player running it, so with no player it fails.
        assertEquals(0, run(console, "ep hunger set 5"));
        assertTrue(reply().contains("player is required"), reply());
        // Without a player the unnamed form fails too. Passing the maid's id makes the same
        // command work from this source.
        assertEquals(0, run(console, "ep satiety set 3"));
        assertEquals(1, run(console, "ep satiety set 3 " + world.maid.m_20148_()));
        assertEquals(3, SatietyData.getSatiety(world.maid));
    }

    @Test
    void playerWithoutPermissionTwoCannotRunOpCommands() {
        SatietyData.ensureInitialized(world.maid);
        int satiety = SatietyData.getSatiety(world.maid);
        assertEquals(0, run(new CommandSourceStack(world.owner, 0, c -> replies.add(c.getString())), "ep satiety set 3"));
        // The op-only literal is not offered to her, so the line stops parsing at it.
        assertTrue(reply().contains("Incorrect argument for command"), reply());
        assertEquals(satiety, SatietyData.getSatiety(world.maid));
    }
}
