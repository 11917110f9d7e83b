/*
 * Declares the mod's recipe serializer register with one entry, the order book copy recipe, which
 * is built through SimpleCraftingRecipeSerializer from OrderBookCopyRecipe's constructor. The
 * entry exists only once SERIALIZERS has been registered with an event bus.
 */
package com.brinera.eatproperly.recipe;

import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.SimpleCraftingRecipeSerializer;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModRecipes {

    public static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS =
            DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, "touhou_maid_eat_properly");

    public static final RegistryObject<RecipeSerializer<OrderBookCopyRecipe>> ORDER_BOOK_COPY =
            SERIALIZERS.register("order_book_copy", () -> new SimpleCraftingRecipeSerializer<>(OrderBookCopyRecipe::new));

    private ModRecipes() {
    }
}
