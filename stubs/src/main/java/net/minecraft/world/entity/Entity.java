// Stand-in for Minecraft's Entity: id, UUID, level, position, rotation, box, motion, riding, synced and persistent data, save/load.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private final EntityType<?> type;
    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    private Level level;
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    /** yRotO: rotation at the previous tick. */
    public float f_19859_;
    private AABB bb = new AABB(0, 0, 0, 0, 0, 0);
    private Vec3 deltaMovement = new Vec3(0, 0, 0);
    /** tickCount: incremented by the level before each tick. */
    public int f_19797_;
    /** noPhysics */
    public boolean f_19794_;
    /** entityData */
    protected final SynchedEntityData f_19804_;
    /** random */
    protected final RandomSource f_19796_ = RandomSource.m_216327_();
    private boolean removed;
    private boolean shiftKeyDown;
    private int ticksFrozen;
    @Nullable
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    @Nullable
    private CompoundTag persistentData;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.f_19804_ = new SynchedEntityData(this);
        this.m_8097_();
        this.m_6034_(0, 0, 0);
    }

    /** defineSynchedData: nothing by default. */
    protected void m_8097_() {
    }

    /** readAdditionalSaveData: nothing by default. */
    protected void m_7378_(CompoundTag tag) {
    }

    /** addAdditionalSaveData: nothing by default. */
    protected void m_7380_(CompoundTag tag) {
    }

    /** tick: the level increments tickCount before calling it. */
    public void m_8119_() {
        // Only yRotO is updated, where Minecraft's tick also runs the base tick for fire, fluids
        // and portals.
        this.f_19859_ = yRot;
    }

    /** getType */
    public EntityType<?> m_6095_() {
        return type;
    }

    /** getId */
    public int m_19879_() {
        return id;
    }

    /** setId */
    public void m_20234_(int id) {
        this.id = id;
    }

    /** getUUID */
    public UUID m_20148_() {
        return uuid;
    }

    /** level */
    public Level m_9236_() {
        return level;
    }

    /** setPos: moves the entity and rebuilds its box from the type's size. */
    public void m_6034_(double x, double y, double z) {
        this.m_20343_(x, y, z);
        float half = type.m_20678_() / 2.0F;
        this.m_20011_(new AABB(x - half, y, z - half, x + half, y + type.m_20679_(), z + half));
    }

    /** setPosRaw */
    public void m_20343_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** moveTo: position and rotation, with the previous-tick values set to the same. */
    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        this.m_6034_(x, y, z);
        this.m_146922_(yRot);
        this.m_146926_(xRot);
        this.m_146867_();
    }

    /** teleportTo */
    public void m_6021_(double x, double y, double z) {
        this.m_7678_(x, y, z, yRot, xRot);
    }

    /** setOldPosAndRot */
    public void m_146867_() {
        this.f_19859_ = yRot;
    }

    /** getX */
    public double m_20185_() {
        return x;
    }

    /** getY */
    public double m_20186_() {
        return y;
    }

    /** getZ */
    public double m_20189_() {
        return z;
    }

    /** getEyeY */
    public double m_20188_() {
        return y + type.m_20679_() * 0.85F;
    }

    /** position */
    public Vec3 m_20182_() {
        return new Vec3(x, y, z);
    }

    /** blockPosition */
    public BlockPos m_20183_() {
        return BlockPos.m_274561_(x, y, z);
    }

    /** getYRot */
    public float m_146908_() {
        return yRot;
    }

    /** setYRot */
    public void m_146922_(float yRot) {
        this.yRot = yRot;
    }

    /** setXRot */
    public void m_146926_(float xRot) {
        this.xRot = xRot;
    }

    /** setYHeadRot: entities without a head ignore it. */
    public void m_5616_(float yHeadRot) {
    }

    /** getLookAngle: unit vector of the view direction. */
    public Vec3 m_20154_() {
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(-yRot);
        double horizontal = Math.cos(pitch);
        return new Vec3(Math.sin(yaw) * horizontal, -Math.sin(pitch), Math.cos(yaw) * horizontal);
    }

    /** getBoundingBox */
    public AABB m_20191_() {
        return bb;
    }

    /** setBoundingBox */
    public void m_20011_(AABB bb) {
        this.bb = bb;
    }

    /** getBbWidth */
    public float m_20205_() {
        return type.m_20678_();
    }

    /** getBbHeight */
    public float m_20206_() {
        return type.m_20679_();
    }

    /** getDeltaMovement */
    public Vec3 m_20184_() {
        return deltaMovement;
    }

    /** setDeltaMovement */
    public void m_20256_(Vec3 motion) {
        this.deltaMovement = motion;
    }

    /** onGround: the feet rest on the top of a solid block. */
    public boolean m_20096_() {
        // This is worked out from the position and the block below on each call, where Minecraft
        // keeps a flag that movement sets.
        return y - Math.floor(y) < 1.0E-3D && level.m_8055_(BlockPos.m_274561_(x, y - 0.5D, z)).m_280296_();
    }

    /** distanceTo */
    public float m_20270_(Entity other) {
        return (float) Math.sqrt(this.m_20280_(other));
    }

    /** distanceToSqr */
    public double m_20280_(Entity other) {
        return this.m_20275_(other.x, other.y, other.z);
    }

    /** distanceToSqr */
    public double m_20275_(double x, double y, double z) {
        double dx = this.x - x;
        double dy = this.y - y;
        double dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    /** closerThan */
    public boolean m_19950_(Entity other, double distance) {
        return this.m_20280_(other) < distance * distance;
    }

    /** isShiftKeyDown */
    public boolean m_6144_() {
        return shiftKeyDown;
    }

    /** setShiftKeyDown */
    public void m_20260_(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    /** getTicksFrozen */
    public int m_146888_() {
        return ticksFrozen;
    }

    /** setTicksFrozen */
    public void m_146917_(int ticks) {
        this.ticksFrozen = ticks;
    }

    /** getVehicle */
    @Nullable
    public Entity m_20202_() {
        return vehicle;
    }

    /** getPassengers */
    public List<Entity> m_20197_() {
        return List.copyOf(passengers);
    }

    /** startRiding: the rider moves onto the vehicle's position. */
    public boolean m_20329_(Entity vehicle) {
        if (vehicle == this || vehicle.m_213877_()) {
            return false;
        }
        this.m_8127_();
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        // The rider sits exactly at the vehicle's position, where Minecraft offsets it by the
        // riding height.
        this.m_6034_(vehicle.x, vehicle.y, vehicle.z);
        return true;
    }

    /** stopRiding */
    public void m_8127_() {
        if (vehicle != null) {
            vehicle.passengers.remove(this);
            vehicle = null;
        }
    }

    /** hurt: plain entities ignore damage. */
    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    /** isInvulnerableTo */
    public boolean m_6673_(DamageSource source) {
        return this.m_213877_();
    }

    /** isPickable */
    public boolean m_6087_() {
        return false;
    }

    /** isAlive */
    public boolean m_6084_() {
        return !removed;
    }

    /** isRemoved */
    public boolean m_213877_() {
        return removed;
    }

    /** discard: removes the entity from its level. */
    public void m_146870_() {
        this.removed = true;
        this.m_8127_();
        for (Entity passenger : this.m_20197_()) {
            passenger.m_8127_();
        }
        level.removeEntity(this);
    }

    /** spawnAtLocation: drops the stack as an item entity at the entity's feet (server side). */
    @Nullable
    public ItemEntity m_19983_(ItemStack stack) {
        if (stack.m_41619_() || level.m_5776_()) {
            return null;
        }
        ItemEntity item = new ItemEntity(level, x, y, z, stack);
        level.m_7967_(item);
        return item;
    }

    /** playSound: nothing is played in the stand-in. */
    public void m_5496_(SoundEvent sound, float volume, float pitch) {
    }

    /** getName: the type's translated name. */
    public Component m_7755_() {
        // Custom names are not supported, so this is always the type's name, where Minecraft
        // prefers a custom name when one is set.
        return Component.m_237115_(type.m_20675_());
    }

    /** getDisplayName */
    public Component m_5446_() {
        return this.m_7755_();
    }

    /** sendSystemMessage: most entities have nobody to show it to; ServerPlayer keeps it. */
    public void m_213846_(Component message) {
    }

    /** onSyncedDataUpdated */
    public void m_7350_(EntityDataAccessor<?> key) {
    }

    /** getAddEntityPacket: nothing sends spawn packets in the single-JVM stand-in. */
    public Packet<ClientGamePacketListener> m_5654_() {
        return null;
    }

    /** Forge: data kept with the entity across saves ("ForgeData"). */
    public CompoundTag getPersistentData() {
        if (persistentData == null) {
            persistentData = new CompoundTag();
        }
        return persistentData;
    }

    /** saveWithoutId */
    public CompoundTag m_20240_(CompoundTag tag) {
        // Position and rotation are saved under X, Y, Z, Yaw and Pitch, not Minecraft's Pos and
        // Rotation lists, so these tags differ from real saves.
        tag.m_128347_("X", x);
        tag.m_128347_("Y", y);
        tag.m_128347_("Z", z);
        tag.m_128350_("Yaw", yRot);
        tag.m_128350_("Pitch", xRot);
        tag.m_128362_("UUID", uuid);
        if (persistentData != null) {
            tag.m_128365_("ForgeData", persistentData.m_6426_());
        }
        this.m_7380_(tag);
        return tag;
    }

    /** load */
    public void m_20258_(CompoundTag tag) {
        this.m_7678_(tag.m_128459_("X"), tag.m_128459_("Y"), tag.m_128459_("Z"), tag.m_128457_("Yaw"), tag.m_128457_("Pitch"));
        if (tag.m_128403_("UUID")) {
            this.uuid = tag.m_128342_("UUID");
        }
        if (tag.m_128441_("ForgeData")) {
            persistentData = tag.m_128469_("ForgeData");
        }
        this.m_7378_(tag);
    }
}
