// Stand-in for Minecraft's TamableAnimal (straight on Mob; the animal classes between add nothing here): the tame flag and owner UUID, with the owner looked up among the level's players.
package net.minecraft.world.entity;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class TamableAnimal extends Mob {
    private boolean tame;
    @Nullable
    private UUID ownerUUID;

    protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
    }

    /** isTame */
    public boolean m_21824_() {
        return tame;
    }

    /** isOrderedToSit: nothing in the stand-in orders a maid to sit. */
    public boolean m_21827_() {
        return false;
    }

    /** tame: tamed by and owned by the player. */
    public void m_21828_(Player player) {
        // Unlike Minecraft, this fires no taming advancement trigger.
        this.tame = true;
        this.ownerUUID = player.m_20148_();
    }

    /** getOwnerUUID */
    @Nullable
    public UUID m_21805_() {
        return ownerUUID;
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
