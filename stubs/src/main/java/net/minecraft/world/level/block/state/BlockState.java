// Stand-in for Minecraft's BlockState: one state per block, answering for its block.
package net.minecraft.world.level.block.state;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;

public final class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    /** getBlock */
    public Block m_60734_() {
        return block;
    }

    /** use: the block's reaction to a player's right click. */
    public InteractionResult m_60664_(Level level, Player player, InteractionHand hand, BlockHitResult hit) {
        return block.m_6227_(this, level, hit.m_82425_(), player, hand, hit);
    }

    /** isAir */
    public boolean m_60795_() {
        return block.isAir();
    }

    /** isSolid */
    public boolean m_280296_() {
        return block.isSolid();
    }

    /** canBeReplaced */
    public boolean m_247087_() {
        return block.canBeReplaced();
    }

    /** getFluidState */
    public FluidState m_60819_() {
        return block.fluid().m_76145_();
    }
}
