// Stand-in for Minecraft's Fluid: a fluid type and the fluid tags it belongs to.
package net.minecraft.world.level.material;

import java.util.Set;

import net.minecraft.tags.TagKey;

public class Fluid {
    private final Set<TagKey<Fluid>> tags;

    public Fluid(Set<TagKey<Fluid>> tags) {
        this.tags = tags;
    }

    /** is: in the tag */
    public boolean m_205067_(TagKey<Fluid> tag) {
        return tags.contains(tag);
    }

    /** defaultFluidState */
    public FluidState m_76145_() {
        return new FluidState(this);
    }
}
