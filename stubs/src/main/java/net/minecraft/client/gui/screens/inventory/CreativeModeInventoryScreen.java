// Stand-in for Minecraft's creative inventory screen; only its survival-inventory tab state.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.InventoryMenu;

/**
 * Simplified: the menu is the player's own inventory menu (the game uses a creative item picker),
 * and the selected tab is either the survival inventory tab or another tab.
 */
public class CreativeModeInventoryScreen extends AbstractContainerScreen<InventoryMenu> {

    private boolean inventoryTabSelected;

    public CreativeModeInventoryScreen(Player player) {
        super(player.f_36095_, player.m_150109_(), Component.m_237119_());
        this.f_97726_ = 195;
        this.f_97727_ = 136;
    }

    public boolean m_258017_() {
        return inventoryTabSelected;
    }

    /** Stand-in harness: selects the survival inventory tab (true) or another tab (false). */
    public void selectInventoryTab(boolean selected) {
        this.inventoryTabSelected = selected;
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
    }
}
