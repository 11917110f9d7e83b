// Stand-in for Minecraft's serializer of special crafting recipes: only the id and category are read.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;

import net.minecraft.resources.ResourceLocation;

public class SimpleCraftingRecipeSerializer<T extends CraftingRecipe> implements RecipeSerializer<T> {
    private final Factory<T> constructor;

    public SimpleCraftingRecipeSerializer(Factory<T> constructor) {
        this.constructor = constructor;
    }

    /** fromJson: "category" names a CraftingBookCategory in lower case; MISC when absent or unknown. */
    @Override
    public T m_6729_(ResourceLocation id, JsonObject json) {
        CraftingBookCategory category = CraftingBookCategory.MISC;
        if (json.has("category")) {
            for (CraftingBookCategory c : CraftingBookCategory.values()) {
                if (c.name().equalsIgnoreCase(json.get("category").getAsString())) {
                    category = c;
                }
            }
        }
        return constructor.m_250892_(id, category);
    }

    @FunctionalInterface
    public interface Factory<T extends CraftingRecipe> {
        /** create */
        T m_250892_(ResourceLocation id, CraftingBookCategory category);
    }
}
