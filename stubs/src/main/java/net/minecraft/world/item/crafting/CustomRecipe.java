// Stand-in for Minecraft's special crafting recipe whose result is computed in code.
package net.minecraft.world.item.crafting;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public abstract class CustomRecipe implements CraftingRecipe {
    private final ResourceLocation id;
    private final CraftingBookCategory category;

    public CustomRecipe(ResourceLocation id, CraftingBookCategory category) {
        this.id = id;
        this.category = category;
    }

    @Override
    public ResourceLocation m_6423_() {
        return id;
    }

    @Override
    public CraftingBookCategory m_245232_() {
        return category;
    }

    @Override
    public ItemStack m_8043_(RegistryAccess access) {
        return ItemStack.f_41583_;
    }
}
