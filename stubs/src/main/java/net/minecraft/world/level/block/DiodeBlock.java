// Stand-in for Minecraft's DiodeBlock: the base of repeaters and comparators.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;

public abstract class DiodeBlock extends Block {
    protected DiodeBlock() {
        super(false, false, Fluids.f_76191_);
    }

    /** isDiode */
    public static boolean m_52586_(BlockState state) {
        return state.m_60734_() instanceof DiodeBlock;
    }
}
