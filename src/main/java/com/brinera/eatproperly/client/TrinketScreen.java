/*
 * Draws the trinket container screen from flat colour fills with no texture: one panel rectangle,
 * then an inset box under each slot of the menu, then two labels. The constructor fixes the panel
 * at 176 by 133 and sets the label offsets that m_280003_ reads later.
 */
package com.brinera.eatproperly.client;

import com.brinera.eatproperly.inventory.TrinketContainer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

/** 饰品容器界面：纯色面板背景 + 每个槽位的凹陷框 + 标题文字 */
public class TrinketScreen extends AbstractContainerScreen<TrinketContainer> {

    // 样式常量
    private static final int PANEL_COLOR = 0xFFC6C5C6; // 整面板底
    private static final int SLOT_FRAME_COLOR = 0xFF8B8B8B; // 凹陷描边
    private static final int SLOT_INNER_COLOR = 0xFF373737; // 凹陷底
    private static final int SLOT_SIZE = 18;

    public TrinketScreen(TrinketContainer menu, Inventory playerInv, Component title) {
        super(menu, playerInv, title);
        this.f_97726_ = 176;
        this.f_97727_ = 133;
        // 133 - 94 gives 39, the y offset of the second label drawn in m_280003_.
        this.f_97731_ = this.f_97727_ - 94;
        this.f_97729_ = 6;
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int x = this.f_97735_;
        int y = this.f_97736_;

        // 整面板底
        graphics.m_280509_(x, y, x + this.f_97726_, y + this.f_97727_, PANEL_COLOR);

        // 按容器中每个槽位的位置画凹陷框
        for (Slot slot : this.f_97732_.f_38839_) {
            int sx = x + slot.f_40220_;
            int sy = y + slot.f_40221_;

            // 凹陷描边
            graphics.m_280509_(sx - 1, sy - 1, sx + SLOT_SIZE, sy + SLOT_SIZE, SLOT_FRAME_COLOR);
            // 凹陷底
            graphics.m_280509_(sx, sy, sx + SLOT_SIZE - 2, sy + SLOT_SIZE - 2, SLOT_INNER_COLOR);
        }
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.m_280614_(this.f_96547_, this.f_96539_, this.f_97728_, this.f_97729_, 0x404040, false);
        graphics.m_280614_(this.f_96547_, this.f_169604_, this.f_97730_, this.f_97731_, 0x404040, false);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // m_280273_ runs before super, so its output sits under the panel, and m_280072_ runs
        // after super, so its output sits on top.
        this.m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        this.m_280072_(graphics, mouseX, mouseY);
    }
}
