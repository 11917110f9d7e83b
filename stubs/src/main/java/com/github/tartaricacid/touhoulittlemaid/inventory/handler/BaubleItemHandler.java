// Stand-in for the maid mod's bauble slots: only items bound in BaubleManager fit, one per slot.
package com.github.tartaricacid.touhoulittlemaid.inventory.handler;

import com.github.tartaricacid.touhoulittlemaid.item.bauble.BaubleManager;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.ItemStackHandler;

public class BaubleItemHandler extends ItemStackHandler {
    public BaubleItemHandler(int size) {
        super(size);
    }

    @Override
    public boolean isItemValid(int slot, ItemStack stack) {
        return BaubleManager.getBauble(stack) != null;
    }

    @Override
    public int getSlotLimit(int slot) {
        return 1;
    }
}
