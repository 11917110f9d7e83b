/*
 * Shows the lunchbox container with a fixed 176 by 133 background drawn at the screen's position.
 * Two text labels are drawn in the same dark grey, and the frame draw wraps the parent's rendering
 * with one call before it and one after it.
 */
package com.brinera.eatproperly.client;

import com.brinera.eatproperly.inventory.LunchboxContainer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class LunchboxScreen extends AbstractContainerScreen<LunchboxContainer> {
  private static final ResourceLocation BG = ResourceLocation.fromNamespaceAndPath("touhou_maid_eat_properly", "textures/gui/lunchbox.png");

  public LunchboxScreen(LunchboxContainer menu, Inventory inv, Component title) {
    super(menu, inv, title);
    this.f_97726_ = 176;
    this.f_97727_ = 133;
    // Derived from the 133 set just above (133 − 94 = 39), so it moves with that value if it
    // changes.
    this.f_97731_ = this.f_97727_ - 94;
    this.f_97729_ = 6;
  }

  @Override
  protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
    graphics.m_280218_(BG, this.f_97735_, this.f_97736_, 0, 0, this.f_97726_, this.f_97727_);
  }

  @Override
  protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
    graphics.m_280614_(this.f_96547_, this.f_96539_, this.f_97728_, this.f_97729_, 0x404040, false);
    graphics.m_280614_(this.f_96547_, this.f_169604_, this.f_97730_, this.f_97731_, 0x404040, false);
  }

  @Override
  public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    // The order matters: this call draws beneath the parent's output, and the call after super
    // draws over it.
    this.m_280273_(graphics);
    super.m_88315_(graphics, mouseX, mouseY, partialTick);
    this.m_280072_(graphics, mouseX, mouseY);
  }
}
