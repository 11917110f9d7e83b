// Stand-in for Minecraft's Block: whether it is air, solid, replaceable, and the fluid it holds; one default state.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;

public class Block {
    private final boolean solid;
    private final boolean replaceable;
    private final Fluid fluid;
    private final BlockState defaultState = new BlockState(this);

    /** A solid, non-replaceable block without fluid. */
    public Block() {
        this(true, false, Fluids.f_76191_);
    }

    public Block(boolean solid, boolean replaceable, Fluid fluid) {
        this.solid = solid;
        this.replaceable = replaceable;
        this.fluid = fluid;
    }

    /** defaultBlockState */
    public BlockState m_49966_() {
        return defaultState;
    }

    /** use: a player right-clicks the block; most blocks do nothing. */
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand,
                                     BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    /**
     * Only this air block is air here; Minecraft also counts cave and void air.
     */
    public boolean isAir() {
        return this == Blocks.f_50016_;
    }

    public boolean isSolid() {
        return solid;
    }

    public boolean canBeReplaced() {
        return replaceable;
    }

    public Fluid fluid() {
        return fluid;
    }
}
