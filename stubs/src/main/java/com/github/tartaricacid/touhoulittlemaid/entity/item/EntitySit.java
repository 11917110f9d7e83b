// Stand-in for the maid mod's invisible seat a maid rides (e.g. at a picnic mat); it knows why (joy type) and where.
package com.github.tartaricacid.touhoulittlemaid.entity.item;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;

public class EntitySit extends Entity {
    public static final EntityType<EntitySit> TYPE = EntityType.Builder.<EntitySit>m_20704_(EntitySit::new, MobCategory.MISC)
            .m_20699_(0.5F, 0.1F).m_20712_("touhou_little_maid:sit");
    /** Ticks a seat lasts before its rider stands up. */
    private static final int LIFETIME = 2400;

    private String joyType = "";
    private BlockPos associatedBlockPos = BlockPos.f_121853_;

    public EntitySit(EntityType<EntitySit> type, Level level) {
        super(type, level);
    }

    public EntitySit(Level level, double x, double y, double z, String joyType, BlockPos associatedBlockPos) {
        this(TYPE, level);
        this.m_6034_(x, y, z);
        this.joyType = joyType;
        this.associatedBlockPos = associatedBlockPos;
    }

    /** A seat goes away once nobody sits on it or its time is up; its rider stands up. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().m_5776_()) {
            return;
        }
        if (this.m_20197_().isEmpty() || this.f_19797_ > LIFETIME) {
            for (Entity passenger : this.m_20197_()) {
                passenger.m_8127_();
            }
            this.m_146870_();
        }
    }

    public String getJoyType() {
        return joyType;
    }

    public BlockPos getAssociatedBlockPos() {
        return associatedBlockPos;
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        this.joyType = tag.m_128461_("JoyType");
        this.associatedBlockPos = BlockPos.m_122022_(tag.m_128454_("AssociatedBlockPos"));
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128359_("JoyType", joyType);
        tag.m_128356_("AssociatedBlockPos", associatedBlockPos.m_121878_());
    }
}
