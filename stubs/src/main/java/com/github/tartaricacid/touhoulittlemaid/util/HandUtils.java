// Stand-in for the maid mod's hand helpers.
package com.github.tartaricacid.touhoulittlemaid.util;

import net.minecraft.world.InteractionHand;

public final class HandUtils {
    public static final InteractionHand[] NATIVE_HANDS = {InteractionHand.MAIN_HAND, InteractionHand.OFF_HAND};

    private HandUtils() {
    }
}
