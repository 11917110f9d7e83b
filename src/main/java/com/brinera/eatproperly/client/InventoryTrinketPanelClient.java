/*
 * Adds a small tab button to the player's survival and creative inventory screens and, on the
 * survival screen, draws a trinket panel to the left of the container while the static flag in
 * TrinketPanelClient is set. Opening a survival inventory sends the current flag to the server in
 * a ToggleTrinketPanelPacket. Pressing the button on the survival screen flips the flag, sends the
 * new value and refreshes the tooltip. On the creative screen it instead sends an
 * OpenTrinketsPacket and leaves the flag alone. The button repositions itself against its parent
 * screen every time it draws.
 */
package com.brinera.eatproperly.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.brinera.eatproperly.network.ModNetwork;
import com.brinera.eatproperly.network.OpenTrinketsPacket;
import com.brinera.eatproperly.network.ToggleTrinketPanelPacket;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "touhou_maid_eat_properly", value = Dist.CLIENT)
public final class InventoryTrinketPanelClient {
  private static final ResourceLocation BUTTON =
      ResourceLocation.fromNamespaceAndPath("touhou_maid_eat_properly", "textures/gui/trinket_tab_button.png");
  private static final ResourceLocation PANEL =
      ResourceLocation.fromNamespaceAndPath("touhou_maid_eat_properly", "textures/gui/player_trinket_panel.png");

  /**
   * BTN_TEX is passed for every texture-size argument of the button's draw call, and all three are
   * 8, so the drawn size and the texture size match.
   */
  private static final int BTN_W = 8;
  private static final int BTN_H = 8;
  private static final int BTN_TEX = 8;

  /**
   * Offsets from the screen's left and top. buttonX and buttonY pick the creative pair for any
   * CreativeModeInventoryScreen and the survival pair otherwise. For example, a survival screen at
   * left 100 and top 50 puts the button at (166, 59).
   */
  private static final int BTN_X_SURVIVAL = 66;
  private static final int BTN_Y_SURVIVAL = 9;
  private static final int BTN_X_CREATIVE = 95;
  private static final int BTN_Y_CREATIVE = 7;

  private static final int PANEL_W = 32;
  private static final int PANEL_H = 68;
  /**
   * PANEL_X is negative so the 32-wide panel sits outside the container. With left 100 it spans x
   * 66 to 97, which leaves two pixels before the container's left edge.
   */
  private static final int PANEL_X = -34;
  private static final int PANEL_Y = 4;

  private InventoryTrinketPanelClient() {
  }

  /**
   * Checked on every draw of the button. It is always true for a survival inventory, and for a
   * creative screen it is true only when m_258017_ returns true.
   */
  private static boolean isSupportedScreen(Screen screen) {
    if (screen instanceof InventoryScreen) {
      return true;
    }
    return screen instanceof CreativeModeInventoryScreen creative && creative.m_258017_();
  }

  private static int buttonX(Screen screen) {
    return screen instanceof CreativeModeInventoryScreen ? BTN_X_CREATIVE : BTN_X_SURVIVAL;
  }

  private static int buttonY(Screen screen) {
    return screen instanceof CreativeModeInventoryScreen ? BTN_Y_CREATIVE : BTN_Y_SURVIVAL;
  }

  /**
   * Only a survival inventory leads to a send. A creative screen passes the first check but not
   * the second, so opening it does nothing here. The packet carries the client's current flag each
   * time the inventory opens.
   */
  @SubscribeEvent
  public static void onScreenOpen(ScreenEvent.Opening event) {
    Screen next = event.getNewScreen();
    if (!(next instanceof InventoryScreen) && !(next instanceof CreativeModeInventoryScreen)) {
      return;
    }
    if (next instanceof InventoryScreen) {
      ModNetwork.CHANNEL.sendToServer(new ToggleTrinketPanelPacket(TrinketPanelClient.isOpen()));
    }
  }

  /**
   * A new button is built on every init of either inventory type. The tooltip is set before the
   * button is added, so it is right from the first frame.
   */
  @SubscribeEvent
  public static void onScreenInit(ScreenEvent.Init.Post event) {
    if (!(event.getScreen() instanceof AbstractContainerScreen<?> screen)) {
      return;
    }
    if (screen instanceof InventoryScreen || screen instanceof CreativeModeInventoryScreen) {
      TrinketTabButton button =
          new TrinketTabButton(screen, btn -> onButtonPress((TrinketTabButton) btn));
      refreshTooltip(button);
      event.addListener(button);
    }
  }

  /**
   * Runs before the screen renders, and only for the survival inventory, so a creative screen
   * never shows the panel even while the flag is set.
   */
  @SubscribeEvent
  public static void onScreenRenderPre(ScreenEvent.Render.Pre event) {
    if (!(event.getScreen() instanceof InventoryScreen screen) || !TrinketPanelClient.isOpen()) {
      return;
    }
    GuiGraphics graphics = event.getGuiGraphics();
    int px = screen.getGuiLeft() + PANEL_X;
    int py = screen.getGuiTop() + PANEL_Y;
    graphics.m_280163_(PANEL, px, py, 0.0F, 0.0F, PANEL_W, PANEL_H, PANEL_W, PANEL_H);
  }

  /**
   * On a creative screen only the OpenTrinketsPacket is sent, and the flag and tooltip stay as
   * they were. Otherwise toggle must come before the send, because the packet reads isOpen
   * afterwards. For example, a closed panel becomes open and the server receives true.
   */
  private static void onButtonPress(TrinketTabButton button) {
    AbstractContainerScreen<?> parent = button.parent;
    if (parent instanceof CreativeModeInventoryScreen) {
      ModNetwork.CHANNEL.sendToServer(new OpenTrinketsPacket());
      return;
    }
    TrinketPanelClient.toggle();
    ModNetwork.CHANNEL.sendToServer(new ToggleTrinketPanelPacket(TrinketPanelClient.isOpen()));
    refreshTooltip(button);
  }

  /**
   * Creative buttons always show the general trinkets key. Survival buttons show the close key
   * while the flag is set and the open key while it is clear, so this must run again after every
   * toggle.
   */
  private static void refreshTooltip(TrinketTabButton button) {
    boolean creative = button.parent instanceof CreativeModeInventoryScreen;
    String key = creative
        ? "gui.touhou_maid_eat_properly.trinkets"
        : TrinketPanelClient.isOpen()
            ? "gui.touhou_maid_eat_properly.trinket_tab.close"
            : "gui.touhou_maid_eat_properly.trinket_tab.open";
    button.m_257544_(Tooltip.m_257550_(Component.m_237115_(key)));
  }

  /**
   * Keeps its parent screen so that position, visibility and the press handler all work against
   * the screen the button belongs to.
   */
  private static final class TrinketTabButton extends Button {
    private final AbstractContainerScreen<?> parent;

    private TrinketTabButton(AbstractContainerScreen<?> parent, OnPress onPress) {
      super(parent.getGuiLeft() + buttonX(parent), parent.getGuiTop() + buttonY(parent),
          BTN_W, BTN_H, Component.m_237119_(), onPress, f_252438_);
      this.parent = parent;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
      // Visibility and activity are recomputed every frame from isSupportedScreen, before the
      // visible check that skips drawing, so a hidden button follows changes without a new init.
      this.f_93624_ = isSupportedScreen(parent);
      this.f_93623_ = this.f_93624_;
      super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
      // Position is reset from the parent on each draw, so the button follows the screen if its
      // left or top changes after init.
      this.m_252865_(parent.getGuiLeft() + buttonX(parent));
      this.m_253211_(parent.getGuiTop() + buttonY(parent));
      // Depth testing is off only around this draw and is turned back on afterwards, so later
      // drawing is unaffected.
      RenderSystem.disableDepthTest();
      // The tint is 1.2 on the first three channels when m_198029_ is true and 1.0 otherwise. The
      // call with all 1.0 after the draw restores it, so the tint does not carry into later draws.
      float brightness = this.m_198029_() ? 1.2F : 1.0F;
      graphics.m_280246_(brightness, brightness, brightness, 1.0F);
      graphics.m_280411_(BUTTON, this.m_252754_(), this.m_252907_(), BTN_W, BTN_H,
          0.0F, 0.0F, BTN_TEX, BTN_TEX, BTN_TEX, BTN_TEX);
      graphics.m_280246_(1.0F, 1.0F, 1.0F, 1.0F);
      RenderSystem.enableDepthTest();
    }
  }
}
