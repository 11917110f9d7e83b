/*
 * A placed decoration entity that stands on a block's top face and holds one item and a yaw, both
 * kept in synced entity data. It keeps a fixed box 0.7 wide and 0.9 tall around its feet. The
 * block-position constructor centers it through FloorDecorPlacement, then sets the yaw, the item
 * and the bounds. Each tick rebuilds the box, and when f_46443_ is false it breaks the entity once
 * the block just below reports m_60795_. Item and yaw go through NBT, spawn data and synced data,
 * and every yaw change is mirrored onto the entity's own rotation.
 */
package com.brinera.eatproperly.entity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.entity.IEntityAdditionalSpawnData;
import net.minecraftforge.network.NetworkHooks;

/**
 * Floor decoration entity. Fixed bounding box; attacking it pops the item, and it breaks
 * when the block below is gone.
 */
public class FloorDecorEntity extends Entity implements IEntityAdditionalSpawnData {
    private static final EntityDataAccessor<ItemStack> DATA_ITEM = SynchedEntityData.m_135353_(
            FloorDecorEntity.class, EntityDataSerializers.f_135033_
    );
    /** Synced model yaw, mirrored onto the entity's own yaw. */
    private static final EntityDataAccessor<Float> DATA_YAW = SynchedEntityData.m_135353_(
            FloorDecorEntity.class, EntityDataSerializers.f_135029_
    );

    public FloorDecorEntity(EntityType<? extends FloorDecorEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    /** Placed on floorPos's top face with the given yaw (see FloorDecorPlacement). */
    public FloorDecorEntity(Level level, BlockPos floorPos, float yRot, ItemStack stack) {
        this(ModEntities.FLOOR_DECOR.get(), level);
        // For example, floor block (3, 64, -2) gives feet at (3.5, 65.0, -1.5).
        double[] feet = FloorDecorPlacement.feetOnBlockTop(floorPos.m_123341_(), floorPos.m_123342_(), floorPos.m_123343_());
        this.m_6034_(feet[0], feet[1], feet[2]);
        this.setDecorYaw(yRot);
        this.setItem(stack);
        // Bounds are set last because they are computed from the position set above.
        this.refreshDecorBounds();
    }

    @Override
    protected void m_8097_() {
        // The defaults are an empty stack and yaw 0, which the constructors and readers then
        // overwrite.
        this.f_19804_.m_135372_(DATA_ITEM, ItemStack.f_41583_);
        this.f_19804_.m_135372_(DATA_YAW, 0.0F);
    }

    public ItemStack getItem() {
        return this.f_19804_.m_135370_(DATA_ITEM);
    }

    public void setItem(ItemStack stack) {
        this.f_19804_.m_135381_(DATA_ITEM, stack.m_255036_(1));
    }

    public float getDecorYaw() {
        return this.f_19804_.m_135370_(DATA_YAW);
    }

    public void setDecorYaw(float yaw) {
        this.f_19804_.m_135381_(DATA_YAW, yaw);
        // Mirror onto the entity's current and previous yaw.
        this.m_146922_(yaw);
        this.f_19859_ = yaw;
    }

    /** Fixed square footprint on the floor — decorations have no rotated orientation. */
    private void refreshDecorBounds() {
        // The box is built from the current position, not from the type's size. Feet at (3.5,
        // 65.0, -1.5) give x 3.15..3.85, y 65.0..65.9 and z -1.85..-1.15.
        double x = this.m_20185_();
        double y = this.m_20186_();
        double z = this.m_20189_();
        // Feet on the floor (y..y+0.9).
        this.m_20011_(new AABB(x - 0.35D, y, z - 0.35D, x + 0.35D, y + 0.9D, z + 0.35D));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // The box is rebuilt after super.m_8119_() so that whatever box the parent tick leaves is
        // replaced.
        this.refreshDecorBounds();

        // The breaker is null here, so losing support drops the item whenever the game rule allows
        // it.
        if (!this.m_9236_().f_46443_ && !this.hasSupport()) {
            this.breakAndDrop(null);
        }
    }

    private boolean hasSupport() {
        // Sampling 0.05 below the feet means an entity at y 65.0 checks block y 64, the block it
        // was placed on.
        BlockPos below = BlockPos.m_274561_(this.m_20185_(), this.m_20186_() - 0.05D, this.m_20189_());
        return !this.m_9236_().m_8055_(below).m_60795_();
    }

    @Override
    public boolean m_6087_() {
        return true;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Returns false without breaking when m_6673_ holds for the source.
        if (this.m_6673_(source)) {
            return false;
        }
        // Only this branch reports true; a hit that passes m_6673_ but fails this check returns
        // false.
        if (!this.m_9236_().f_46443_ && !this.m_213877_()) {
            this.breakAndDrop(source.m_7639_());
            return true;
        }
        return false;
    }

    /**
     * The sound always plays. The item drops only if game rule f_46137_ is on and the breaker is
     * not a Player whose m_150110_ has f_35937_ set; then m_146870_ runs. A null breaker, as from
     * lost support, takes the drop path.
     */
    private void breakAndDrop(@Nullable Entity breaker) {
        this.m_5496_(SoundEvents.f_12014_, 1.0F, 1.0F);
        if (this.m_9236_().m_46469_().m_46207_(GameRules.f_46137_)
                && !(breaker instanceof Player player && player.m_150110_().f_35937_)) {
            ItemStack stack = this.getItem();
            if (!stack.m_41619_()) {
                // A copy is dropped, so the synced stack itself is not handed out.
                this.m_19983_(stack.m_41777_());
            }
        }
        this.m_146870_();
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // A missing Item tag keeps the current item, which on a fresh entity is the empty default
        // from m_8097_.
        if (tag.m_128441_("Item")) {
            this.setItem(ItemStack.m_41712_(tag.m_128469_("Item")));
        }
        // A missing DecorYaw key reads as 0.0, giving the default facing.
        this.setDecorYaw(tag.m_128457_("DecorYaw"));
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        ItemStack stack = this.getItem();
        // Empty items are not written, which matches the Item check on load.
        if (!stack.m_41619_()) {
            tag.m_128365_("Item", stack.m_41739_(new CompoundTag()));
        }
        tag.m_128350_("DecorYaw", this.getDecorYaw());
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // The Forge spawning packet is used so that writeSpawnData and readSpawnData run for this
        // entity.
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public void writeSpawnData(FriendlyByteBuf buf) {
        // The field order must match readSpawnData: the yaw float first, then the item.
        buf.writeFloat(this.getDecorYaw());
        buf.m_130055_(this.getItem());
    }

    @Override
    public void readSpawnData(FriendlyByteBuf buf) {
        this.setDecorYaw(buf.readFloat());
        // The box is rebuilt only after both yaw and item have arrived on the receiving side.
        this.m_146926_(0.0F);
        this.setItem(buf.m_130267_());
        this.refreshDecorBounds();
    }

    @Override
    public void m_7350_(EntityDataAccessor<?> key) {
        // Keeps the entity's own yaw in step whenever DATA_YAW changes through synced data, the
        // same mirroring setDecorYaw does locally.
        if (DATA_YAW.equals(key)) {
            float yaw = this.getDecorYaw();
            this.m_146922_(yaw);
            this.f_19859_ = yaw;
        }
        super.m_7350_(key);
    }
}
