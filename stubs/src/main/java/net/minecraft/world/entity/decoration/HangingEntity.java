// Stand-in for Minecraft's HangingEntity: hangs on a wall block face, checks it still has support, drops itself when broken.
package net.minecraft.world.entity.decoration;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.DiodeBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public abstract class HangingEntity extends Entity {
    /** pos: the block the entity hangs in front of the wall from. */
    protected BlockPos f_31698_;
    /** direction: the way the entity faces (away from the wall). */
    @Nullable
    protected Direction f_31699_;
    private int checkInterval;

    protected HangingEntity(EntityType<? extends HangingEntity> type, Level level) {
        super(type, level);
        this.f_31698_ = BlockPos.f_121853_;
    }

    protected HangingEntity(EntityType<? extends HangingEntity> type, Level level, BlockPos pos) {
        this(type, level);
        this.f_31698_ = pos;
    }

    /** getWidth in pixels */
    public abstract int m_7076_();

    /** getHeight in pixels */
    public abstract int m_7068_();

    /** dropItem */
    public abstract void m_5553_(@Nullable Entity breaker);

    /** playPlacementSound */
    public abstract void m_7084_();

    /** setDirection: faces the given horizontal direction and rebuilds the box. */
    protected void m_6022_(Direction direction) {
        // Any direction is taken here; Minecraft rejects null and vertical ones.
        this.f_31699_ = direction;
        this.m_146922_(direction.m_122435_());
        this.f_19859_ = this.m_146908_();
        this.m_7087_();
    }

    /** getDirection */
    public Direction m_6350_() {
        return f_31699_;
    }

    @Override
    public void m_6034_(double x, double y, double z) {
        this.f_31698_ = BlockPos.m_274561_(x, y, z);
        this.m_7087_();
    }

    /**
     * recalculateBoundingBox: as the game does it, a thin box against the wall, centred on the
     * block (shifted half a block for sizes that are a multiple of 32 pixels).
     */
    protected void m_7087_() {
        if (f_31699_ == null) {
            return;
        }
        int stepX = f_31699_.m_122429_();
        int stepZ = f_31699_.m_122431_();
        // Counter-clockwise of a horizontal direction: (stepZ, -stepX).
        double x = f_31698_.m_123341_() + 0.5D - stepX * 0.46875D + offs(m_7076_()) * stepZ;
        double y = f_31698_.m_123342_() + 0.5D + offs(m_7068_());
        double z = f_31698_.m_123343_() + 0.5D - stepZ * 0.46875D - offs(m_7076_()) * stepX;
        this.m_20343_(x, y, z);
        double w = m_7076_();
        double h = m_7068_();
        double d = m_7076_();
        if (stepZ != 0) {
            d = 1.0D;
        } else {
            w = 1.0D;
        }
        w /= 32.0D;
        h /= 32.0D;
        d /= 32.0D;
        this.m_20011_(new AABB(x - w, y - h, z - d, x + w, y + h, z + d));
    }

    private static double offs(int pixels) {
        return pixels % 32 == 0 ? 0.5D : 0.0D;
    }

    /**
     * survives: the box is free, every wall block behind it is solid (or a repeater or
     * comparator), and no other hanging entity overlaps it.
     */
    public boolean m_7088_() {
        Level level = this.m_9236_();
        if (!level.m_45756_(this, this.m_20191_())) {
            return false;
        }
        int wide = Math.max(1, m_7076_() / 16);
        int high = Math.max(1, m_7068_() / 16);
        int stepX = f_31699_.m_122429_();
        int stepZ = f_31699_.m_122431_();
        BlockPos wall = f_31698_.m_7918_(-stepX, 0, -stepZ);
        for (int k = 0; k < wide; k++) {
            for (int l = 0; l < high; l++) {
                int along = k + (wide - 1) / -2;
                int up = l + (high - 1) / -2;
                BlockState state = level.m_8055_(wall.m_7918_(along * stepZ, up, -along * stepX));
                if (!state.m_280296_() && !DiodeBlock.m_52586_(state)) {
                    return false;
                }
            }
        }
        return level.m_6443_(HangingEntity.class, this.m_20191_(), other -> other != this).isEmpty();
    }

    /** tick: every 100 ticks on the server, a hanging entity that lost its support breaks. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!this.m_9236_().m_5776_() && checkInterval++ == 100) {
            checkInterval = 0;
            if (!this.m_213877_() && !this.m_7088_()) {
                this.m_146870_();
                this.m_5553_(null);
            }
        }
    }

    /** hurt: breaks on the server and drops its item for the breaker. */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (this.m_6673_(source)) {
            return false;
        }
        if (!this.m_213877_() && !this.m_9236_().m_5776_()) {
            this.m_146870_();
            this.m_5553_(source.m_7639_());
        }
        return true;
    }

    /** addAdditionalSaveData: as in the game, only the position; a subclass saves its facing. */
    @Override
    public void m_7380_(CompoundTag tag) {
        tag.m_128405_("TileX", f_31698_.m_123341_());
        tag.m_128405_("TileY", f_31698_.m_123342_());
        tag.m_128405_("TileZ", f_31698_.m_123343_());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        this.f_31698_ = new BlockPos(tag.m_128451_("TileX"), tag.m_128451_("TileY"), tag.m_128451_("TileZ"));
    }
}
