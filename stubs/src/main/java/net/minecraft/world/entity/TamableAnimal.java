// Stand-in for Minecraft's TamableAnimal: tame and sit flags and owner UUID, with the owner looked up among the level's players.
package net.minecraft.world.entity;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class TamableAnimal extends Animal {
    private boolean tame;
    private boolean orderedToSit;
    @Nullable
    private UUID ownerUUID;

    protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        if (ownerUUID != null) {
            tag.m_128362_("Owner", ownerUUID);
        }
        tag.m_128379_("Tame", tame);
        tag.m_128379_("Sitting", orderedToSit);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.ownerUUID = tag.m_128403_("Owner") ? tag.m_128342_("Owner") : null;
        this.tame = tag.m_128471_("Tame");
        this.orderedToSit = tag.m_128471_("Sitting");
    }

    /** isTame */
    public boolean m_21824_() {
        return tame;
    }

    /** setTame */
    public void m_7105_(boolean tame) {
        this.tame = tame;
    }

    /** isOrderedToSit */
    public boolean m_21827_() {
        return orderedToSit;
    }

    /** tame: tamed by and owned by the player. */
    public void m_21828_(Player player) {
        this.m_7105_(true);
        this.m_21816_(player.m_20148_());
    }

    /** getOwnerUUID */
    @Nullable
    public UUID m_21805_() {
        return ownerUUID;
    }

    /** setOwnerUUID */
    public void m_21816_(@Nullable UUID uuid) {
        this.ownerUUID = uuid;
    }

    /** getOwner: the owning player if she is in this level. */
    @Nullable
    public LivingEntity m_269323_() {
        return ownerUUID == null ? null : this.m_9236_().m_46003_(ownerUUID);
    }

    /** isOwnedBy */
    public boolean m_21830_(LivingEntity entity) {
        return entity == this.m_269323_();
    }
}
