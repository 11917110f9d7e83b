// Stand-in for the optional youkai mod's youkai (a plain mob).
package dev.xkmc.youkaishomecoming.content.entity.youkai;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class YoukaiEntity extends Mob {
    public static final EntityType<YoukaiEntity> TYPE = EntityType.Builder.<YoukaiEntity>m_20704_(YoukaiEntity::new, MobCategory.MONSTER)
            .m_20699_(0.6F, 1.8F).m_20712_("youkaishomecoming:youkai");

    public YoukaiEntity(EntityType<YoukaiEntity> type, Level level) {
        super(type, level);
    }

    public YoukaiEntity(Level level) {
        this(TYPE, level);
    }
}
