// Stand-in for Minecraft's special crafting recipe whose result is computed in code.
package net.minecraft.world.item.crafting;

import net.minecraft.resources.ResourceLocation;

/** Nothing reads a recipe's id or book category in the stand-in, so neither is kept. */
public abstract class CustomRecipe implements CraftingRecipe {
    public CustomRecipe(ResourceLocation id, CraftingBookCategory category) {
    }
}
