// Stand-in for Minecraft's ServerPlayerGameMode: carries out a player's right clicks with an item on a block or in the air (Forge's hooks included).
package net.minecraft.server.level;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.Event;

public class ServerPlayerGameMode {
    /**
     * useItemOn: Forge's RightClickBlock is posted first (cancelled: nothing happens); unless it
     * denies the block, the block is used (a sneaking player with something in hand skips it) and
     * a block that consumes the click ends it; then, unless the event denies the item, the item's
     * useOn runs.
     */
    public InteractionResult m_7179_(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand,
                                     BlockHitResult hit) {
        BlockState state = level.m_8055_(hit.m_82425_());
        PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(player, hand, hit.m_82425_(), hit);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            // Always PASS here; the game returns the event's cancellation result.
            return InteractionResult.PASS;
        }
        boolean bypassBlock = player.m_6144_() && (!player.m_21205_().m_41619_() || !player.m_21206_().m_41619_());
        // The item's onItemUseFirst is never called here; Forge calls it before the block is used.
        if (event.getUseBlock() == Event.Result.ALLOW
                || (event.getUseBlock() != Event.Result.DENY && !bypassBlock)) {
            InteractionResult result = state.m_60664_(level, player, hand, hit);
            if (result.m_19077_()) {
                return result;
            }
        }
        if (event.getUseItem() == Event.Result.ALLOW
                || (!stack.m_41619_() && event.getUseItem() != Event.Result.DENY)) {
            if (player.m_36335_().m_41519_(stack.m_41720_())) {
                return InteractionResult.PASS;
            }
            return stack.m_41720_().m_6225_(new UseOnContext(player, hand, hit));
        }
        return InteractionResult.PASS;
    }

    /** useItem: a right click in the air; the hand gets what the item's use hands back. */
    public InteractionResult m_6261_(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand) {
        if (player.m_36335_().m_41519_(stack.m_41720_())) {
            return InteractionResult.PASS;
        }
        InteractionResultHolder<ItemStack> holder = stack.m_41720_().m_7203_(level, player, hand);
        if (holder.m_19095_() != stack) {
            player.m_21008_(hand, holder.m_19095_());
        }
        return holder.m_19089_();
    }
}
