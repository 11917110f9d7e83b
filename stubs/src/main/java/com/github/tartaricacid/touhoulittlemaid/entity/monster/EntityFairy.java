// Stand-in for the maid mod's fairy (a plain mob).
package com.github.tartaricacid.touhoulittlemaid.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class EntityFairy extends Mob {
    public static final EntityType<EntityFairy> TYPE = EntityType.Builder.<EntityFairy>m_20704_(EntityFairy::new, MobCategory.MONSTER)
            .m_20699_(0.6F, 1.5F).m_20712_("touhou_little_maid:fairy");

    public EntityFairy(EntityType<EntityFairy> type, Level level) {
        super(type, level);
    }

    public EntityFairy(Level level) {
        this(TYPE, level);
    }
}
