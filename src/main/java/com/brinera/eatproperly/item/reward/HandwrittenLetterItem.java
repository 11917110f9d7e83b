/*
 * Letter reward that, on every use, first makes sure the held stack has book pages through
 * HandwrittenLetterBook, then opens it through HandwrittenLetterClient on the client only. The
 * public ensurePages gives access to the same page filling outside this package.
 */
package com.brinera.eatproperly.item.reward;

import com.brinera.eatproperly.client.HandwrittenLetterClient;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;

/** A letter whose pages are written on first use and opened on the client. */
public class HandwrittenLetterItem extends BoundRewardItem {
    public HandwrittenLetterItem(Item.Properties properties, int loreLineCount) {
        super(properties, loreLineCount);
    }

    public static void ensurePages(ItemStack stack) {
        HandwrittenLetterBook.ensurePages(stack);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Pages are ensured on both sides before opening, so the client screen reads a filled
        // stack.
        ensurePages(stack);
        if (level.m_5776_()) {
            // DistExecutor runs the lambda only on the client distribution, so
            // HandwrittenLetterClient is not loaded on a dedicated server.
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> HandwrittenLetterClient.open(stack));
        }
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }
}
