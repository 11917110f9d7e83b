// Stand-in for Minecraft's recipe: matching a container and assembling the result.
package net.minecraft.world.item.crafting;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public interface Recipe<C extends Container> {
    /** matches */
    boolean m_5818_(C container, Level level);

    /** assemble */
    ItemStack m_5874_(C container, RegistryAccess access);

    /** canCraftInDimensions */
    boolean m_8004_(int width, int height);

    /** getResultItem */
    ItemStack m_8043_(RegistryAccess access);

    /** getRemainingItems: what stays in each slot after crafting (none of the stand-in items leave any). */
    default NonNullList<ItemStack> m_7457_(C container) {
        // The game would put each item's crafting remainder here.
        return NonNullList.m_122780_(container.m_6643_(), ItemStack.f_41583_);
    }

    /** getSerializer */
    RecipeSerializer<?> m_7707_();

    /** getType */
    RecipeType<?> m_6671_();
}
