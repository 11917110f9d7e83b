// Stand-in for Minecraft's Container: a fixed number of item stack slots.
package net.minecraft.world;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public interface Container {
    /** getContainerSize */
    int m_6643_();

    /** isEmpty */
    boolean m_7983_();

    /** getItem */
    ItemStack m_8020_(int slot);

    /** removeItem: splits up to amount off the slot. */
    ItemStack m_7407_(int slot, int amount);

    /** setItem */
    void m_6836_(int slot, ItemStack stack);

    /** getMaxStackSize */
    default int m_6893_() {
        return 64;
    }

    /** setChanged */
    void m_6596_();

    /** stillValid */
    boolean m_6542_(Player player);

    /** canPlaceItem */
    default boolean m_7013_(int slot, ItemStack stack) {
        return true;
    }
}
