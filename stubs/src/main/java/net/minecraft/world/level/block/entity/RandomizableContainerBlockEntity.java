// Stand-in for Minecraft's RandomizableContainerBlockEntity: a container block entity over a list of stacks, offering Forge's item handler.
package net.minecraft.world.level.block.entity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandlerModifiable;

public abstract class RandomizableContainerBlockEntity extends BlockEntity implements Container {
    private final LazyOptional<IItemHandlerModifiable> itemHandler = LazyOptional.of(ContainerItemHandler::new);

    protected RandomizableContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /** getItems */
    protected abstract NonNullList<ItemStack> m_7086_();

    @Override
    public int m_6643_() {
        return this.m_7086_().size();
    }

    @Override
    public boolean m_7983_() {
        return this.m_7086_().stream().allMatch(ItemStack::m_41619_);
    }

    @Override
    public ItemStack m_8020_(int slot) {
        // Unlike Minecraft, no loot table is unpacked before slots are read or written, here or in
        // the other slot methods.
        return this.m_7086_().get(slot);
    }

    @Override
    public ItemStack m_7407_(int slot, int amount) {
        ItemStack stack = this.m_8020_(slot);
        if (stack.m_41619_() || amount <= 0) {
            return ItemStack.f_41583_;
        }
        ItemStack taken = stack.m_41620_(amount);
        this.m_6596_();
        return taken;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        // Minecraft also trims a stack above the container's stack limit down to that limit here;
        // this stub stores the count as given.
        this.m_7086_().set(slot, stack);
        this.m_6596_();
    }

    @Override
    public boolean m_6542_(Player player) {
        return f_58857_ != null && f_58857_.m_7702_(f_58858_) == this
                && player.m_20275_(f_58858_.m_123341_() + 0.5D, f_58858_.m_123342_() + 0.5D, f_58858_.m_123343_() + 0.5D) <= 64.0D;
    }

    /** Forge: ITEM_HANDLER is a handler over the container's slots (as Forge's InvWrapper). */
    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) {
        // Forge withholds this handler once the block entity is removed; this stub has no removed
        // state and always offers it.
        return cap == ForgeCapabilities.ITEM_HANDLER ? itemHandler.cast() : super.getCapability(cap, side);
    }

    private final class ContainerItemHandler implements IItemHandlerModifiable {
        @Override
        public int getSlots() {
            return m_6643_();
        }

        @Override
        public ItemStack getStackInSlot(int slot) {
            return m_8020_(slot);
        }

        @Override
        public void setStackInSlot(int slot, ItemStack stack) {
            m_6836_(slot, stack);
        }

        @Override
        public int getSlotLimit(int slot) {
            return m_6893_();
        }

        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            return m_7013_(slot, stack);
        }

        @Override
        public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
            if (stack.m_41619_() || !m_7013_(slot, stack)) {
                return stack;
            }
            ItemStack there = m_8020_(slot);
            if (!there.m_41619_() && !ItemStack.m_150942_(there, stack)) {
                return stack;
            }
            int limit = Math.min(m_6893_(), stack.m_41741_()) - there.m_41613_();
            if (limit <= 0) {
                return stack;
            }
            int moved = Math.min(limit, stack.m_41613_());
            if (!simulate) {
                if (there.m_41619_()) {
                    m_6836_(slot, stack.m_255036_(moved));
                } else {
                    there.m_41769_(moved);
                    m_6596_();
                }
            }
            return moved == stack.m_41613_() ? ItemStack.f_41583_ : stack.m_255036_(stack.m_41613_() - moved);
        }

        @Override
        public ItemStack extractItem(int slot, int amount, boolean simulate) {
            ItemStack there = m_8020_(slot);
            if (amount <= 0 || there.m_41619_()) {
                return ItemStack.f_41583_;
            }
            int moved = Math.min(amount, there.m_41613_());
            return simulate ? there.m_255036_(moved) : m_7407_(slot, moved);
        }
    }
}
