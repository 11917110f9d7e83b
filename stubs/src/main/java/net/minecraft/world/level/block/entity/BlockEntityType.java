// Stand-in for Minecraft's BlockEntityType: the kind of a block entity.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityType<T extends BlockEntity> {
    /** CHEST */
    public static final BlockEntityType<ChestBlockEntity> f_58918_ = new BlockEntityType<>(ChestBlockEntity::new);

    /** Nothing in the stand-in builds block entities by type (blocks build their own), so the factory is not kept. */
    public BlockEntityType(BlockEntitySupplier<? extends T> factory) {
    }

    public interface BlockEntitySupplier<T extends BlockEntity> {
        /** create */
        T m_155267_(BlockPos pos, BlockState state);
    }
}
