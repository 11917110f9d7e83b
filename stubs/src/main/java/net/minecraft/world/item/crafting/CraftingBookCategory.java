// Stand-in for Minecraft's recipe book categories of crafting recipes.
package net.minecraft.world.item.crafting;

public enum CraftingBookCategory {
    MISC
}
