/*
 * Lets a player mark chosen containers with a food permit held in the main hand, and keeps those
 * marks on the stack. Right-clicking a markable block entity toggles its mark through
 * FoodPermitMarks, sneaking with the permit clears every mark, and each change is written back
 * with FoodPermitData. Marking and clearing run only on the server, while the client just reports
 * success. While the permit is held, the stack is pruned through FoodPermitPrune on ticks allowed
 * by FoodPermitPrunePolicy.
 */
package com.brinera.eatproperly.item;

import com.brinera.eatproperly.food.FoodPermitData;
import com.brinera.eatproperly.food.FoodPermitMark;
import com.brinera.eatproperly.food.FoodPermitMarks;
import com.brinera.eatproperly.food.FoodPermitPrune;
import com.brinera.eatproperly.food.FoodPermitPrunePolicy;
import com.brinera.eatproperly.snackraid.SnackRaidContainers;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jetbrains.annotations.Nullable;

/**
 * Food permit. Main-hand use on a markable container toggles a mark on it;
 * sneak-use clears all marks.
 */
public class FoodPermitItem extends Item {

    public FoodPermitItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slotIndex, boolean isSelected) {
        // The policy receives whether the stack is selected and whether this is the server, and
        // only then is the tick interval checked.
        if (!FoodPermitPrunePolicy.shouldPruneWhileHeld(isSelected, !level.m_5776_())) return;
        // Whether this tick prunes is decided from the level's game time and
        // HOLD_PRUNE_INTERVAL_TICKS.
        if (!FoodPermitPrunePolicy.shouldPruneThisTick(level.m_46467_(), FoodPermitPrunePolicy.HOLD_PRUNE_INTERVAL_TICKS)) return;
        FoodPermitPrune.pruneStack(stack, level);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Player player = context.m_43723_();
        // Off-hand use, and use with no player, pass so other handlers can take the click.
        if (player == null || context.m_43724_() != InteractionHand.MAIN_HAND) return InteractionResult.PASS;
        ItemStack stack = context.m_43722_();
        Level level = context.m_43725_();

        // Sneaking clears the marks before the clicked block is looked at, so it works on any
        // block.
        if (player.m_6144_()) {
            return clearAll(level, player, stack);
        }

        BlockPos clicked = context.m_8083_();
        BlockEntity be = level.m_7702_(clicked);
        if (be == null || !SnackRaidContainers.isMarkableContainer(be)) return InteractionResult.PASS;
        // The client returns success without reading or writing marks, and the server does the
        // actual toggle.
        if (level.m_5776_()) return InteractionResult.SUCCESS;

        List<FoodPermitMark> marks = FoodPermitData.read(stack);
        FoodPermitMark mark = FoodPermitData.of(level, clicked);
        // The list read from the stack is handed to toggle and the same list is written back, so
        // ADDED and REMOVED persist only through these writes, while FULL leaves the stack as it
        // was.
        FoodPermitMarks.ToggleResult result = FoodPermitMarks.toggle(marks, mark);
        switch (result) {
            case ADDED -> {
                FoodPermitData.write(stack, marks);
                playFeedback(level, player, clicked);
                player.m_5661_(Component.m_237115_("message.touhou_maid_eat_properly.food_permit.marked"), true);
            }
            case REMOVED -> {
                FoodPermitData.write(stack, marks);
                playFeedback(level, player, clicked);
                player.m_5661_(Component.m_237115_("message.touhou_maid_eat_properly.food_permit.unmarked"), true);
            }
            case FULL -> player.m_5661_(Component.m_237115_("message.touhou_maid_eat_properly.food_permit.full"), true);
            default -> {}
        }
        // Consume the interaction to prevent opening the container UI on the server.
        return InteractionResult.CONSUME;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (hand != InteractionHand.MAIN_HAND || !player.m_6144_()) {
            return InteractionResultHolder.m_19098_(stack);
        }
        InteractionResult r = clearAll(level, player, stack);
        // A consumed clear becomes a success on the client and a consume on the server, and
        // anything else passes.
        if (r.m_19077_()) return InteractionResultHolder.m_19092_(stack, level.m_5776_());
        return InteractionResultHolder.m_19098_(stack);
    }

    private static InteractionResult clearAll(Level level, Player player, ItemStack stack) {
        if (level.m_5776_()) return InteractionResult.SUCCESS;
        List<FoodPermitMark> marks = FoodPermitData.read(stack);
        // With no marks, the player still sees the cleared message, but nothing is written and no
        // sound plays.
        if (marks.isEmpty()) {
            player.m_5661_(Component.m_237115_("message.touhou_maid_eat_properly.food_permit.cleared"), true);
            return InteractionResult.CONSUME;
        }
        FoodPermitMarks.clear(marks);
        FoodPermitData.write(stack, marks);
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_12490_.get(), SoundSource.PLAYERS, 0.4f, 1.2f);
        player.m_5661_(Component.m_237115_("message.touhou_maid_eat_properly.food_permit.cleared"), true);
        return InteractionResult.CONSUME;
    }

    private static void playFeedback(Level level, Player player, BlockPos pos) {
        level.m_5594_(null, pos, SoundEvents.f_12490_.get(), SoundSource.PLAYERS, 0.5f, 1.0f);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("item.touhou_maid_eat_properly.food_permit.lore.0"));
        tooltip.add(Component.m_237115_("item.touhou_maid_eat_properly.food_permit.lore.1"));
        // Shows how many marks the stack holds against FoodPermitMarks.MAX.
        int used = FoodPermitData.read(stack).size();
        tooltip.add(Component.m_237110_("item.touhou_maid_eat_properly.food_permit.lore.marks",
                used, FoodPermitMarks.MAX));
    }
}
