// Stand-in for the maid mod's maid config section (only the values this project reads).
package com.github.tartaricacid.touhoulittlemaid.config.subconfig;

import net.minecraftforge.common.ForgeConfigSpec;

public final class MaidConfig {
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    /** Restriction radius a maid gets when home mode is off. */
    public static final ForgeConfigSpec.IntValue MAID_NON_HOME_RANGE =
            BUILDER.comment("The max range of a maid when home mode is off").defineInRange("MaidNonHomeRange", 8, 3, 192);

    private MaidConfig() {
    }
}
