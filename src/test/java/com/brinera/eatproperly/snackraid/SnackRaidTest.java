/*
 * Follows a snack raid through world ticks. setUp shortens the scan interval to 20 ticks and drops
 * the maid's satiety to 3, so she is hungry next to a chest holding 6 food. The main test walks
 * through the APPROACH, WAIT and FLEE phases, checks that one bread is taken and eaten, and checks
 * the cooldown afterwards. assertRaidCutShortBy checks that an interruption ends the raid without
 * taking food and sets a retry delay. The last test toggles raiding with ToggleSnackRaidPacket,
 * which only has an effect while her Eat Properly menu is open.
 */
package com.brinera.eatproperly.snackraid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brinera.eatproperly.config.EatProperlyConfig;
import com.brinera.eatproperly.example.ExampleWorld;
import com.brinera.eatproperly.gui.EatProperlyGuiTabs;
import com.brinera.eatproperly.inventory.EatProperlyContainer;
import com.brinera.eatproperly.network.ModNetwork;
import com.brinera.eatproperly.network.ToggleSnackRaidPacket;
import com.brinera.eatproperly.satiety.SatietyData;

import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** A hungry maid sneaking a snack from the chest near her owner. */
class SnackRaidTest {
    private ExampleWorld world;

    @BeforeEach
    void setUp() {
        EatProperlyConfig.SNACK_RAID_SCAN_INTERVAL_TICKS.set(20);
        world = ExampleWorld.create();
        SatietyData.ensureInitialized(world.maid);
        SatietyData.setSatiety(world.maid, 3);
    }

    @AfterEach
    void restore() {
        // Both config values that tests here change are set to null after every test.
        EatProperlyConfig.SNACK_RAID_SCAN_INTERVAL_TICKS.set(null);
        EatProperlyConfig.SNACK_RAID_ENABLED.set(null);
    }

    /** Ticks until the raid has started (at most one scan interval and a bit). */
    private void tickUntilRaiding() {
        // Ticks one at a time, at most 25 times, and stops as soon as the raid is active; 25
        // covers the 20-tick scan with a margin.
        for (int i = 0; i < 25 && !SnackRaidData.isActive(world.maid); i++) {
            world.tick(1);
        }
        assertTrue(SnackRaidData.isActive(world.maid), "raid started");
    }

    private int foodInChest() {
        // Counts slots 0 and 1 only, whatever item they hold.
        return world.chest.m_8020_(0).m_41613_() + world.chest.m_8020_(1).m_41613_();
    }

    @Test
    void hungryMaidWalksToChestTakesOneFoodFleesAndCoolsDown() {
        tickUntilRaiding();
        assertEquals(SnackRaidPhase.APPROACH, SnackRaidData.getPhase(world.maid));
        BlockPos stand = SnackRaidData.getStandPos(world.maid);
        boolean waited = false;
        boolean fled = false;
        for (int i = 0; i < 300 && SnackRaidData.isActive(world.maid); i++) {
            world.tick(1);
            if (SnackRaidData.getPhase(world.maid) == SnackRaidPhase.WAIT) {
                waited = true;
                assertEquals(6, foodInChest(), "nothing taken while waiting");
                // Measured from the centre of the stand block: +0.5 on x and z.
                assertTrue(world.maid.m_20275_(stand.m_123341_() + 0.5, stand.m_123342_(), stand.m_123343_() + 0.5) <= 2.25);
            }
            fled |= SnackRaidData.getPhase(world.maid) == SnackRaidPhase.FLEE;
        }
        assertTrue(waited && fled, "waited at the chest, then fled");
        assertFalse(SnackRaidData.isActive(world.maid), "raid ended");
        // One bread (nutrition 5) went into her satiety.
        assertEquals(3, world.chest.m_8020_(0).m_41613_());
        // Satiety goes 3 + 5 = 8, and slot 0 of the chest drops to 3.
        assertEquals(8, SatietyData.getSatiety(world.maid));
        assertTrue(world.maid.m_20275_(4.5, 64, 0.5) > 9.0, "she ran off from the chest");

        // Cooldown: hungry again, she does not raid again.
        SatietyData.setSatiety(world.maid, 3);
        world.tick(60);
        assertFalse(SnackRaidData.isActive(world.maid));
        // Five food left: the bread taken earlier is the only change, so the cooldown blocked a
        // second raid.
        assertEquals(5, foodInChest());
    }

    /** Starts a raid, lets her approach a little, then makes the change; the raid must stop without taking food. */
    private void assertRaidCutShortBy(Runnable change) {
        tickUntilRaiding();
        // Five ticks into the approach, the change is made, then one tick lets the raid react to
        // it.
        world.tick(5);
        change.run();
        world.tick(1);
        assertFalse(SnackRaidData.isActive(world.maid), "raid cut short");
        assertTrue(SnackRaidData.getRetryAfter(world.maid) > world.level.m_46467_(), "retry delay set");
        // 150 more ticks pass with no new raid, the chest still holds 6 and satiety is still 3.
        world.tick(150);
        assertFalse(SnackRaidData.isActive(world.maid), "no new raid during the retry delay");
        assertEquals(6, foodInChest());
        assertEquals(3, SatietyData.getSatiety(world.maid));
    }

    @Test
    void raidIsCutShortWhenTheOwnerGoesTooFar() {
        // The owner moves to x 14.5, out of range of the raid.
        assertRaidCutShortBy(() -> world.owner.m_6034_(14.5, 64, 0.5));
    }

    @Test
    void raidIsCutShortWhenSheIsHurt() {
        // The damage comes from a separate ServerPlayer, not the owner.
        ServerPlayer stranger = new ServerPlayer(world.server, world.level, "Stranger");
        assertRaidCutShortBy(() -> world.maid.m_6469_(new DamageSource(new DamageType("player", Set.of()), stranger), 1.0F));
    }

    @Test
    void raidIsCutShortWhenTheConfigSwitchIsOff() {
        assertRaidCutShortBy(() -> EatProperlyConfig.SNACK_RAID_ENABLED.set(false));
    }

    @Test
    void raidAbortsWhenTheChestNoLongerHoldsFood() {
        tickUntilRaiding();
        // Slot 0 is emptied and slot 1 holds one book, so the chest has no food. The raid must end
        // as an abort with a retry delay, leaving satiety at 3 and the book in place.
        world.chest.m_6836_(0, ItemStack.f_41583_);
        world.chest.m_6836_(1, new ItemStack(Items.BOOK, 1));
        for (int i = 0; i < 200 && SnackRaidData.isActive(world.maid); i++) {
            world.tick(1);
        }
        assertFalse(SnackRaidData.isActive(world.maid));
        assertTrue(SnackRaidData.getRetryAfter(world.maid) > world.level.m_46467_(), "ended as an abort");
        assertEquals(3, SatietyData.getSatiety(world.maid));
        assertEquals(1, world.chest.m_8020_(1).m_41613_());
    }

    @Test
    void togglePacketFromHerMenuForbidsRaids() {
        // The client is connected as the owner and her Eat Properly tab is opened, because the
        // packet only counts while that menu is open.
        Minecraft.m_91087_().connect(world.owner);
        world.maid.openMaidGui(world.owner, EatProperlyGuiTabs.tabId());
        assertTrue(world.owner.f_36096_ instanceof EatProperlyContainer, "her Eat Properly menu is open");

        ModNetwork.CHANNEL.sendToServer(new ToggleSnackRaidPacket(world.maid.m_19879_()));
        assertEquals("[action bar] She may no longer raid containers for snacks",
                world.owner.receivedMessages.get(world.owner.receivedMessages.size() - 1));
        assertFalse(SnackRaidData.isAllowedLocally(world.maid));
        world.tick(150);
        assertFalse(SnackRaidData.isActive(world.maid), "a maid not allowed never raids");
        assertEquals(6, foodInChest());

        // With her menu closed the packet changes nothing.
        world.owner.m_6915_();
        // The message count is noted with the menu closed. The packet must then neither change the
        // setting nor send another message.
        int shown = world.owner.receivedMessages.size();
        ModNetwork.CHANNEL.sendToServer(new ToggleSnackRaidPacket(world.maid.m_19879_()));
        assertFalse(SnackRaidData.isAllowedLocally(world.maid));
        assertEquals(shown, world.owner.receivedMessages.size());

        world.maid.openMaidGui(world.owner, EatProperlyGuiTabs.tabId());
        // With the menu reopened, the same packet turns raiding back on.
        ModNetwork.CHANNEL.sendToServer(new ToggleSnackRaidPacket(world.maid.m_19879_()));
        assertTrue(SnackRaidData.isAllowedLocally(world.maid));
        assertTrue(world.owner.receivedMessages.contains("[action bar] She may raid containers for snacks"));
    }
}
