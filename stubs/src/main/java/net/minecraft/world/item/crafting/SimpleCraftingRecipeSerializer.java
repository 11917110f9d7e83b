// Stand-in for Minecraft's serializer of special crafting recipes: builds the recipe from its id.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;

import net.minecraft.resources.ResourceLocation;

public class SimpleCraftingRecipeSerializer<T extends CraftingRecipe> implements RecipeSerializer<T> {
    private final Factory<T> constructor;

    public SimpleCraftingRecipeSerializer(Factory<T> constructor) {
        this.constructor = constructor;
    }

    /** fromJson: the recipe has no fields the stand-in reads (its book category is not kept). */
    @Override
    public T m_6729_(ResourceLocation id, JsonObject json) {
        // The game reads its "category" field, else MISC.
        return constructor.m_250892_(id, CraftingBookCategory.MISC);
    }

    @FunctionalInterface
    public interface Factory<T extends CraftingRecipe> {
        /** create */
        T m_250892_(ResourceLocation id, CraftingBookCategory category);
    }
}
