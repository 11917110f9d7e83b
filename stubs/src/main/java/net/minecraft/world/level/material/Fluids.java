// Stand-in for Minecraft's fluid constants.
package net.minecraft.world.level.material;

import java.util.Set;

public final class Fluids {
    /** EMPTY */
    public static final Fluid f_76191_ = new Fluid(Set.of());

    private Fluids() {
    }
}
