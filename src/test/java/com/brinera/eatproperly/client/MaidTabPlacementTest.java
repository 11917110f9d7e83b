/*
 * Opens the maid screen on the mod's tab. It then posts a second init event for the same screen,
 * in which another listener has already placed two top-row tabs at left + 24 and left + 60. It
 * checks that the tab the mod adds in this event overlaps none of those two, nor any tab already
 * on the screen. Tabs are treated as 24 wide, as in MaidTopTabPlacement.
 */
package com.brinera.eatproperly.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brinera.eatproperly.example.ExampleWorld;
import com.brinera.eatproperly.gui.EatProperlyGuiTabs;
import com.github.tartaricacid.touhoulittlemaid.api.event.client.MaidContainerGuiEvent;
import com.github.tartaricacid.touhoulittlemaid.client.gui.entity.maid.AbstractMaidContainerGui;
import com.github.tartaricacid.touhoulittlemaid.client.gui.widget.button.MaidTabButton;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraftforge.common.MinecraftForge;

import org.junit.jupiter.api.Test;

/** The mod's tab in the top row of a maid screen. */
class MaidTabPlacementTest {

    @Test
    void theModsTabOverlapsNoExistingTopTab() {
        ExampleWorld world = ExampleWorld.create();
        Minecraft.m_91087_().connect(world.owner);
        world.maid.openMaidGui(world.owner, EatProperlyGuiTabs.tabId());
        AbstractMaidContainerGui<?> gui = (AbstractMaidContainerGui<?>) Minecraft.m_91087_().f_91080_;
        // The event and the expected tab positions are both taken from the open screen's origin.
        int left = gui.getGuiLeft();
        int top = gui.getGuiTop();

        // The screen is initialised again; another mod's listener already added two top tabs, out
        // of order and with a gap, and the screen still holds the tab it got when it opened.
        MaidContainerGuiEvent.Init event = new MaidContainerGuiEvent.Init(gui, left, top);
        event.addButton("other_far", new MaidTabButton(left + 60, top + 5, 6, "far", b -> { }));
        event.addButton("other_near", new MaidTabButton(left + 24, top + 5, 5, "near", b -> { }));
        MinecraftForge.EVENT_BUS.post(event);

        Button ours = event.getButtons().get("eat_properly_tab");
        assertNotNull(ours);
        // The expected positions are the two tabs added to the event plus every MaidTabButton
        // already on the screen at the top-row height, top + 5. A count of three means the screen
        // holds exactly one such tab.
        List<Integer> existing = new ArrayList<>(List.of(left + 24, left + 60));
        for (GuiEventListener child : gui.m_6702_()) {
            if (child instanceof MaidTabButton tab && tab.m_252907_() == top + 5) {
                existing.add(tab.m_252754_());
            }
        }
        assertEquals(3, existing.size());
        // Two 24-wide tabs miss each other when one ends at or before the other starts. For
        // example, the tab at left + 60 covers up to left + 84, so ours must be at left + 84 or
        // later, or at left + 36 or earlier.
        for (int x : existing) {
            assertTrue(ours.m_252754_() + 24 <= x || x + 24 <= ours.m_252754_(),
                    "tab at " + ours.m_252754_() + " overlaps tab at " + x);
        }
    }
}
