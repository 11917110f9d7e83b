// Stand-in for Forge's menu slot that shows one slot of an item handler.
package net.minecraftforge.items;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/** The slot has no Container of its own; every read and write goes to the item handler. */
public class SlotItemHandler extends Slot {
    private final IItemHandler itemHandler;
    private final int index;

    public SlotItemHandler(IItemHandler itemHandler, int index, int xPosition, int yPosition) {
        // This passes a null container where Forge passes an empty one, so inherited Slot code
        // that reads the container fails.
        super(null, index, xPosition, yPosition);
        this.itemHandler = itemHandler;
        this.index = index;
    }

    public IItemHandler getItemHandler() {
        return itemHandler;
    }

    @Override
    public boolean m_5857_(ItemStack stack) {
        return !stack.m_41619_() && itemHandler.isItemValid(index, stack);
    }

    @Override
    public ItemStack m_7993_() {
        return itemHandler.getStackInSlot(index);
    }

    @Override
    public boolean m_6657_() {
        return !m_7993_().m_41619_();
    }

    @Override
    public void m_5852_(ItemStack stack) {
        ((IItemHandlerModifiable) itemHandler).setStackInSlot(index, stack);
        m_6654_();
    }

    /** The handler reports its own changes, so there is no container to mark. */
    @Override
    public void m_6654_() {
    }

    @Override
    public int m_6641_() {
        return itemHandler.getSlotLimit(index);
    }

    @Override
    public boolean m_8010_(Player player) {
        return !itemHandler.extractItem(index, 1, true).m_41619_();
    }

    @Override
    public ItemStack m_6201_(int amount) {
        return itemHandler.extractItem(index, amount, false);
    }
}
