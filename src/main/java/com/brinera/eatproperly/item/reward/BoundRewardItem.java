/*
 * A plain reward item whose tooltip shows a fixed number of grey lore lines. Each line's key comes
 * from RewardTooltipText.loreKey with m_5524_() and the line index. The source maid's display
 * name, read from the EatProperlyReward tag, is filled into every line.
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

public class BoundRewardItem extends Item {

    /**
     * Number of lore lines; zero or a negative value shows none. E.g. 3 gives keys for indexes 0,
     * 1 and 2.
     */
    private final int loreLineCount;

    public BoundRewardItem(Properties p, int loreLineCount) {
        super(p);
        this.loreLineCount = loreLineCount;
    }

    @Override
    public void m_7373_(
            ItemStack stack,
            @Nullable Level level,
            List<Component> tooltip,
            TooltipFlag flag) {
        CompoundTag nbt = stack.m_41737_("EatProperlyReward");
        String name = nbt != null ? nbt.m_128461_("SourceMaidName") : "";
        // Computed once, so every lore line gets the same name argument.
        String display = RewardTooltipText.displaySourceName(name);
        for (int i = 0; i < loreLineCount; i++) {
            tooltip.add(
                    Component.m_237110_(RewardTooltipText.loreKey(m_5524_(), i), display)
                            .m_130940_(ChatFormatting.GRAY));
        }
    }
}
