/*
 * Crafting recipe that copies an order book. The shape check is delegated to OrderBookCopyMatch.
 * The result is built with OrderBookData.copyStack from the matched template. Every order book in
 * the grid is handed back as a remainder, so only the other ingredient is used up.
 */
package com.brinera.eatproperly.recipe;

import com.brinera.eatproperly.food.OrderBookData;
import com.brinera.eatproperly.item.ModItems;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

public class OrderBookCopyRecipe extends CustomRecipe {

    public OrderBookCopyRecipe(ResourceLocation id, CraftingBookCategory category) {
        super(id, category);
    }

    public boolean matches(CraftingContainer container, Level level) {
        return OrderBookCopyMatch.findTemplate(container) != null;
    }

    public ItemStack assemble(CraftingContainer container, RegistryAccess access) {
        ItemStack template = OrderBookCopyMatch.findTemplate(container);
        // Null means no valid arrangement, and the recipe then yields an empty stack rather than
        // failing.
        return template == null ? ItemStack.f_41583_ : OrderBookData.copyStack(template);
    }

    public NonNullList<ItemStack> getRemainingItems(CraftingContainer container) {
        NonNullList<ItemStack> remaining = NonNullList.m_122780_(container.m_6643_(), ItemStack.f_41583_);
        for (int slot = 0; slot < container.m_6643_(); slot++) {
            ItemStack stack = container.m_8020_(slot);
            if (stack.m_150930_(ModItems.ORDER_BOOK.get())) {
                // A copy is left in the same slot because the grid's own stack is consumed by the
                // craft, so the template book survives each copy.
                remaining.set(slot, stack.m_41777_());
            }
        }
        return remaining;
    }

    @Override
    public boolean m_8004_(int width, int height) {
        // Two ingredients are needed, so any grid with at least two slots can fit the recipe.
        return width * height >= 2;
    }

    @Override
    public ItemStack m_8043_(RegistryAccess access) {
        // The display result is a plain order book with no copied data, because the real contents
        // depend on the template in the grid.
        return new ItemStack(ModItems.ORDER_BOOK.get());
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return ModRecipes.ORDER_BOOK_COPY.get();
    }

    @Override
    public RecipeType<?> m_6671_() {
        return RecipeType.f_44107_;
    }

    /**
     * These overrides forward to assemble, matches and getRemainingItems, so both sets of method
     * names give the same results.
     */
    @Override
    public NonNullList<ItemStack> m_7457_(CraftingContainer container) {
        return getRemainingItems(container);
    }

    @Override
    public ItemStack m_5874_(CraftingContainer container, RegistryAccess access) {
        return assemble(container, access);
    }

    @Override
    public boolean m_5818_(CraftingContainer container, Level level) {
        return matches(container, level);
    }
}
