/*
 * Tests the maid's food requests as the ticking level runs them: asking on schedule, abandoning,
 * re-picking when her order books change, and the nag timer. Speech is checked through said, which
 * compares her current chat bubbles against config line templates. Tests that change config values
 * save them first and restore them in finally, so a failing assert cannot leave a changed schedule
 * for later tests. orderBook and said are static so the order book and anger tests reuse them.
 */
package com.brinera.eatproperly.food;

import static com.brinera.eatproperly.config.EatProperlyConfig.ABANDON_SPEECH;
import static com.brinera.eatproperly.config.EatProperlyConfig.EMPTY_MENU_SPEECH;
import static com.brinera.eatproperly.config.EatProperlyConfig.ORDER_BOOK_REMATCH_SPEECH;
import static com.brinera.eatproperly.config.EatProperlyConfig.REQUEST_ABANDON_DAYS;
import static com.brinera.eatproperly.config.EatProperlyConfig.REQUEST_INTERVAL_DAYS_MAX;
import static com.brinera.eatproperly.config.EatProperlyConfig.REQUEST_INTERVAL_DAYS_MIN;
import static com.brinera.eatproperly.config.EatProperlyConfig.REQUEST_SPEECH;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brinera.eatproperly.example.ExampleWorld;
import com.brinera.eatproperly.item.ModItems;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

import java.util.List;
import java.util.Set;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The maid's food requests on her schedule, as the ticking level runs them. */
class FoodRequestTest {
    private ExampleWorld world;

    @BeforeEach
    void setUp() {
        world = ExampleWorld.create();
    }

    /** Whether one of her current bubbles is one of these lines with {food} filled in. */
    static boolean said(EntityMaid maid, List<? extends String> templates, ItemStack food) {
        // Each template is filled before comparison, so a bubble matches only if its whole text
        // equals one filled line; {food} becomes "?" or the stack's name depending on the first
        // check on food.
        List<String> lines = templates.stream()
                .map(t -> t.replace("{food}", food.m_41619_() ? "?" : food.m_41786_().getString())).toList();
        // Only bubbles still shown are seen, so a line that has already expired does not count.
        return maid.getChatBubbleManager().getChatBubbleDataCollection().values().stream()
                .anyMatch(b -> lines.contains(b.getText().getString()));
    }

    @Test
    void asksOnScheduleAndAbandons() {
        int min = REQUEST_INTERVAL_DAYS_MIN.get();
        int max = REQUEST_INTERVAL_DAYS_MAX.get();
        int abandon = REQUEST_ABANDON_DAYS.get();
        // With minimum and maximum both one day, the first request time is fixed, which makes the
        // exact tick bounds below testable.
        REQUEST_INTERVAL_DAYS_MIN.set(1);
        REQUEST_INTERVAL_DAYS_MAX.set(1);
        REQUEST_ABANDON_DAYS.set(1);
        try {
            // A Minecraft day is 24000 ticks: at 23990 she has not asked yet, and 20 more ticks,
            // to 24010, pass the one-day mark.
            world.tick(23990);
            assertFalse(FoodRequestData.hasRequest(world.maid));
            world.tick(20);
            assertTrue(FoodRequestData.hasRequest(world.maid));
            ItemStack wanted = FoodRequestData.getRequestStack(world.maid);
            assertTrue(said(world.maid, REQUEST_SPEECH.get(), wanted));
            // 24020 more ticks run past the one-day abandon limit after the request, so the
            // request is dropped with the abandon line naming the same food.
            world.tick(24020);
            assertFalse(FoodRequestData.hasRequest(world.maid));
            assertTrue(said(world.maid, ABANDON_SPEECH.get(), wanted));
        } finally {
            REQUEST_INTERVAL_DAYS_MIN.set(min);
            REQUEST_INTERVAL_DAYS_MAX.set(max);
            REQUEST_ABANDON_DAYS.set(abandon);
        }
    }

    /**
     * Set.of throws on duplicate ids, so callers must pass each id once.
     */
    static ItemStack orderBook(OrderBookFilterMode mode, String... ids) {
        ItemStack book = new ItemStack(ModItems.ORDER_BOOK.get());
        OrderBookData.write(book, new OrderBookSnapshot(mode, Set.of(ids)));
        return book;
    }

    @Test
    void picksAgainWhenHerOrderBooksChangeOrSaysTheMenuIsEmpty() {
        FoodRequestHandler.forceNewRequest(world.maid);
        // Picks whichever of bread and apple she did not ask for, so the whitelist below must
        // force a different choice.
        String other = FoodRequestData.getRequestItemId(world.maid).equals("minecraft:bread") ? "minecraft:apple" : "minecraft:bread";
        world.maid.getMaidBauble().insertItem(0, orderBook(OrderBookFilterMode.WHITELIST, other), false);
        // The change in her baubles is noticed on tick, within 20 ticks, not at insertion.
        world.tick(20);
        assertEquals(other, FoodRequestData.getRequestItemId(world.maid));
        assertTrue(said(world.maid, ORDER_BOOK_REMATCH_SPEECH.get(), FoodPool.fromId(other)));

        // Whitelist {other} plus blacklist {other} allows nothing, so she drops the request and
        // says the empty-menu line.
        world.maid.getMaidBauble().insertItem(1, orderBook(OrderBookFilterMode.BLACKLIST, other), false);
        world.tick(20);
        assertFalse(FoodRequestData.hasRequest(world.maid));
        assertTrue(said(world.maid, EMPTY_MENU_SPEECH.get(), ItemStack.f_41583_));
    }

    @Test
    void poolHoldsEveryHarmlessFoodAndAHarmfulOneIsNeverRequested() {
        List<Item> pool = FoodPool.collectAvailableFoods();
        assertTrue(pool.containsAll(List.of(Items.APPLE, Items.BREAD, Items.CARROT, Items.COOKED_BEEF)));
        assertFalse(pool.contains(Items.ROTTEN_FLESH));
        assertFalse(pool.contains(Items.BOOK));
        // A hundred forced picks make a harmful choice likely to show up if the filter did not
        // exclude it.
        for (int i = 0; i < 100; i++) {
            FoodRequestHandler.forceNewRequest(world.maid);
            assertNotEquals("minecraft:rotten_flesh", FoodRequestData.getRequestItemId(world.maid));
        }
    }

    @Test
    void nagClockCountsOnlyLoadedTicksNearTheOwner() {
        FoodRequestHandler.forceNewRequest(world.maid);
        // A 600-tick nag interval, so the trace below ends exactly at the nag.
        FoodRequestData.setNextNagIntervalTicks(world.maid, 600);
        ItemStack wanted = FoodRequestData.getRequestStack(world.maid);
        // With the owner far away, 1200 ticks add nothing to the nag or hunger counters.
        world.owner.m_7678_(100.5, 64, 0.5, 0, 0);
        world.tick(1200);
        assertEquals(0, MaidLoadedClock.getNagElapsed(world.maid));
        assertEquals(0, MaidLoadedClock.getHungerElapsed(world.maid));

        world.owner.m_7678_(0.5, 64, 0.5, 0, 0);
        world.tick(300);
        assertEquals(300, MaidLoadedClock.getNagElapsed(world.maid));
        // While removed from the level she is not ticked, and the assert after re-adding shows the
        // count still at 300.
        world.level.removeEntity(world.maid);
        world.tick(200);
        world.level.m_7967_(world.maid);
        world.tick(20);
        assertEquals(300, MaidLoadedClock.getNagElapsed(world.maid));
        // 300 + 280 stays short of the 600 interval, so no request line yet; the next 20 ticks
        // reach it.
        world.tick(280);
        assertFalse(said(world.maid, REQUEST_SPEECH.get(), wanted));
        world.tick(20);
        assertTrue(said(world.maid, REQUEST_SPEECH.get(), wanted));
    }
}
