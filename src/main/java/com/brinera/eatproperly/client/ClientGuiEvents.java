/*
 * Adds this mod's tab to the maid container GUI on the client. When a maid GUI initializes, the
 * listener takes the next free tab index, caches it in EatProperlyGuiTabs, and places a button in
 * the top tab row. Clicking the button sends a ToggleTabMessage carrying the maid's entity id and
 * that tab index, so the server switches the open screen. On the mod's own screen, the same button
 * is disabled and draws the selected-tab background instead.
 */
package com.brinera.eatproperly.client;

import com.github.tartaricacid.touhoulittlemaid.api.event.client.MaidContainerGuiEvent;
import com.github.tartaricacid.touhoulittlemaid.client.gui.entity.maid.AbstractMaidContainerGui;
import com.github.tartaricacid.touhoulittlemaid.client.gui.widget.button.MaidTabButton;
import com.github.tartaricacid.touhoulittlemaid.network.NetworkHandler;
import com.github.tartaricacid.touhoulittlemaid.network.message.ToggleTabMessage;
import com.mojang.blaze3d.systems.RenderSystem;
import com.brinera.eatproperly.EatProperlyMod;
import com.brinera.eatproperly.gui.EatProperlyGuiTabs;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = EatProperlyMod.MOD_ID, value = Dist.CLIENT)
public final class ClientGuiEvents {

    /**
     * The icon texture lives in this mod's namespace; the side sheet below is borrowed from the
     * maid mod.
     */
    private static final ResourceLocation GREEN_TEA =
            ResourceLocation.fromNamespaceAndPath(EatProperlyMod.MOD_ID, EatProperlyMod.TAB_ICON);
    private static final ResourceLocation SIDE =
            ResourceLocation.fromNamespaceAndPath(EatProperlyMod.TLM_MOD_ID, "textures/gui/maid_gui_side.png");

    private static final int TAB_W = 24;
    private static final int TAB_H = 26;
    private static final int ICON_DRAW = 16;
    /**
     * UV of the selected-tab background inside the maid mod's 256×256 side sheet.
     */
    private static final int SIDE_SELECTED_U = 107;
    private static final int SIDE_SELECTED_V = 21;

    private ClientGuiEvents() {}

    /**
     * 以较低优先级注册，放在已有栏目按钮之后。
     */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onGuiInit(MaidContainerGuiEvent.Init event) {
        AbstractMaidContainerGui<?> gui = event.getGui();
        // Without a maid there is no entity id to send, so no tab is added.
        if (gui.getMaid() == null) {
            return;
        }
        // 取栏目总数的下一索引作为本栏编号
        int tabId = MaidGuiTabLayout.resolveNextTabId(event, gui);
        // Cached on every init, because the index depends on how many tabs other listeners added
        // before this LOW-priority one.
        EatProperlyGuiTabs.cacheTabId(tabId);
        int x = MaidGuiTabLayout.resolveTopTabX(event, gui);
        int y = event.getTopPos() + MaidGuiTabLayout.TOP_TAB_Y_OFFSET;
        // On our own screen the tab stays visible but is not clickable.
        boolean onOurScreen = gui instanceof EatProperlyScreen;
        MaidTabButton tab = new TabIconButton(x, y, tabId, !onOurScreen, b -> {
            // The maid is read when the button is clicked, and its network entity id identifies it
            // to the server.
            NetworkHandler.CHANNEL.sendToServer(new ToggleTabMessage(gui.getMaid().m_19879_(), tabId));
        });
        tab.m_257544_(Tooltip.m_257550_(Component.m_237115_("gui.touhou_maid_eat_properly.tab")));
        event.addButton("eat_properly_tab", tab);
    }

    /**
     * 本 tab 常驻可见；在专属界面上为仅展示（禁用），并绘制「已选中」背景。
     */
    private static class TabIconButton extends MaidTabButton {
        private final boolean clickable;

        TabIconButton(int x, int y, int tabId, boolean clickable, Button.OnPress onPress) {
            super(x, y, tabId, "eat_properly", onPress);
            this.clickable = clickable;
            // Sets the widget's active flag, so presses are ignored on our own screen.
            this.f_93623_ = clickable;
        }

        @Override
        public void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
            RenderSystem.enableDepthTest();
            if (!clickable) {
                graphics.m_280163_(SIDE, this.m_252754_(), this.m_252907_(), SIDE_SELECTED_U, SIDE_SELECTED_V, TAB_W, TAB_H, 256, 256);
            }
            // Centers the icon horizontally: (24 − 16) / 2 = 4 pixels from the tab's left edge,
            // and 6 pixels down from its top.
            int x = this.m_252754_() + (TAB_W - ICON_DRAW) / 2;
            int y = this.m_252907_() + 6;
            // Resets the shader color to opaque white, so a tint left by earlier rendering does
            // not affect the icon.
            graphics.m_280246_(1f, 1f, 1f, 1f);
            // Draws the whole 32×32 texture scaled down to 16×16.
            graphics.m_280411_(GREEN_TEA, x, y, ICON_DRAW, ICON_DRAW, 0f, 0f, 32, 32, 32, 32);
        }
    }
}
