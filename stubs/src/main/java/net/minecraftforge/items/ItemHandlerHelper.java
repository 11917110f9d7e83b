// Stand-in for Forge's item handler utilities: stacked insertion and giving items to players.
package net.minecraftforge.items;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class ItemHandlerHelper {
    private ItemHandlerHelper() {
    }

    public static boolean canItemStacksStack(ItemStack a, ItemStack b) {
        return !a.m_41619_() && ItemStack.m_150942_(a, b);
    }

    private static boolean canItemStacksStackRelaxed(ItemStack a, ItemStack b) {
        return !a.m_41619_() && !b.m_41619_() && a.m_41741_() > 1 && ItemStack.m_150942_(a, b);
    }

    /** Tops up matching stacks first, then fills empty slots; returns what did not fit. */
    public static ItemStack insertItemStacked(IItemHandler inventory, ItemStack stack, boolean simulate) {
        if (inventory == null || stack.m_41619_()) {
            return stack;
        }
        int size = inventory.getSlots();
        for (int i = 0; i < size && !stack.m_41619_(); i++) {
            if (canItemStacksStackRelaxed(inventory.getStackInSlot(i), stack)) {
                stack = inventory.insertItem(i, stack, simulate);
            }
        }
        for (int i = 0; i < size && !stack.m_41619_(); i++) {
            if (inventory.getStackInSlot(i).m_41619_()) {
                stack = inventory.insertItem(i, stack, simulate);
            }
        }
        return stack;
    }

    /** Puts the stack into the player's inventory and drops whatever does not fit at the player's feet. */
    public static void giveItemToPlayer(Player player, ItemStack stack) {
        if (stack.m_41619_()) {
            return;
        }
        // Unlike Forge, no pickup sound plays, and a dropped remainder keeps its usual pickup
        // delay.
        player.m_36356_(stack);
        if (!stack.m_41619_()) {
            player.m_36176_(stack, false);
        }
    }
}
