/*
 * A main-hand use on the server teleports the maid whose UUID is stored in the reward compound to
 * the player, then starts a cooldown and plays a sound. Off-hand and client uses pass. A missing
 * UUID, or a UUID that does not resolve to an EntityMaid passing m_6084_, sends the player a
 * message and fails. summonSpot tries two blocks ahead of the player's horizontal look direction
 * and falls back to the player's own position.
 */
package com.brinera.eatproperly.item.reward;

import com.github.tartaricacid.touhoulittlemaid.config.subconfig.MaidConfig;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Summons the bound maid to the player, with a one-minute cooldown. */
public class MealBellItem extends BoundRewardItem {
    /**
     * 20 ticks times 60 gives 1200 ticks, one minute at 20 ticks per second.
     */
    private static final int COOLDOWN_TICKS = 20 * 60;
    private static final double SUMMON_DISTANCE = 2.0D;

    public MealBellItem(Item.Properties properties, int loreLineCount) {
        super(properties, loreLineCount);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (hand != InteractionHand.MAIN_HAND) {
            return InteractionResultHolder.m_19098_(stack);
        }
        // The non-ServerPlayer check also supplies the serverPlayer binding used below.
        if (level.m_5776_() || !(player instanceof ServerPlayer serverPlayer)) {
            return InteractionResultHolder.m_19098_(stack);
        }

        CompoundTag reward = stack.m_41737_(RewardTooltipText.REWARD_TAG);
        if (reward == null || !reward.m_128403_(RewardTooltipText.SOURCE_MAID_UUID)) {
            serverPlayer.m_5661_(Component.m_237115_("message.touhou_maid_eat_properly.meal_bell_unbound"), true);
            return InteractionResultHolder.m_19100_(stack);
        }

        UUID maidUuid = reward.m_128342_(RewardTooltipText.SOURCE_MAID_UUID);
        ServerLevel serverLevel = (ServerLevel) level;
        Entity entity = serverLevel.m_8791_(maidUuid);
        if (!(entity instanceof EntityMaid maid) || !maid.m_6084_()) {
            serverPlayer.m_5661_(Component.m_237115_("message.touhou_maid_eat_properly.meal_bell_maid_unavailable"), true);
            return InteractionResultHolder.m_19100_(stack);
        }

        summonMaid(serverLevel, maid, serverPlayer);
        // The cooldown is set only after a successful summon, so a failed use can be retried at
        // once.
        player.m_36335_().m_41524_(this, COOLDOWN_TICKS);
        serverLevel.m_6263_(null, serverPlayer.m_20185_(), serverPlayer.m_20186_(), serverPlayer.m_20189_(),
            SoundEvents.f_11699_, SoundSource.PLAYERS, 1.0F, 1.0F);
        return InteractionResultHolder.m_19090_(stack);
    }

    private static void summonMaid(ServerLevel level, EntityMaid maid, ServerPlayer player) {
        Vec3 spot = summonSpot(level, maid, player);
        maid.m_21573_().m_26573_();
        maid.m_6021_(spot.f_82479_, spot.f_82480_, spot.f_82481_);
        // The maid stands in front of the player, so adding 180 to the player's yaw turns her back
        // toward them. For example, a player yaw of 90 gives 270.
        float facePlayerYaw = player.m_146908_() + 180.0F;
        maid.m_146922_(facePlayerYaw);
        maid.m_5616_(facePlayerYaw);
        maid.m_146926_(0.0F);
        maid.m_146867_();
        // If home mode was on, it is turned off and the restriction is reset to the origin
        // position with the configured non-home range.
        if (maid.isHomeModeEnable()) {
            maid.m_21446_(BlockPos.f_121853_, MaidConfig.MAID_NON_HOME_RANGE.get());
            maid.setHomeModeEnable(false);
        }
    }

    private static Vec3 summonSpot(ServerLevel level, EntityMaid maid, ServerPlayer player) {
        Vec3 preferred = preferredSpot(player);
        return isSafeSpot(level, maid, preferred) ? preferred : player.m_20182_();
    }

    private static Vec3 preferredSpot(ServerPlayer player) {
        Vec3 look = player.m_20154_();
        double horizontalX = look.f_82479_;
        double horizontalZ = look.f_82481_;
        double lengthSqr = horizontalX * horizontalX + horizontalZ * horizontalZ;
        // A nearly vertical look has almost no horizontal part. Below a squared length of 1e-4,
        // the direction defaults to +Z to avoid dividing by almost zero.
        if (lengthSqr < 1.0E-4D) {
            horizontalX = 0.0D;
            horizontalZ = 1.0D;
            lengthSqr = 1.0D;
        }

        // Dividing by the horizontal length sets the offset to SUMMON_DISTANCE. For example, a
        // look of (0.3, y, 0.4) has length 0.5, giving scale 4 and offset (1.2, 1.6), which is 2
        // blocks. The height stays at the player's y.
        double scale = SUMMON_DISTANCE / Math.sqrt(lengthSqr);
        return new Vec3(
            player.m_20185_() + horizontalX * scale,
            player.m_20186_(),
            player.m_20189_() + horizontalZ * scale);
    }

    private static boolean isSafeSpot(ServerLevel level, EntityMaid maid, Vec3 pos) {
        // Candidates at or below the level's m_141937_ height are rejected.
        if (pos.f_82480_ <= level.m_141937_()) {
            return false;
        }
        // The maid's current box is shifted by the offset from her position to the candidate, to
        // test the space she would fill there.
        AABB box = maid.m_20191_().m_82383_(pos.m_82546_(maid.m_20182_()));
        if (!level.m_45756_(maid, box)) {
            return false;
        }
        // A fluid matching the FluidTags tag checked here at the candidate block also rejects the
        // spot.
        return !level.m_6425_(BlockPos.m_274446_(pos)).m_205070_(FluidTags.f_13132_);
    }
}
