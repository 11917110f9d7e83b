// Stand-in for Forge's item handler that joins several handlers into one slot range.
package net.minecraftforge.items.wrapper;

import java.util.function.BiFunction;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandlerModifiable;

public class CombinedInvWrapper implements IItemHandlerModifiable {
    private final IItemHandlerModifiable[] itemHandler;

    public CombinedInvWrapper(IItemHandlerModifiable... itemHandler) {
        this.itemHandler = itemHandler;
    }

    /** Runs the action on the handler that holds a combined slot, with the slot's index in that handler. */
    private <R> R at(int slot, BiFunction<IItemHandlerModifiable, Integer, R> action) {
        int local = slot;
        for (IItemHandlerModifiable handler : itemHandler) {
            if (local >= 0 && local < handler.getSlots()) {
                return action.apply(handler, local);
            }
            local -= handler.getSlots();
        }
        // A slot outside the combined range throws here, unlike Forge, which routes it to an empty
        // handler so that, for example, getStackInSlot gives ItemStack.EMPTY.
        throw new IndexOutOfBoundsException("Slot " + slot + " not in valid range - [0," + getSlots() + ")");
    }

    @Override
    public void setStackInSlot(int slot, ItemStack stack) {
        at(slot, (handler, local) -> {
            handler.setStackInSlot(local, stack);
            return null;
        });
    }

    @Override
    public int getSlots() {
        int slots = 0;
        for (IItemHandlerModifiable handler : itemHandler) {
            slots += handler.getSlots();
        }
        return slots;
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        return at(slot, IItemHandlerModifiable::getStackInSlot);
    }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        return at(slot, (handler, local) -> handler.insertItem(local, stack, simulate));
    }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        return at(slot, (handler, local) -> handler.extractItem(local, amount, simulate));
    }

    @Override
    public int getSlotLimit(int slot) {
        return at(slot, IItemHandlerModifiable::getSlotLimit);
    }

    @Override
    public boolean isItemValid(int slot, ItemStack stack) {
        return at(slot, (handler, local) -> handler.isItemValid(local, stack));
    }
}
