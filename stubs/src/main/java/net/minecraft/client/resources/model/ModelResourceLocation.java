// Stand-in for Minecraft's model location: a resource location plus a variant.
package net.minecraft.client.resources.model;

import net.minecraft.resources.ResourceLocation;

public class ModelResourceLocation extends ResourceLocation {

    private final String variant;

    public ModelResourceLocation(ResourceLocation location, String variant) {
        super(location.m_135827_(), location.m_135815_());
        this.variant = variant;
    }

    /** Written "namespace:path#variant", as in the game. */
    @Override
    public String toString() {
        return super.toString() + "#" + variant;
    }
}
