/*
 * Runs picnic refill once per living tick for alive maids, and only on the server. When she is
 * seated on a home-meal mat, the handler makes her stand if she is mid-seek on a different mat. It
 * clears the seek if the pool already has food. Otherwise it asks PicnicRefillPolicy.decide
 * whether to flush carried food or record the mat and stand up to fetch. When she is not on such a
 * mat, clearSeekIfDone ends a seek whose mat vanished or timed out.
 */
package com.brinera.eatproperly.food;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.tileentity.TileEntityPicnicMat;
import com.brinera.eatproperly.config.EatProperlyConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 野餐垫补货的每tick监听（决策见[PicnicRefillPolicy]）：女仆坐在空的野餐垫上时，
 * 随身带着有效食物就就地倒进池里；否则若外面有可抢的标记目标，就记下当前野餐垫并起身
 * 去取。未坐在野餐垫上时，原垫消失或超时（[PicnicRefillPolicy#SEEK_TIMEOUT_TICKS]）
 * 就清掉寻找标记。
 */
@Mod.EventBusSubscriber(modid = "touhou_maid_eat_properly")
public final class PicnicRefillHandler {

    /** 标记目标扫描的间隔（tick），按女仆实体ID错开。 */
    private static final int TARGET_SCAN_INTERVAL_TICKS = 20;

    private PicnicRefillHandler() {}

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        if (!(event.getEntity() instanceof EntityMaid maid)) {
            return;
        }
        if (!maid.m_6084_() || !maid.m_21824_()) {
            return;
        }
        if (!(maid.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        // While an item is in use, nothing below is evaluated this tick, including seek clearing.
        if (PicnicRefillPolicy.shouldDeferWhileUsingItem(maid.m_6117_())) {
            return;
        }

        TileEntityPicnicMat mat = PicnicRefill.findSeatedHomeMealMat(maid);
        if (mat == null) {
            clearSeekIfDone(maid, level);
            return;
        }
        BlockPos matPos = mat.m_58899_();
        boolean seeking = PicnicRefillData.isSeeking(maid);

        // 正在寻找途中却坐上了别的野餐垫：直接起身
        if (seeking && PicnicRefillData.hasHomeMat(maid) && !PicnicRefillData.matchesHomeMat(maid, level, matPos)) {
            maid.m_8127_();
            return;
        }

        // This also ends a seek once she returns to her original mat and the pool is stocked.
        if (PicnicRefill.matHasPoolFood(maid, mat)) {
            // 池里已经有货，不需要任何补货动作
            PicnicRefillData.clearSeeking(maid);
            return;
        }

        boolean carries = PicnicRefill.carriesPoolFood(maid);
        // The target scan runs only when she carries nothing, since carried food already leads to
        // a flush. decide receives true and false because the seated and empty-pool conditions
        // were established above.
        boolean reachable = !carries && hasReachableMarkedTarget(level, maid);
        switch (PicnicRefillPolicy.decide(true, false, carries, reachable)) {
            case FLUSH_IN_PLACE -> {
                PicnicRefill.flushCarriedFoodInto(maid, mat, EatProperlyConfig.FOOD_PERMIT_MAX_TAKE_PICNIC.get());
                PicnicRefillData.clearSeeking(maid);
            }
            case LEAVE_TO_FETCH -> {
                // Time, position and dimension are stored before she stands, so matchesHomeMat can
                // later tell whether she came back to this mat.
                PicnicRefillData.setSeeking(maid, level.m_46467_(), matPos, level.m_46472_().m_135782_());
                maid.m_8127_();
            }
            default -> {
            }
        }
    }

    /**
     * 未坐在野餐垫上时：原野餐垫消失或寻找超时，就清掉寻找标记。
     */
    private static void clearSeekIfDone(EntityMaid maid, ServerLevel level) {
        if (!PicnicRefillData.isSeeking(maid)) {
            return;
        }
        boolean homeMissing = PicnicRefillData.isHomeMatMissing(maid, level);
        // Passes false for the seated flag because this path runs only when she is off the mat.
        // Only a missing mat or the timeout can clear the seek here.
        if (PicnicRefillPolicy.shouldClearSeek(false, homeMissing, level.m_46467_(),
                PicnicRefillData.getSeekSince(maid), PicnicRefillPolicy.SEEK_TIMEOUT_TICKS)) {
            PicnicRefillData.clearSeeking(maid);
        }
    }

    /**
     * 只查搜索范围内有没有装备着的标记对应的目标，不做寻路或登记；每
     * [#TARGET_SCAN_INTERVAL_TICKS]个tick才真正扫描一次，其余tick返回false。
     */
    private static boolean hasReachableMarkedTarget(ServerLevel level, EntityMaid maid) {
        if (FoodPermitData.findEquippedMarks(maid).isEmpty()) {
            return false;
        }
        // Staggers scans by entity id: at game time 1000 with id 7 the sum is 1007, giving 7 mod
        // 20, so no scan. Each maid scans only on ticks where the sum is a multiple of 20, and
        // different maids scan on different ticks.
        if ((level.m_46467_() + maid.m_19879_()) % TARGET_SCAN_INTERVAL_TICKS != 0) {
            return false;
        }
        int radius = EatProperlyConfig.FOOD_PERMIT_SEARCH_RADIUS.get();
        int vertical = EatProperlyConfig.SNACK_RAID_VERTICAL_RANGE.get();
        return FoodPermitTargets.findNearestMarkedTarget(level, maid, FoodPermitData.findEquippedMarks(maid),
                radius, vertical) != null;
    }
}
