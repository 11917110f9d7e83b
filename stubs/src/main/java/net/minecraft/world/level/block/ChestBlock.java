// Stand-in for Minecraft's ChestBlock: a solid block with a chest block entity.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class ChestBlock extends Block implements EntityBlock {
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new ChestBlockEntity(pos, state);
    }

    /** use: on the server the player opens the chest's menu. */
    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand,
                                     BlockHitResult hit) {
        if (level.m_5776_()) {
            return InteractionResult.SUCCESS;
        }
        // Unlike Minecraft, the menu opens even if the chest is blocked above, and no stat is
        // awarded or piglin angered.
        if (level.m_7702_(pos) instanceof MenuProvider provider) {
            player.m_5893_(provider);
        }
        return InteractionResult.CONSUME;
    }
}
