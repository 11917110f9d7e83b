// Stand-in for the maid mod's picnic mat block entity: nine food slots and the mat's centre position.
package com.github.tartaricacid.touhoulittlemaid.tileentity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.items.ItemStackHandler;

public class TileEntityPicnicMat extends BlockEntity {
    public static final BlockEntityType<TileEntityPicnicMat> TYPE = new BlockEntityType<>(TileEntityPicnicMat::new);

    private final ItemStackHandler handler = new ItemStackHandler(9) {
        @Override
        protected void onContentsChanged(int slot) {
            TileEntityPicnicMat.this.m_6596_();
        }
    };
    /** The mat spans several blocks; every part knows the centre block. */
    private final BlockPos centerPos;

    public TileEntityPicnicMat(BlockPos pos, BlockState state) {
        super(TYPE, pos, state);
        this.centerPos = pos.m_7949_();
    }

    public ItemStackHandler getHandler() {
        return handler;
    }

    /** Marks the mat changed and tells the level its block was updated (clients redraw the food). */
    public void refresh() {
        this.m_6596_();
        if (this.f_58857_ != null) {
            this.f_58857_.m_7260_(this.f_58858_, this.m_58900_(), this.m_58900_(), 3);
        }
    }

    public BlockPos getCenterPos() {
        return centerPos;
    }
}
