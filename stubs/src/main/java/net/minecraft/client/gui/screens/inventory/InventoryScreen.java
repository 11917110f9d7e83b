// Stand-in for Minecraft's survival inventory screen over the player's inventory menu.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.InventoryMenu;

public class InventoryScreen extends AbstractContainerScreen<InventoryMenu> {

    public InventoryScreen(Player player) {
        super(player.f_36095_, player.m_150109_(), Component.m_237115_("container.crafting"));
        this.f_97728_ = 97;
    }

    /**
     * Draws nothing; the game draws the inventory background and the player model.
     */
    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
    }
}
