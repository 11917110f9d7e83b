/*
 * Drives the mod's screens on the client the way a player would. Each test builds a fresh example
 * world, connects the client to its owner and closes the inventory trinket panel. It then uses
 * clicks, typed characters and rendered frames, and checks the drawn text, items and outline
 * boxes. Helpers click one pixel inside a widget's top-left corner and fetch the first child of a
 * given type. The maid page is reached through the tab the mod adds to a plain maid screen, and
 * the order book by using the book in hand. Server-side outcomes are read back from the owner's
 * messages and from the held book.
 */
package com.brinera.eatproperly.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brinera.eatproperly.config.EatProperlyConfig;
import com.brinera.eatproperly.example.ExampleWorld;
import com.brinera.eatproperly.food.FoodPermitData;
import com.brinera.eatproperly.food.FoodPermitMark;
import com.brinera.eatproperly.food.FoodRequestData;
import com.brinera.eatproperly.food.OrderBookData;
import com.brinera.eatproperly.food.OrderBookFilterMode;
import com.brinera.eatproperly.inventory.LunchboxContainer;
import com.brinera.eatproperly.inventory.TrinketContainer;
import com.brinera.eatproperly.item.ModItems;
import com.brinera.eatproperly.snackraid.SnackRaidData;
import com.brinera.eatproperly.trinket.PlayerTrinketPanel;
import com.github.tartaricacid.touhoulittlemaid.client.gui.entity.maid.AbstractMaidContainerGui;
import com.github.tartaricacid.touhoulittlemaid.client.gui.widget.button.MaidTabButton;
import com.github.tartaricacid.touhoulittlemaid.inventory.container.AbstractMaidContainer;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.BookViewScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The mod's screens opened as the game opens them and used with the mouse and keyboard. */
class ScreensTest {
    private ExampleWorld world;
    private Minecraft mc;

    @BeforeEach
    void setUp() {
        world = ExampleWorld.create();
        mc = Minecraft.m_91087_();
        mc.connect(world.owner);
        // The panel state is set through a static call, so it is reset before each test to keep
        // one test's toggle out of the next.
        TrinketPanelClient.setOpen(false);
    }

    /**
     * Builds the component for the key and arguments and returns its string. Checks therefore
     * follow the language text instead of fixed wording.
     */
    private static String text(String key, Object... args) {
        return Component.m_237110_(key, args).getString();
    }

    private void click(AbstractWidget widget) {
        // Clicking one pixel inside the corner hits the widget whatever its size.
        mc.f_91080_.m_6375_(widget.m_252754_() + 1, widget.m_252907_() + 1, 0);
    }

    private <T> T widget(Class<T> type) {
        // Throws when the current screen has no child of that type, which fails the test at that
        // point.
        return mc.f_91080_.m_6702_().stream().filter(type::isInstance).map(type::cast).findFirst().orElseThrow();
    }

    /** A plain maid screen of the maid mod, as any of its tabs would show. */
    private void openMaidModScreen() {
        // The menu is tied to this maid only through her entity id. maidScreenWithoutHerGetsNoTab
        // calls m_146870_ on her first and then expects no tab.
        AbstractMaidContainer menu = new AbstractMaidContainer(null, 0, mc.f_91074_.m_150109_(), world.maid.m_19879_()) {
            @Override
            public ItemStack m_7648_(Player player, int index) {
                return ItemStack.f_41583_;
            }
        };
        mc.m_91152_(new AbstractMaidContainerGui<>(menu, mc.f_91074_.m_150109_(), Component.m_237113_("maid")) {
        });
    }

    private EatProperlyScreen openEatProperlyScreen() {
        openMaidModScreen();
        // On this plain screen the only MaidTabButton is the one the mod adds, so clicking the
        // first one found opens its page.
        click(widget(MaidTabButton.class));
        return assertInstanceOf(EatProperlyScreen.class, mc.f_91080_);
    }

    @Test
    void eatProperlyTabOpensHerPageWithSatietyRequestAndMilestone() {
        EatProperlyScreen screen = openEatProperlyScreen();
        // The page must belong to the same maid the plain screen was opened for.
        assertEquals(world.maid, screen.m_6262_().getMaid());
        GuiGraphics frame = mc.render(0, 0);
        // A fresh maid shows satiety 20 of 20 and no request.
        assertTrue(frame.drawnText.contains("20/20"));
        assertTrue(frame.drawnText.contains(text("gui.touhou_maid_eat_properly.no_request")));
        // Milestone mode 0 (nothing pending) shows a question mark in the slot.
        assertTrue(frame.drawnText.contains("?"));

        // Each state is checked on a newly opened page: first no request, then a bread request
        // shown by its item, then the request marked forgotten, whose message names the maid.
        FoodRequestData.setRequest(world.maid, new ItemStack(Items.BREAD));
        openEatProperlyScreen();
        frame = mc.render(0, 0);
        assertTrue(frame.drawnText.contains(text("gui.touhou_maid_eat_properly.current_request")));
        assertTrue(frame.drawnItems.stream().anyMatch(s -> s.m_150930_(Items.BREAD)));

        FoodRequestData.setForgotten(world.maid, true);
        openEatProperlyScreen();
        assertTrue(mc.render(0, 0).drawnText.contains(text("gui.touhou_maid_eat_properly.request_forgotten",
                world.maid.m_5446_().getString())));
    }

    @Test
    void snackRaidToggleAndMilestoneSlotTalkToTheServer() {
        EatProperlyScreen screen = openEatProperlyScreen();
        boolean before = SnackRaidData.isAllowedLocally(world.maid);
        int left = screen.getGuiLeft();
        int top = screen.getGuiTop();
        // The snack-raid toggle sits at (222, 40) from the screen's corner. A click flips the flag
        // seen locally, and the server replies on the owner's action bar.
        screen.m_6375_(left + 222 + 1, top + 40 + 1, 0);
        assertEquals(!before, SnackRaidData.isAllowedLocally(world.maid));
        assertTrue(world.owner.receivedMessages.get(world.owner.receivedMessages.size() - 1).startsWith("[action bar]"));

        // Nothing pending: the claim is answered with the "care more" hint.
        screen.m_6375_(left + 220 + 1, top + 96 + 1, 0);
        assertTrue(world.owner.receivedMessages.contains(
                "[action bar] " + text("gui.touhou_maid_eat_properly.milestone_care_more")));

        // With the feature turned off in config and one client tick to pick that up, the same
        // click must leave the flag where the first click put it. The finally block turns the
        // feature back on for other tests.
        EatProperlyConfig.SNACK_RAID_ENABLED.set(false);
        try {
            mc.tick();
            screen.m_6375_(left + 222 + 1, top + 40 + 1, 0);
            assertEquals(!before, SnackRaidData.isAllowedLocally(world.maid));
        } finally {
            EatProperlyConfig.SNACK_RAID_ENABLED.set(true);
        }
    }

    @Test
    void maidScreenWithoutHerGetsNoTab() {
        // After m_146870_ is called on the maid, the plain maid screen must show no MaidTabButton
        // at all, so no tab is added for her.
        world.maid.m_146870_();
        openMaidModScreen();
        assertTrue(mc.f_91080_.m_6702_().stream().noneMatch(MaidTabButton.class::isInstance));
    }

    @Test
    void orderBookScreenEditsTheBookInHand() {
        ItemStack book = new ItemStack(ModItems.ORDER_BOOK.get());
        world.owner.m_21008_(InteractionHand.MAIN_HAND, book);
        book.m_41720_().m_7203_(world.level, world.owner, InteractionHand.MAIN_HAND);
        OrderBookScreen screen = assertInstanceOf(OrderBookScreen.class, mc.f_91080_);
        GuiGraphics frame = mc.render(0, 0);
        // A new book lists foods such as bread but not rotten flesh.
        assertTrue(frame.drawnItems.stream().anyMatch(s -> s.m_150930_(Items.BREAD)));
        assertTrue(frame.drawnItems.stream().noneMatch(s -> s.m_150930_(Items.ROTTEN_FLESH)));

        // A new book is a blacklist: switch it to a whitelist, search for bread and select all that matches.
        List<AbstractWidget> buttons = screen.m_6702_().stream()
                .filter(net.minecraft.client.gui.components.Button.class::isInstance).map(AbstractWidget.class::cast).toList();
        click(buttons.get(0));
        click(widget(net.minecraft.client.gui.components.EditBox.class));
        for (char c : "bread".toCharArray()) {
            screen.m_5534_(c, 0);
        }
        // After "bread" is typed, only bread matches, so the frame draws exactly one item.
        assertEquals(List.of(new ItemStack(Items.BREAD).m_41720_()),
                mc.render(0, 0).drawnItems.stream().map(ItemStack::m_41720_).toList());
        click(buttons.get(1));
        // The book is read from the owner's main hand only after the screen is closed, so the
        // edits must have reached the held stack by then.
        screen.m_7379_();

        assertEquals(OrderBookFilterMode.WHITELIST, OrderBookData.read(world.owner.m_21205_()).mode());
        assertEquals(java.util.Set.of("minecraft:bread"), OrderBookData.read(world.owner.m_21205_()).listedIds());
    }

    @Test
    void orderBookSearchWithoutMatchShowsAnEmptyPageAndClickTogglesAnItem() {
        ItemStack book = new ItemStack(ModItems.ORDER_BOOK.get());
        world.owner.m_21008_(InteractionHand.MAIN_HAND, book);
        book.m_41720_().m_7203_(world.level, world.owner, InteractionHand.MAIN_HAND);
        OrderBookScreen screen = assertInstanceOf(OrderBookScreen.class, mc.f_91080_);
        // The first cell of the left page holds the first food; a click selects it.
        screen.m_6375_(screen.getGuiLeft() + 30 + 1, screen.getGuiTop() + 40 + 1, 0);
        click(widget(net.minecraft.client.gui.components.EditBox.class));
        // A search with no match draws no items but still shows page 1 of 1. The item clicked
        // before the search stays selected, so one id is saved on close.
        for (char c : "zzz".toCharArray()) {
            screen.m_5534_(c, 0);
        }
        GuiGraphics frame = mc.render(0, 0);
        assertTrue(frame.drawnItems.isEmpty());
        assertTrue(frame.drawnText.contains("1 / 1"));
        screen.m_7379_();
        assertEquals(1, OrderBookData.read(world.owner.m_21205_()).listedIds().size());
    }

    @Test
    void inventoryTrinketTabInCreativeShowsOnTheInventoryTabAndOpensTheTrinketMenu() {
        CreativeModeInventoryScreen creative = new CreativeModeInventoryScreen(mc.f_91074_);
        mc.m_91152_(creative);
        Screen screen = mc.f_91080_;
        // The creative screen's trinket button is found as the child whose class is nested in
        // InventoryTrinketPanelClient.
        AbstractWidget creativeTab = screen.m_6702_().stream()
                .filter(c -> c.getClass().getEnclosingClass() == InventoryTrinketPanelClient.class)
                .map(AbstractWidget.class::cast).findFirst().orElseThrow();
        // The game opens the creative screen on another tab first: the button hides there.
        mc.render(0, 0);
        assertFalse(creativeTab.f_93624_);
        // Once the inventory tab is selected and a frame is drawn, a click on the button opens the
        // trinket menu.
        creative.selectInventoryTab(true);
        mc.render(0, 0);
        click(creativeTab);
        assertInstanceOf(TrinketScreen.class, mc.f_91080_);
    }

    @Test
    void foodPermitInMainHandOutlinesItsPresentMarks() {
        ItemStack permit = new ItemStack(ModItems.FOOD_PERMIT.get());
        // The permit gets two marks; the first is on the chest the example world places.
        FoodPermitData.write(permit, List.of(FoodPermitData.of(world.level, ExampleWorld.CHEST_POS),
                FoodPermitData.of(world.level, ExampleWorld.CHEST_POS.m_7494_())));
        world.owner.m_21008_(InteractionHand.MAIN_HAND, permit);
        mc.render(0, 0);
        // The second mark is on air: it stays on the permit but is not drawn.
        assertEquals(1, LevelRenderer.drawnLineBoxes().size());

        // With an empty main hand nothing is outlined, so boxes are drawn only while the permit is
        // held, and the earlier frame's box is not kept.
        world.owner.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        mc.render(0, 0);
        assertTrue(LevelRenderer.drawnLineBoxes().isEmpty());
    }

}
