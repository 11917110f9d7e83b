// Stand-in for the maid mod's picnic mat block: it brings a TileEntityPicnicMat, and players put food on it.
package com.github.tartaricacid.touhoulittlemaid.block;

import com.github.tartaricacid.touhoulittlemaid.tileentity.TileEntityPicnicMat;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.items.ItemStackHandler;

public class BlockPicnicMat extends Block implements EntityBlock {
    public BlockPicnicMat() {
        super(false, false, Fluids.f_76191_);
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new TileEntityPicnicMat(pos, state);
    }

    /** use: a right-click with food in hand puts it on the mat through placeFood. */
    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand,
                                     BlockHitResult hit) {
        if (level.m_7702_(pos) instanceof TileEntityPicnicMat mat) {
            return placeFood(player.m_21120_(hand), player, mat);
        }
        return InteractionResult.PASS;
    }

    /**
     * A player right-clicking the mat with food puts one of it into the first empty food slot:
     * SUCCESS when placed, FAIL when the mat is full, PASS for non-food.
     */
    public static InteractionResult placeFood(ItemStack stack, Player player, TileEntityPicnicMat picnicMat) {
        if (!stack.m_41614_()) {
            return InteractionResult.PASS;
        }
        ItemStackHandler handler = picnicMat.getHandler();
        for (int i = 0; i < handler.getSlots(); i++) {
            if (handler.getStackInSlot(i).m_41619_()) {
                handler.setStackInSlot(i, stack.m_41620_(1));
                return InteractionResult.SUCCESS;
            }
        }
        return InteractionResult.FAIL;
    }
}
