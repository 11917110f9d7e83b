// Stand-in for Minecraft's block constants: air, a floor block and a chest.
package net.minecraft.world.level.block;

import net.minecraft.world.level.material.Fluids;

public final class Blocks {
    /** AIR */
    public static final Block f_50016_ = new Block(false, true, Fluids.f_76191_);
    /** STONE */
    public static final Block f_50069_ = new Block();
    /** CHEST */
    public static final Block f_50087_ = new ChestBlock();

    private Blocks() {
    }
}
