// Stand-in for Minecraft's crafting grid container.
package net.minecraft.world.inventory;

import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public interface CraftingContainer extends Container {
    /** getWidth */
    int m_39347_();

    /** getHeight */
    int m_39346_();

    /** getItems */
    List<ItemStack> m_280657_();
}
