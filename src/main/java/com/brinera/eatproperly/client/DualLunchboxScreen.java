/*
 * Draws the dual lunchbox menu with flat color fills instead of a background texture. The
 * background pass fills the panel, then draws a frame and a dark inner square at every slot
 * position in the menu, so the drawn layout always follows the container's slot coordinates.
 * Labels are drawn in dark gray without shadow. The full render pass dims the world first, then
 * draws the screen, then tooltips.
 */
package com.brinera.eatproperly.client;

import com.brinera.eatproperly.inventory.DualLunchboxContainer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

/**
 * 双口饭盒专用界面：纯色面板，按容器槽位逐个绘制槽框。
 */
public class DualLunchboxScreen extends AbstractContainerScreen<DualLunchboxContainer> {

    private static final int PANEL_COLOR = 0xFFC6C6C6;
    private static final int SLOT_FRAME_COLOR = 0xFF8B8B8B;
    private static final int SLOT_INNER_COLOR = 0xFF373737;
    private static final int SLOT_SIZE = 18;

    public DualLunchboxScreen(DualLunchboxContainer menu, Inventory playerInv, Component title) {
        super(menu, playerInv, title);
        // 界面尺寸 176×151，玩家物品栏标题位于底部 94 像素之上
        this.f_97726_ = 176;
        this.f_97727_ = 151;
        // With a height of 151, the inventory label sits at y = 57.
        this.f_97731_ = this.f_97727_ - 94;
        this.f_97729_ = 6;
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int left = this.f_97735_;
        int top = this.f_97736_;
        graphics.m_280509_(left, top, left + this.f_97726_, top + this.f_97727_, PANEL_COLOR);

        // Iterates every slot in the menu, including the player inventory slots, so the frames
        // match wherever the container places them.
        for (Slot slot : this.f_97732_.f_38839_) {
            int sx = left + slot.f_40220_;
            int sy = top + slot.f_40221_;
            // The frame spans sx−1 to sx+18 and the inner fill spans sx to sx+16; for a slot at x
            // = 8, the frame covers 7–26 and the inner square covers 8–24, around the 16-pixel
            // item.
            graphics.m_280509_(sx - 1, sy - 1, sx + SLOT_SIZE, sy + SLOT_SIZE, SLOT_FRAME_COLOR);
            graphics.m_280509_(sx, sy, sx + SLOT_SIZE - 2, sy + SLOT_SIZE - 2, SLOT_INNER_COLOR);
        }
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.m_280614_(this.f_96547_, this.f_96539_, this.f_97728_, this.f_97729_, 0x404040, false);
        // Draws the player inventory title at its label position, using the same color as the menu
        // title.
        graphics.m_280614_(this.f_96547_, this.f_169604_, this.f_97730_, this.f_97731_, 0x404040, false);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Dims the world first, draws the screen over it, and draws tooltips last so they appear
        // above the slots.
        this.m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        this.m_280072_(graphics, mouseX, mouseY);
    }
}
