// Stand-in for Minecraft's crafting grid container.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;

/**
 * Unlike the game's, this stub declares no width, height or item list.
 */
public interface CraftingContainer extends Container {
}
