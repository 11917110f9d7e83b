// Stand-in for Minecraft's recipe types.
package net.minecraft.world.item.crafting;

public interface RecipeType<T extends Recipe<?>> {
    /** CRAFTING */
    RecipeType<CraftingRecipe> f_44107_ = new RecipeType<>() {
    };
}
