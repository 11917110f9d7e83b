// Stand-in for Minecraft's menu synchronizer: where a server menu sends its changes (the client menu).
package net.minecraft.world.inventory;

import net.minecraft.world.item.ItemStack;

/**
 * This stub lacks the game's sendInitialData.
 */
public interface ContainerSynchronizer {
    /** sendSlotChange */
    void m_142074_(AbstractContainerMenu menu, int slot, ItemStack stack);

    /** sendCarriedChange */
    void m_142529_(AbstractContainerMenu menu, ItemStack stack);

    /** sendDataChange */
    void m_142145_(AbstractContainerMenu menu, int id, int value);
}
