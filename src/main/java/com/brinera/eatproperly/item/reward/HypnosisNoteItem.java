/*
 * Reward item whose only behaviour is its tooltip: one grey lore line with key index 0, filled
 * with the gifting maid's name from the reward compound, or "???" when none is stored.
 */
package com.brinera.eatproperly.item.reward;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class HypnosisNoteItem extends Item {
    public HypnosisNoteItem(Properties properties) {
        super(properties);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        CompoundTag reward = stack.m_41737_(RewardTooltipText.REWARD_TAG);
        // A missing compound gives an empty name, shown as "???".
        String sourceMaidName = reward == null ? "" : reward.m_128461_(RewardTooltipText.SOURCE_MAID_NAME);
        tooltip.add(Component.m_237110_(RewardTooltipText.loreKey(m_5524_(), 0),
            RewardTooltipText.displaySourceName(sourceMaidName)).m_130940_(ChatFormatting.GRAY));
    }
}
