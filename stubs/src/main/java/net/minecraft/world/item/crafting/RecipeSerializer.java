// Stand-in for Minecraft's recipe serializer: builds a recipe from its data-pack JSON.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;

import net.minecraft.resources.ResourceLocation;

public interface RecipeSerializer<T extends Recipe<?>> {
    /** fromJson */
    T m_6729_(ResourceLocation id, JsonObject json);
}
