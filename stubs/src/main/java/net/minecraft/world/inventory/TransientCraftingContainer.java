// Stand-in for Minecraft's crafting grid of a menu: width x height stacks; changes notify the menu.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;

public class TransientCraftingContainer extends SimpleContainer implements CraftingContainer {
    private final AbstractContainerMenu menu;

    public TransientCraftingContainer(AbstractContainerMenu menu, int width, int height) {
        super(width * height);
        this.menu = menu;
    }

    /** setChanged: the menu hears of every change to the grid. */
    @Override
    public void m_6596_() {
        // The game's setChanged here does nothing; its setItem and removeItem notify the menu
        // instead.
        menu.m_6199_(this);
    }
}
