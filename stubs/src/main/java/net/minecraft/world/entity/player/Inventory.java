// Stand-in for Minecraft's player Inventory: 36 main slots (0-8 hotbar), 4 armor, 1 offhand, and the selected hotbar slot.
package net.minecraft.world.entity.player;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    /** items */
    public final NonNullList<ItemStack> f_35974_ = NonNullList.m_122780_(36, ItemStack.f_41583_);
    /** armor */
    public final NonNullList<ItemStack> f_35975_ = NonNullList.m_122780_(4, ItemStack.f_41583_);
    /** offhand */
    public final NonNullList<ItemStack> f_35976_ = NonNullList.m_122780_(1, ItemStack.f_41583_);
    /** selected hotbar slot */
    public int f_35977_;
    /** player */
    public final Player f_35978_;
    private final List<NonNullList<ItemStack>> compartments = List.of(f_35974_, f_35975_, f_35976_);

    public Inventory(Player player) {
        this.f_35978_ = player;
    }

    /** getSelected */
    public ItemStack m_36056_() {
        return f_35974_.get(f_35977_);
    }

    /**
     * add: merges the stack into matching stacks (selected slot, offhand, then the main
     * slots in order), then into empty main slots; the given stack shrinks by what went in.
     * True if anything was added.
     */
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) {
            return false;
        }
        int before = stack.m_41613_();
        mergeInto(f_35977_, stack);
        mergeInto(40, stack);
        for (int i = 0; i < 36 && !stack.m_41619_(); i++) {
            mergeInto(i, stack);
        }
        for (int i = 0; i < 36 && !stack.m_41619_(); i++) {
            if (f_35974_.get(i).m_41619_()) {
                int moved = Math.min(stack.m_41613_(), stack.m_41741_());
                f_35974_.set(i, stack.m_255036_(moved));
                stack.m_41774_(moved);
            }
        }
        return stack.m_41613_() < before;
    }

    private void mergeInto(int slot, ItemStack stack) {
        ItemStack there = this.m_8020_(slot);
        if (stack.m_41619_() || there.m_41619_() || !ItemStack.m_150942_(there, stack)) {
            return;
        }
        int moved = Math.min(stack.m_41613_(), there.m_41741_() - there.m_41613_());
        if (moved > 0) {
            there.m_41769_(moved);
            stack.m_41774_(moved);
        }
    }

    private NonNullList<ItemStack> compartment(int slot) {
        return slot < 36 ? f_35974_ : slot < 40 ? f_35975_ : f_35976_;
    }

    private static int index(int slot) {
        return slot < 36 ? slot : slot < 40 ? slot - 36 : slot - 40;
    }

    /** getContainerSize */
    public int m_6643_() {
        return 41;
    }

    /** isEmpty */
    public boolean m_7983_() {
        return compartments.stream().allMatch(list -> list.stream().allMatch(ItemStack::m_41619_));
    }

    /** getItem */
    public ItemStack m_8020_(int slot) {
        return slot >= 0 && slot < 41 ? compartment(slot).get(index(slot)) : ItemStack.f_41583_;
    }

    /** setItem */
    public void m_6836_(int slot, ItemStack stack) {
        // A slot past 40 throws here; Minecraft's setItem ignores it.
        compartment(slot).set(index(slot), stack);
    }

    /** removeItem */
    public ItemStack m_7407_(int slot, int count) {
        ItemStack stack = this.m_8020_(slot);
        return stack.m_41619_() || count <= 0 ? ItemStack.f_41583_ : stack.m_41620_(count);
    }

    /** setChanged: nothing to save in the stand-in. */
    public void m_6596_() {
    }

    /**
     * tick: every stack gets its item's inventoryTick with its index in its compartment; as in the
     * game, "selected" means that index equals the selected hotbar slot.
     */
    public void m_36068_() {
        for (NonNullList<ItemStack> list : compartments) {
            for (int i = 0; i < list.size(); i++) {
                ItemStack stack = list.get(i);
                if (!stack.m_41619_()) {
                    stack.m_41720_().m_6883_(stack, f_35978_.m_9236_(), f_35978_, i, i == f_35977_);
                }
            }
        }
    }

    /** stillValid */
    public boolean m_6542_(Player player) {
        // The player argument is ignored; Minecraft also requires it within 8 blocks of the owner.
        return !f_35978_.m_213877_();
    }
}
