// Stand-in for Minecraft's fluid constants.
package net.minecraft.world.level.material;

import java.util.Set;

import net.minecraft.tags.FluidTags;

public final class Fluids {
    /** EMPTY */
    public static final Fluid f_76191_ = new Fluid(Set.of());
    /** LAVA */
    public static final Fluid f_76195_ = new Fluid(Set.of(FluidTags.f_13132_));

    private Fluids() {
    }
}
