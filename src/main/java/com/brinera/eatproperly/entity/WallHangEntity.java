/*
 * A hanging decoration that holds one item in synced data and takes its size from it. It is 16
 * pixels wide, and 32 pixels tall when the item is BANNER_HONEST_BOSS, otherwise 12. In the
 * constructor, on load and on spawn data, the item is set before the facing so the bounds use the
 * right height. Item and facing are saved to NBT and sent as spawn data along with f_31698_. A
 * change to the synced item calls m_7087_ so the box follows the new height.
 */
package com.brinera.eatproperly.entity;

import com.brinera.eatproperly.item.ModItems;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.decoration.HangingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraftforge.entity.IEntityAdditionalSpawnData;
import net.minecraftforge.network.NetworkHooks;

public class WallHangEntity extends HangingEntity implements IEntityAdditionalSpawnData {
    private static final EntityDataAccessor<ItemStack> DATA_ITEM = SynchedEntityData.m_135353_(
            WallHangEntity.class, EntityDataSerializers.f_135033_
    );

    public WallHangEntity(EntityType<? extends WallHangEntity> type, Level level) {
        super(type, level);
    }

    public WallHangEntity(Level level, BlockPos pos, Direction direction, ItemStack stack) {
        super(ModEntities.WALL_HANG.get(), level, pos);
        // The item is set before m_6022_ so the height used for the bounds already reflects banner
        // or not.
        this.setItem(stack);
        this.m_6022_(direction);
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(DATA_ITEM, ItemStack.f_41583_);
    }

    public ItemStack getItem() {
        return this.f_19804_.m_135370_(DATA_ITEM);
    }

    public void setItem(ItemStack stack) {
        this.f_19804_.m_135381_(DATA_ITEM, stack.m_255036_(1));
    }

    /** Tall banner, derived from the held item — no attachment field. */
    public boolean isBanner() {
        // For example, a banner item gives height 32 from WallHangPlacement, while any other item,
        // or an empty stack, gives 12.
        return this.getItem().m_150930_(ModItems.BANNER_HONEST_BOSS.get());
    }

    @Override
    public int m_7076_() {
        return WallHangPlacement.hangPixelWidth();
    }

    @Override
    public int m_7068_() {
        return WallHangPlacement.hangPixelHeight(this.isBanner());
    }

    @Override
    public void m_5553_(@Nullable Entity breaker) {
        // With the game rule off, no sound plays and nothing drops, unlike FloorDecorEntity, which
        // plays its sound regardless.
        if (!this.m_9236_().m_46469_().m_46207_(GameRules.f_46137_)) {
            return;
        }
        this.m_5496_(SoundEvents.f_12175_, 1.0F, 1.0F);
        // The sound still plays for a breaker whose m_150110_ has f_35937_ set, but no item drops.
        if (breaker instanceof Player player && player.m_150110_().f_35937_) {
            return;
        }
        ItemStack stack = this.getItem();
        if (!stack.m_41619_()) {
            // A copy of the stored stack is dropped.
            this.m_19983_(stack.m_41777_());
        }
    }

    @Override
    public void m_7084_() {
        this.m_5496_(SoundEvents.f_12176_, 1.0F, 1.0F);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // The game's hanging entity saves only the position, so the facing is saved here.
        tag.m_128405_("Facing", this.m_6350_().m_122411_());
        ItemStack stack = this.getItem();
        if (!stack.m_41619_()) {
            tag.m_128365_("Item", stack.m_41739_(new CompoundTag()));
        }
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        // Sets the item before super reads the position and the facing is set, so the bounds use
        // the right height.
        ItemStack stack = ItemStack.f_41583_;
        if (tag.m_128441_("Item")) {
            stack = ItemStack.m_41712_(tag.m_128469_("Item"));
        }
        this.setItem(stack);
        // Without an Item tag the stack stays empty, giving the 12-pixel height before super reads
        // the position.
        super.m_7378_(tag);
        // Reads back the int that m_7380_ wrote with m_122411_; a tag without Facing reads as 0.
        this.m_6022_(Direction.m_122376_(tag.m_128451_("Facing")));
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public void writeSpawnData(FriendlyByteBuf buf) {
        // The order must match readSpawnData: the f_31698_ position, then the facing int, then the
        // item.
        buf.m_130064_(this.f_31698_);
        buf.m_130130_(this.m_6350_().m_122411_());
        buf.m_130055_(this.getItem());
    }

    @Override
    public void readSpawnData(FriendlyByteBuf buf) {
        this.f_31698_ = buf.m_130135_();
        int facing = buf.m_130242_();
        // The item is set before m_6022_ here too, for the same height reason as loading.
        this.setItem(buf.m_130267_());
        this.m_6022_(Direction.m_122376_(facing));
    }

    @Override
    public void m_7350_(EntityDataAccessor<?> key) {
        if (DATA_ITEM.equals(key)) {
            // The bounds are rebuilt when the synced item changes, since the height depends on
            // whether it is the banner.
            this.m_7087_();
        }
        super.m_7350_(key);
    }
}
