// Stand-in for Minecraft's DamageSource: the damage type and the entity that caused it.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;

import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

/**
 * No direct entity is kept, only the responsible one, unlike Minecraft.
 */
public class DamageSource {
    private final DamageType type;
    @Nullable
    private final Entity causingEntity;

    public DamageSource(DamageType type, @Nullable Entity causingEntity) {
        this.type = type;
        this.causingEntity = causingEntity;
    }

    /** getEntity: the entity responsible (e.g. the shooter, not the arrow). */
    @Nullable
    public Entity m_7639_() {
        return causingEntity;
    }

    /** is: the damage type is in the tag */
    public boolean m_269533_(TagKey<DamageType> tag) {
        return type.tags().contains(tag);
    }
}
