/*
 * Collects the trinkets a maid wears by scanning her bauble inventory, keeping only non-empty
 * stacks that pass PlayerTrinketData.isTrinket, and leaving out the night sparrow wrapper item.
 * Because the same check is used, maids and players share a single tag rule for what counts as a
 * trinket.
 */
package com.brinera.eatproperly.trinket;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.inventory.handler.BaubleItemHandler;
import com.brinera.eatproperly.item.ModItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public final class MaidTrinketData {
    private MaidTrinketData() {
    }

    public static List<ItemStack> getEquipped(EntityMaid maid) {
        BaubleItemHandler baubles = maid.getMaidBauble();
        // The list's capacity is the slot count, which is the most it can hold.
        List<ItemStack> result = new ArrayList<>(baubles.getSlots());
        for (int i = 0; i < baubles.getSlots(); i++) {
            ItemStack stack = baubles.getStackInSlot(i);
            if (!stack.m_41619_() && PlayerTrinketData.isTrinket(stack) && !stack.m_150930_(ModItems.NIGHT_SPARROW_WRAPPER.get())) {
                result.add(stack);
            }
        }
        return result;
    }
}
