/*
 * Food reward that adds grey lore tooltip lines naming the gifting maid, followed by a dark grey
 * italic happiness line. When eaten, it returns a leftover item carrying the eaten stack's reward
 * compound. Both methods read the same compound under RewardTooltipText.REWARD_TAG, so the gift's
 * source passes from the eaten stack to its leftover.
 */
package com.brinera.eatproperly.item.reward;

import java.util.List;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/** A food gift that leaves {@link #leftoverItem}, carrying the reward tag, once eaten outside creative mode. */
public class EdibleBoundRewardItem extends Item {
    /**
     * Lore lines use indexes 0 to loreLineCount minus one, so a count of zero leaves only the
     * happiness line.
     */
    private final int loreLineCount;
    private final Supplier<? extends Item> leftoverItem;

    public EdibleBoundRewardItem(Properties properties, int loreLineCount, Supplier<? extends Item> leftoverItem) {
        super(properties);
        this.loreLineCount = loreLineCount;
        this.leftoverItem = leftoverItem;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        CompoundTag reward = stack.m_41737_(RewardTooltipText.REWARD_TAG);
        // A missing reward compound gives an empty name, which displaySourceName shows as "???".
        String sourceMaidName = reward == null ? "" : reward.m_128461_(RewardTooltipText.SOURCE_MAID_NAME);
        String sourceName = RewardTooltipText.displaySourceName(sourceMaidName);
        for (int i = 0; i < loreLineCount; i++) {
            tooltip.add(Component.m_237110_(RewardTooltipText.loreKey(m_5524_(), i), sourceName)
                .m_130940_(ChatFormatting.GRAY));
        }
        tooltip.add(Component.m_237115_("effect.touhou_maid_eat_properly.happiness.desc")
            .m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        // The compound is read before the superclass call, so it is in hand whatever that call
        // does to the stack.
        CompoundTag reward = stack.m_41737_(RewardTooltipText.REWARD_TAG);
        ItemStack result = super.m_5922_(stack, level, entity);
        // A player with the abilities flag checked here (creative, per the class comment) keeps
        // the superclass result and gets no leftover. Non-player eaters always get the leftover.
        if (entity instanceof Player player && player.m_150110_().f_35937_) {
            return result;
        }

        ItemStack leftover = new ItemStack(leftoverItem.get());
        // Without a reward compound, the leftover is a plain item with no source name.
        if (reward != null) {
            leftover.m_41700_(RewardTooltipText.REWARD_TAG, reward.m_6426_());
        }
        return leftover;
    }
}
