// Stand-in for Minecraft's Level: entities, block states (air by default), block entities, game and day time, game rules.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Level {
    /** OVERWORLD */
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(
            ResourceKey.m_135788_(new ResourceLocation("minecraft", "dimension")),
            new ResourceLocation("minecraft", "overworld"));

    /** isClientSide */
    public final boolean f_46443_;
    /** random */
    public final RandomSource f_46441_ = RandomSource.m_216327_();
    private final Contents contents;

    /**
     * @param shareWith a level whose blocks, entities, times and rules this one shows (the
     *                  client's view of the server level), or null for a new, empty level
     */
    protected Level(boolean clientSide, @Nullable Level shareWith) {
        this.f_46443_ = clientSide;
        this.contents = shareWith == null ? new Contents() : shareWith.contents;
    }

    /** What a level holds; shared between the server level and the client's view of it. */
    private static final class Contents {
        final Map<Integer, Entity> entities = new LinkedHashMap<>();
        final Map<BlockPos, BlockState> blocks = new HashMap<>();
        final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
        final GameRules gameRules = new GameRules();
        long gameTime;
        long dayTime;
    }

    /** isClientSide */
    public boolean m_5776_() {
        return f_46443_;
    }

    /** dimension */
    public ResourceKey<Level> m_46472_() {
        return f_46428_;
    }

    /** getGameTime */
    public long m_46467_() {
        return contents.gameTime;
    }

    /** getDayTime */
    public long m_46468_() {
        return contents.dayTime;
    }

    /** Advances game time and day time by one tick. */
    protected void advanceTime() {
        contents.gameTime++;
        contents.dayTime++;
    }

    protected void setDayTimeValue(long dayTime) {
        contents.dayTime = dayTime;
    }

    /** getGameRules */
    public GameRules m_46469_() {
        return contents.gameRules;
    }

    // --- entities ------------------------------------------------------------------

    /** A snapshot of the entities in the level, in the order they were added. */
    protected List<Entity> entities() {
        return List.copyOf(contents.entities.values());
    }

    /** addFreshEntity */
    public boolean m_7967_(Entity entity) {
        if (entity.m_213877_()) {
            return false;
        }
        // Keyed by network id, so a taken id replaces the old entity; the server level instead
        // refuses a UUID already present.
        contents.entities.put(entity.m_19879_(), entity);
        return true;
    }

    /** Stand-in hook called by Entity.discard: the entity leaves the level. */
    public void removeEntity(Entity entity) {
        contents.entities.remove(entity.m_19879_(), entity);
    }

    /** getEntity by network id */
    @Nullable
    public Entity m_6815_(int id) {
        return contents.entities.get(id);
    }

    /** getPlayerByUUID */
    @Nullable
    public Player m_46003_(UUID uuid) {
        for (Entity entity : contents.entities.values()) {
            if (entity instanceof Player player && uuid.equals(player.m_20148_())) {
                return player;
            }
        }
        return null;
    }

    /** getEntitiesOfClass: entities of the class whose box intersects the area. */
    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB area) {
        return this.m_6443_(type, area, entity -> true);
    }

    /** getEntitiesOfClass: those that also pass the filter. */
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB area, Predicate<? super T> filter) {
        return this.entities().stream()
                .filter(type::isInstance)
                .map(type::cast)
                .filter(entity -> entity.m_20191_().m_82381_(area) && filter.test(entity))
                .toList();
    }

    // --- blocks --------------------------------------------------------------------

    /** getBlockState: air where nothing was set. */
    public BlockState m_8055_(BlockPos pos) {
        // No void air outside the build height, unlike the game.
        return contents.blocks.getOrDefault(pos, Blocks.f_50016_.m_49966_());
    }

    /**
     * setBlockAndUpdate: replaces the state; a different block drops the old block entity and, if
     * it has one, brings its new block entity, which joins this level at its position.
     */
    public boolean m_46597_(BlockPos pos, BlockState state) {
        // Always true here, with no neighbour updates or block callbacks; the game returns false
        // for an unchanged state or a position outside the world.
        pos = pos.m_7949_();
        BlockState old = this.m_8055_(pos);
        if (state.m_60795_()) {
            contents.blocks.remove(pos);
        } else {
            contents.blocks.put(pos, state);
        }
        if (old.m_60734_() != state.m_60734_()) {
            contents.blockEntities.remove(pos);
            if (state.m_60734_() instanceof EntityBlock entityBlock) {
                BlockEntity blockEntity = entityBlock.m_142194_(pos, state);
                if (blockEntity != null) {
                    blockEntity.m_142339_(this);
                    contents.blockEntities.put(pos, blockEntity);
                }
            }
        }
        return true;
    }

    /** isEmptyBlock */
    public boolean m_46859_(BlockPos pos) {
        return this.m_8055_(pos).m_60795_();
    }

    /** getFluidState */
    public FluidState m_6425_(BlockPos pos) {
        return this.m_8055_(pos).m_60819_();
    }

    /** getBlockEntity */
    @Nullable
    public BlockEntity m_7702_(BlockPos pos) {
        return contents.blockEntities.get(pos);
    }

    /** noCollision: no solid block overlaps the box. */
    public boolean m_45756_(@Nullable Entity entity, AABB box) {
        int minX = (int) Math.floor(box.f_82288_);
        int minY = (int) Math.floor(box.f_82289_);
        int minZ = (int) Math.floor(box.f_82290_);
        int maxX = (int) Math.ceil(box.f_82291_) - 1;
        int maxY = (int) Math.ceil(box.f_82292_) - 1;
        int maxZ = (int) Math.ceil(box.f_82293_) - 1;
        for (int x = minX; x <= maxX; x++) {
            for (int y = minY; y <= maxY; y++) {
                for (int z = minZ; z <= maxZ; z++) {
                    // Each position is a full cube or empty; the game uses collision shapes and
                    // also blocking entities.
                    if (this.m_8055_(new BlockPos(x, y, z)).m_280296_()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /** getMinBuildHeight */
    public int m_141937_() {
        return -64;
    }

    /** sendBlockUpdated: there are no remote clients to tell in the stand-in. */
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    /** playSound: nothing is played in the stand-in. */
    public void m_5594_(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source,
                        float volume, float pitch) {
    }

    /** Harness: every sound played at a position (m_6263_), oldest first. */
    public final List<SoundEvent> playedSounds = new ArrayList<>();

    /** playSound: nothing is played in the stand-in; the sound is kept in {@link #playedSounds}. */
    public void m_6263_(@Nullable Player player, double x, double y, double z, SoundEvent sound,
                        SoundSource source, float volume, float pitch) {
        playedSounds.add(sound);
    }

    /** gameEvent: no listeners (sculk etc.) in the stand-in. */
    public void m_220400_(@Nullable Entity entity, GameEvent event, Vec3 pos) {
    }
}
