// Stand-in for Minecraft's damage type tags the mod checks.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

public final class DamageTypeTags {
    /** IS_FREEZING */
    public static final TagKey<DamageType> f_268419_ = TagKey.m_203882_(Registries.f_268580_,
            new ResourceLocation("minecraft", "is_freezing"));

    private DamageTypeTags() {
    }
}
