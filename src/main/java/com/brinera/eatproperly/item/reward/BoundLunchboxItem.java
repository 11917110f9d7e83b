/*
 * A lunchbox variant tied to one maid. A static check compares the UUID stored in the stack's
 * EatProperlyReward compound with a given maid's UUID. The tooltip adds one grey lore line naming
 * the source maid before the inherited lunchbox lines.
 */
package com.brinera.eatproperly.item.reward;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.brinera.eatproperly.item.LunchboxItem;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class BoundLunchboxItem extends LunchboxItem {

    public BoundLunchboxItem(Properties p) {
        super(p);
    }

    /**
     * Returns false for any stack without the reward compound or without a SourceMaidUuid entry,
     * so an unbound stack matches no maid.
     */
    public static boolean matchesBoundMaid(ItemStack stack, EntityMaid maid) {
        CompoundTag nbt = stack.m_41737_("EatProperlyReward");
        if (nbt == null || !nbt.m_128403_("SourceMaidUuid")) {
            return false;
        }
        return nbt.m_128342_("SourceMaidUuid").equals(maid.m_20148_());
    }

    @Override
    public void m_7373_(
            ItemStack stack,
            @Nullable Level level,
            List<Component> tooltip,
            TooltipFlag flag) {
        CompoundTag nbt = stack.m_41737_("EatProperlyReward");
        // A missing reward compound gives an empty name, which still goes through
        // RewardTooltipText.displaySourceName to produce the shown text.
        String name = nbt != null ? nbt.m_128461_("SourceMaidName") : "";
        tooltip.add(
                Component.m_237110_(
                                RewardTooltipText.loreKey(m_5524_(), 0), RewardTooltipText.displaySourceName(name))
                        .m_130940_(ChatFormatting.GRAY));
        // Called after the lore line is added, so the bound-maid line sits above the parent's
        // tooltip lines.
        super.m_7373_(stack, level, tooltip, flag);
    }
}
