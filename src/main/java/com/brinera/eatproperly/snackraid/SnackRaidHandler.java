/*
 * Runs the food-trip state machine for each maid on the server side of every living tick. Idle
 * maids are checked on a staggered interval for a trip to start: a food-permit trip to a marked
 * container comes first, and a stealthy raid on an ordinary nearby container comes second. An
 * active maid advances through the APPROACH, WAIT and FLEE phases. All trip state lives in
 * SnackRaidData, so beginRaid sets the container, stand, modes and phase before tickActive reads
 * them. A trip ends through abort, which also sets a 200-tick retry delay, or through finish,
 * which does not.
 */
package com.brinera.eatproperly.snackraid;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.item.ItemPicnicBasket;
import com.brinera.eatproperly.config.EatProperlyConfig;
import com.brinera.eatproperly.food.FoodPermitData;
import com.brinera.eatproperly.food.FoodPermitFetchData;
import com.brinera.eatproperly.food.FoodPermitFetchPolicy;
import com.brinera.eatproperly.food.FoodPermitMark;
import com.brinera.eatproperly.food.FoodPermitSpeechPolicy;
import com.brinera.eatproperly.food.FoodPermitTargets;
import com.brinera.eatproperly.food.FoodPermitTransfer;
import com.brinera.eatproperly.food.MaidSpeech;
import com.brinera.eatproperly.food.PicnicRefillData;
import com.brinera.eatproperly.food.PicnicRefillPolicy;
import com.brinera.eatproperly.satiety.SatietyData;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.items.wrapper.CombinedInvWrapper;

/**
 * 女仆隐身扫描容器处理器。
 */
@Mod.EventBusSubscriber(modid = "touhou_maid_eat_properly")
public final class SnackRaidHandler {

    /**
     * 中止后再次尝试启动前的等待 tick 数。
     */
    private static final int FAILED_RETRY_DELAY_TICKS = 200;

    /**
     * Pairs the chosen marked container with its fetch plan, so maybeStartRaid can tell from the
     * plan's destination whether the trip is a picnic refill.
     */
    private record FoodPermitStart(SnackRaidTarget target, FoodPermitFetchPolicy.FetchPlan plan) {}

    private SnackRaidHandler() {
    }

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        // Everything below changes maid and world state, so when m_5776_ is true on the maid's
        // level the tick returns at once.
        if (event.getEntity().m_9236_().m_5776_()) {
            return;
        }
        // Entities that are not maids, and maids failing either the m_6084_ or the m_21824_ check,
        // are ignored.
        if (!(event.getEntity() instanceof EntityMaid maid) || !maid.m_6084_() || !maid.m_21824_()) {
            return;
        }
        // 野餐待补：每 tick 检查，不进 shouldScanThisTick 闸门
        tryFlushPendingPicnicRefill(maid);
        // An active trip is advanced every tick, and the return keeps it from also trying to start
        // a new trip in the same tick.
        if (SnackRaidData.isActive(maid)) {
            tickActive(maid);
            return;
        }
        if (!shouldScanThisTick(maid)) {
            return;
        }
        maybeStartRaid(maid);
    }

    /**
     * 清除冷却。
     */
    public static void resetCooldown(EntityMaid maid) {
        SnackRaidData.clearCooldowns(maid);
    }

    /**
     * Ends a running trip without the retry delay that abort adds. It returns false when nothing
     * was active, so callers can report whether anything was cancelled.
     */
    public static boolean cancelActive(EntityMaid maid) {
        if (!SnackRaidData.isActive(maid)) {
            return false;
        }
        SnackRaidPathing.releaseControl(maid);
        SnackRaidData.clearActive(maid);
        return true;
    }

    /**
     * Staggers scans across maids by adding the entity id to the world time. With interval 20,
     * time 1000 and id 7 the sum is 1007, so this maid scans at times 1013, 1033 and so on, while
     * a maid with id 8 scans one tick later.
     */
    private static boolean shouldScanThisTick(EntityMaid maid) {
        int interval = EatProperlyConfig.SNACK_RAID_SCAN_INTERVAL_TICKS.get();
        long tick = maid.m_9236_().m_46467_() + maid.m_19879_();
        return tick % interval == 0;
    }

    /**
     * Tries the food-permit route first and the standard container scan second. Each gate returns
     * silently and none sets a cooldown, so a failed check just waits for the next scan tick.
     */
    private static void maybeStartRaid(EntityMaid maid) {
        if (maid.m_5803_()) {
            return;
        }
        // 无法自主移动时不搜容器、不启动
        if (!maid.canBrainMoving()) {
            return;
        }
        // A pending picnic refill bypasses the abort retry delay below, and the flag is passed on
        // to the permit policies.
        boolean seekingPicnicRefill = PicnicRefillData.isSeeking(maid);
        // 中止后的重试等待期内不启动；野餐待补时跳过此闸
        if (!seekingPicnicRefill
                && maid.m_9236_().m_46467_() < SnackRaidData.getRetryAfter(maid)) {
            return;
        }
        if (!(maid.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        // Satiety is read once here and shared by both routes.
        SatietyData.ensureInitialized(maid);
        int satiety = SatietyData.getSatiety(maid);
        int radius = EatProperlyConfig.SNACK_RAID_RADIUS.get();
        int vertical = EatProperlyConfig.SNACK_RAID_VERTICAL_RANGE.get();

        // 1) 提食许可证：优先前往标记容器
        if (PicnicRefillPolicy.allowsFoodPermitStart(seekingPicnicRefill, satiety, fetchSatietyThreshold())) {
            // Searches with the permit's own radius but the raid's vertical range. Because a found
            // permit target returns here, the SNACK_RAID_ENABLED switch below only governs
            // standard raids.
            FoodPermitStart permitStart = findFoodPermitTarget(level, maid,
                    EatProperlyConfig.FOOD_PERMIT_SEARCH_RADIUS.get(), vertical, seekingPicnicRefill);
            if (permitStart != null) {
                // Picnic mode is on only when the plan's destination is PICNIC.
                beginRaid(maid, permitStart.target(), true,
                        permitStart.plan().destination() == FoodPermitFetchPolicy.Destination.PICNIC);
                return;
            }
        }
        // 2) 标准容器区块扫描：未启用时整段不扫描、不进 CD
        if (!EatProperlyConfig.SNACK_RAID_ENABLED.get()) {
            return;
        }
        if (!SnackRaidData.isAllowedLocally(maid)) {
            return;
        }
        // Standard raids start only when satiety is strictly below the low threshold and the
        // backpack holds no food.
        if (satiety >= EatProperlyConfig.SATIETY_LOW_THRESHOLD.get()) {
            return;
        }
        if (SnackRaidFood.hasBackpackFood(maid)) {
            return;
        }
        // isOffCooldown measures from the last successful standard raid; aborted raids never set
        // that time.
        if (!isOffCooldown(maid)) {
            return;
        }
        int maxContainers = EatProperlyConfig.SNACK_RAID_MAX_CONTAINERS_PER_SCAN.get();
        // 传入上次取餐的缓存位置；找不到目标时清除缓存
        SnackRaidTarget target = SnackRaidContainers.findNearestTarget(level, maid, radius, vertical, maxContainers,
                SnackRaidData.getCachedChestPos(maid), markedPositions(level, maid));
        // An empty scan drops the remembered container, so the next scan starts without a stale
        // hint.
        if (target == null) {
            SnackRaidData.clearCachedChestPos(maid);
            return;
        }
        beginRaid(maid, target, false, false);
    }

    /** 当前维度中已标记的提食容器位置，交给标准扫描 */
    private static Set<BlockPos> markedPositions(ServerLevel level, EntityMaid maid) {
        // Only marks whose dimension matches this level are kept, so marks from other dimensions
        // never reach the scan.
        Set<BlockPos> positions = new HashSet<>();
        for (FoodPermitMark mark : FoodPermitData.findEquippedMarks(maid)) {
            if (FoodPermitData.matchesDimension(mark, level)) {
                positions.add(FoodPermitData.toPos(mark));
            }
        }
        return positions;
    }

    /** 提食使用的饱食度阈值：两项配置取较大者 */
    private static int fetchSatietyThreshold() {
        // With EAT_WHEN_SATIETY_BELOW at 8 and SATIETY_LOW_THRESHOLD at 6, permit checks use 8
        // while standard raids use 6.
        return Math.max(EatProperlyConfig.EAT_WHEN_SATIETY_BELOW.get(),
                EatProperlyConfig.SATIETY_LOW_THRESHOLD.get());
    }

    /**
     * Writes every trip field before the phase is set, because tickActive reads them from the next
     * tick on. Only standard raids store the container as the cached hint for later scans; permit
     * trips leave that cache alone.
     */
    private static void beginRaid(EntityMaid maid, SnackRaidTarget target, boolean foodPermitMode, boolean picnicMode) {
        SnackRaidData.setChestPos(maid, target.containerPos());
        SnackRaidData.setStandPos(maid, target.standPos());
        if (!foodPermitMode) {
            SnackRaidData.setCachedChestPos(maid, target.containerPos());
        }
        SnackRaidData.setFoodPermitMode(maid, foodPermitMode);
        SnackRaidData.setFoodPermitPicnicMode(maid, picnicMode);
        // Phase ticks restart at zero so the approach timeout counts from this trip.
        SnackRaidData.setPhaseTicks(maid, 0);
        SnackRaidData.setPhase(maid, SnackRaidPhase.APPROACH);
        // 寻路前先加路锁
        SnackRaidPathLock.acquire(maid);
        SnackRaidPathing.walkToStand(maid, target.standPos(), target.containerPos(), approachSpeed(foodPermitMode));
        // Permit trips announce the approach through the permit speech bubble and skip the stealth
        // line entirely.
        if (FoodPermitSpeechPolicy.speakPermitApproach(foodPermitMode)) {
            MaidSpeech.bubbleFoodPermitTrip(maid, MaidSpeech.formatFoodPermitApproach(maid, maid.m_217043_()));
            return;
        }
        // 隐身接近台词：策略不允许或空词条时静默
        if (!SnackRaidApproachPolicy.shouldSpeakStealthApproach(foodPermitMode)) {
            return;
        }
        String line = MaidSpeech.formatSnackRaidApproach(maid, maid.m_217043_());
        if (!line.isEmpty()) {
            MaidSpeech.bubbleToOwnerIfNear(maid, line);
        }
    }

    /**
     * Runs the ending checks in a fixed order before dispatching on the phase. Each check returns
     * immediately, so at most one ending happens per tick.
     */
    private static void tickActive(EntityMaid maid) {
        // 每 tick 保持路锁；主人走得太远时中止
        SnackRaidPathLock.acquire(maid);
        if (SnackRaidPathLock.ownerTooFar(maid)) {
            abort(maid);
            return;
        }
        // 全局开关关闭：仅中止标准容器模式
        boolean foodPermitMode = SnackRaidData.isFoodPermitMode(maid);
        if (!foodPermitMode && !EatProperlyConfig.SNACK_RAID_ENABLED.get()) {
            abort(maid);
            return;
        }
        if (maid.m_5803_() || !maid.canBrainMoving()) {
            abort(maid);
            return;
        }
        // Any non-null m_21188_ result ends the trip with the retry delay.
        if (maid.m_21188_() != null) {
            abort(maid);
            return;
        }
        SnackRaidPhase phase = SnackRaidData.getPhase(maid);
        // Permit trips judge satiety against the larger fetch threshold, and standard raids
        // against the low threshold.
        int satietyThreshold = foodPermitMode ? fetchSatietyThreshold() : EatProperlyConfig.SATIETY_LOW_THRESHOLD.get();
        boolean satietyWouldAbort = SnackRaidFleePolicy.shouldAbortForSatiety(phase, SatietyData.getSatiety(maid),
                satietyThreshold);
        if (foodPermitMode) {
            // 提食模式：是否因饱食结束由野餐待补策略决定
            if (PicnicRefillPolicy.shouldAbortPermitFetchForSatiety(PicnicRefillData.isSeeking(maid), satietyWouldAbort)) {
                // Ending for satiety uses finish, which leaves no retry delay, unlike the
                // food-on-hand checks below.
                finish(maid);
                return;
            }
        } else if (satietyWouldAbort) {
            finish(maid);
            return;
        }
        // Food already on hand aborts with the retry delay. Picnic trips look only at the basket,
        // carrying trips at both hands and the backpack, and standard raids at backpack food.
        if (foodPermitMode) {
            // 野餐模式看篮子，携带模式看双手与背包；已有食物则中止
            if (SnackRaidData.isFoodPermitPicnicMode(maid)) {
                if (picnicHasEffectivePoolFood(maid)) {
                    abort(maid);
                    return;
                }
            } else if (hasAnyEffectivePoolFoodInHandsOrBackpack(maid)) {
                abort(maid);
                return;
            }
        } else if (SnackRaidFood.hasBackpackFood(maid)) {
            abort(maid);
            return;
        }
        switch (phase) {
            case APPROACH -> tickApproach(maid);
            case WAIT -> tickWait(maid);
            case FLEE -> tickFlee(maid);
            // An unexpected phase value ends the trip rather than leaving it active.
            default -> abort(maid);
        }
    }

    private static void tickApproach(EntityMaid maid) {
        BlockPos stand = SnackRaidData.getStandPos(maid);
        BlockPos chest = SnackRaidData.getChestPos(maid);
        // A stand or container equal to f_121853_ means the trip has no usable target, so the
        // approach cannot continue.
        if (stand.equals(BlockPos.f_121853_) || chest.equals(BlockPos.f_121853_)) {
            abort(maid);
            return;
        }
        // The counter is incremented before the timeout check, so the abort happens on tick
        // APPROACH_TIMEOUT_TICKS + 1.
        int ticks = SnackRaidData.getPhaseTicks(maid) + 1;
        SnackRaidData.setPhaseTicks(maid, ticks);
        if (ticks > SnackRaidPathing.APPROACH_TIMEOUT_TICKS) {
            abort(maid);
            return;
        }
        // 接近过程中始终面向容器
        SnackRaidPathing.faceBlock(maid, chest);
        // On arrival the maid is held still and switched to WAIT with its counter reset, so
        // tickWait counts its own ticks from one.
        if (SnackRaidArrival.arrivedAtStand(SnackRaidPathing.distanceSqTo(maid, stand))) {
            SnackRaidPathing.holdStill(maid);
            SnackRaidData.setPhase(maid, SnackRaidPhase.WAIT);
            SnackRaidData.setPhaseTicks(maid, 0);
            return;
        }
        // 首 tick、每 10 tick 或行走目标被改写时重新导航到站位
        if (ticks == 1 || ticks % SnackRaidPathing.REPATH_INTERVAL_TICKS == 0
                || SnackRaidPathing.isWalkTargetHijacked(maid, stand)) {
            // Re-issuing the walk covers the first tick after beginRaid and any other logic that
            // replaced the walk target.
            SnackRaidPathing.walkToStand(maid, stand, chest, approachSpeed(SnackRaidData.isFoodPermitMode(maid)));
        }
    }

    /**
     * Delegates to SnackRaidApproachPolicy with the configured permit speed; that policy decides
     * what speed a standard raid gets.
     */
    private static float approachSpeed(boolean foodPermitMode) {
        return SnackRaidApproachPolicy.approachSpeed(foodPermitMode,
                EatProperlyConfig.FOOD_PERMIT_APPROACH_SPEED.get());
    }

    private static void tickWait(EntityMaid maid) {
        BlockPos chest = SnackRaidData.getChestPos(maid);
        // Moving away from the container during the wait aborts the trip.
        if (SnackRaidArrival.leftContainerDuringWait(SnackRaidPathing.distanceSqTo(maid, chest))) {
            abort(maid);
            return;
        }
        SnackRaidPathing.holdStill(maid);
        SnackRaidPathing.faceBlock(maid, chest);
        int ticks = SnackRaidData.getPhaseTicks(maid) + 1;
        SnackRaidData.setPhaseTicks(maid, ticks);
        // 等待第 20 tick 播放开容器音效
        if (ticks == SnackRaidPathing.WAIT_BEFORE_SOUND_TICKS) {
            playChestOpenSound(maid, chest);
        }
        // Nothing is taken until WAIT_TOTAL_TICKS is reached. The sound plays once because the
        // counter equals WAIT_BEFORE_SOUND_TICKS on only one tick.
        if (ticks < SnackRaidPathing.WAIT_TOTAL_TICKS) {
            return;
        }
        if (!(maid.m_9236_() instanceof ServerLevel level)) {
            abort(maid);
            return;
        }
        // If there is no block entity at the container position when the wait ends, the trip
        // aborts with the retry delay.
        BlockEntity blockEntity = level.m_7702_(chest);
        if (blockEntity == null) {
            abort(maid);
            return;
        }
        if (SnackRaidData.isFoodPermitMode(maid)) {
            // 野餐模式与携带模式使用不同的取用上限
            int moved;
            if (SnackRaidData.isFoodPermitPicnicMode(maid)) {
                moved = FoodPermitTransfer.extractToBackpack(blockEntity, maid,
                        EatProperlyConfig.FOOD_PERMIT_MAX_TAKE_PICNIC.get());
            } else {
                moved = FoodPermitTransfer.extractToBackpack(blockEntity, maid,
                        EatProperlyConfig.FOOD_PERMIT_MAX_TAKE_BACKPACK.get());
            }
            // Zero items moved counts as a failed trip.
            if (moved <= 0) {
                abort(maid);
                return;
            }
            // Recording the fetch time starts the permit cooldown that findFoodPermitTarget
            // checks.
            FoodPermitFetchData.setLastFetchTime(maid, maid.m_9236_().m_46467_());
            // 野餐模式：标记待转入篮子
            if (SnackRaidData.isFoodPermitPicnicMode(maid)) {
                // tryFlushPendingPicnicRefill consumes this flag and later moves the fetched food
                // from the backpack into the basket.
                FoodPermitFetchData.setPendingPicnicRefill(maid, true);
            }
            if (FoodPermitSpeechPolicy.speakPermitSuccess(true, moved)) {
                MaidSpeech.bubbleFoodPermitTrip(maid, MaidSpeech.formatFoodPermit(maid, maid.m_217043_()));
            }
            // Permit trips end here without a FLEE phase.
            finish(maid);
            return;
        }
        // Standard raids take a single food item and apply its nutrition at once instead of
        // storing it.
        ItemStack taken = SnackRaidContainers.extractOneRaidFood(blockEntity, maid);
        if (taken.m_41619_()) {
            // An empty container is dropped as the cached hint before the trip aborts.
            SnackRaidData.clearCachedChestPos(maid);
            abort(maid);
            return;
        }
        SnackRaidFood.applyNutrition(maid, taken);
        // Only a successful raid sets the time that isOffCooldown measures from, and this
        // container becomes the next scan's hint.
        SnackRaidData.setLastRaidTime(maid, maid.m_9236_().m_46467_());
        SnackRaidData.setCachedChestPos(maid, chest);
        // 取食台词：空词条时静默，直接进入撤离
        String quip = MaidSpeech.formatSnackRaid(maid, maid.m_217043_());
        if (!quip.isEmpty()) {
            MaidSpeech.bubbleToOwnerIfNear(maid, quip);
        }
        // Without a flee position the trip simply finishes.
        BlockPos flee = SnackRaidPathing.pickFleePos(level, maid, chest);
        if (flee != null) {
            SnackRaidData.setFleePos(maid, flee);
            SnackRaidData.setPhase(maid, SnackRaidPhase.FLEE);
            SnackRaidData.setPhaseTicks(maid, 0);
            SnackRaidPathing.walkToFlee(maid, flee);
        } else {
            finish(maid);
        }
    }

    private static void tickFlee(EntityMaid maid) {
        BlockPos flee = SnackRaidData.getFleePos(maid);
        // A missing flee position finishes rather than aborts, because FLEE is only entered after
        // food was taken.
        if (flee.equals(BlockPos.f_121853_)) {
            finish(maid);
            return;
        }
        // Timeout and arrival both finish the trip, so neither sets a retry delay.
        int ticks = SnackRaidData.getPhaseTicks(maid) + 1;
        SnackRaidData.setPhaseTicks(maid, ticks);
        if (ticks > SnackRaidPathing.FLEE_TIMEOUT_TICKS) {
            finish(maid);
            return;
        }
        if (SnackRaidArrival.arrivedAtFlee(SnackRaidPathing.distanceSqTo(maid, flee))) {
            finish(maid);
            return;
        }
        // 按撤离策略或行走目标被改写时重新导航
        if (SnackRaidFleePolicy.shouldRepathWhileFleeing(maid.m_21573_().m_26571_(), ticks,
                SnackRaidPathing.REPATH_INTERVAL_TICKS)
                || SnackRaidPathing.isWalkTargetHijacked(maid, flee)) {
            // Repathing depends on m_26571_ from the navigation, the tick count and the repath
            // interval, or on the walk target having been replaced.
            SnackRaidPathing.walkToFlee(maid, flee);
        }
    }

    /**
     * A stored time of zero or less means no raid has happened yet, so the maid is off cooldown.
     * With a cooldown of 2400 and a last raid at 5000, raids may start again from time 7400.
     */
    private static boolean isOffCooldown(EntityMaid maid) {
        long now = maid.m_9236_().m_46467_();
        long last = SnackRaidData.getLastRaidTime(maid);
        if (last <= 0) {
            return true;
        }
        return now - last >= EatProperlyConfig.SNACK_RAID_COOLDOWN_TICKS.get();
    }

    /**
     * 查找提食目标：冷却中（野餐待补可绕过）、无需提食或没有标记容器时返回 null。
     */
    private static FoodPermitStart findFoodPermitTarget(ServerLevel level, EntityMaid maid, int radius,
            int verticalRange, boolean picnicRefillSeeking) {
        // The permit cooldown is skipped when a pending picnic refill asks for it.
        if (!PicnicRefillPolicy.shouldBypassFoodPermitCooldown(picnicRefillSeeking)
                && !FoodPermitFetchPolicy.isOffCooldown(level.m_46467_(),
                FoodPermitFetchData.getLastFetchTime(maid), EatProperlyConfig.FOOD_PERMIT_COOLDOWN_TICKS.get())) {
            return null;
        }
        // The fetch plan weighs whether HomeMeal is the current task, whether the basket already
        // holds pool food, food in hands or backpack, and the refill flag. A NONE destination
        // means no trip.
        boolean resting = isHomeMealTask(maid);
        boolean picnicHasFood = picnicHasEffectivePoolFood(maid);
        FoodPermitFetchPolicy.FetchPlan plan = FoodPermitFetchPolicy.decide(
                resting, picnicHasFood, hasAnyEffectivePoolFoodInHandsOrBackpack(maid), picnicRefillSeeking);
        if (plan.destination() == FoodPermitFetchPolicy.Destination.NONE) {
            return null;
        }
        SnackRaidTarget target = FoodPermitTargets.findNearestMarkedTarget(level, maid,
                FoodPermitData.findEquippedMarks(maid), radius, verticalRange);
        // Marks are searched only once a plan exists, and a null target drops the plan.
        return target == null ? null : new FoodPermitStart(target, plan);
    }

    /** 双手或背包中是否有有效的提食食物 */
    private static boolean hasAnyEffectivePoolFoodInHandsOrBackpack(EntityMaid maid) {
        // Checks both hands first, then every slot of the available backpack; the first effective
        // pool food found returns true.
        for (InteractionHand hand : InteractionHand.values()) {
            if (FoodPermitTargets.isEffectivePoolFood(maid.m_21120_(hand), maid)) {
                return true;
            }
        }
        CombinedInvWrapper inv = maid.getAvailableBackpackInv();
        for (int i = 0; i < inv.getSlots(); i++) {
            if (FoodPermitTargets.isEffectivePoolFood(inv.getStackInSlot(i), maid)) {
                return true;
            }
        }
        return false;
    }

    /** 当前任务是否为 HomeMeal */
    private static boolean isHomeMealTask(EntityMaid maid) {
        // Compares the string form of the task uid with HomeMeal. A null task returns false, and
        // so does a null uid, since its string form differs.
        return maid.getTask() != null && "HomeMeal".equals(String.valueOf(maid.getTask().getUid()));
    }

    /** 野餐篮中是否有有效的提食食物 */
    private static boolean picnicHasEffectivePoolFood(EntityMaid maid) {
        // No basket counts as no food.
        IItemHandler handler = findPicnicBasketHandler(maid);
        if (handler == null) {
            return false;
        }
        for (int i = 0; i < handler.getSlots(); i++) {
            if (FoodPermitTargets.isEffectivePoolFood(handler.getStackInSlot(i), maid)) {
                return true;
            }
        }
        return false;
    }

    private static IItemHandler findPicnicBasketHandler(EntityMaid maid) {
        // Only the first picnic basket in the maid's inventory is used; any later baskets are
        // ignored.
        ItemStackHandler inv = maid.getMaidInv();
        for (int i = 0; i < inv.getSlots(); i++) {
            ItemStack stack = inv.getStackInSlot(i);
            if (stack.m_41720_() instanceof ItemPicnicBasket) {
                return ItemPicnicBasket.getContainer(stack);
            }
        }
        return null;
    }

    /**
     * 野餐待补：有待补标记且当前任务为 HomeMeal 时，把背包中的食物转入野餐篮；
     * 有转入或篮中已有有效食物时清除标记。
     */
    private static void tryFlushPendingPicnicRefill(EntityMaid maid) {
        // The flag is tested first so the inventory scans run only when a refill is pending, and
        // transfers happen only while HomeMeal is the task.
        if (!FoodPermitFetchData.isPendingPicnicRefill(maid)) {
            return;
        }
        if (!isHomeMealTask(maid)) {
            return;
        }
        IItemHandler picnic = findPicnicBasketHandler(maid);
        if (picnic == null) {
            return;
        }
        // Moves at most FOOD_PERMIT_MAX_TAKE_PICNIC items from the backpack into the basket.
        int moved = FoodPermitTransfer.moveFromBackpackToItemHandler(picnic, maid,
                EatProperlyConfig.FOOD_PERMIT_MAX_TAKE_PICNIC.get());
        // 转入或篮子里已有可用食物即清标记；否则保留标记等下次
        if (moved > 0 || picnicHasEffectivePoolFood(maid)) {
            FoodPermitFetchData.setPendingPicnicRefill(maid, false);
        }
    }

    private static void playChestOpenSound(EntityMaid maid, BlockPos chest) {
        if (maid.m_9236_() instanceof ServerLevel level) {
            // Played at the container with volume 0.5; the pitch is 0.9 plus a tenth of the
            // m_188501_ value from the level's f_46441_ source.
            level.m_5594_(null, chest, SoundEvents.f_11749_, SoundSource.BLOCKS, 0.5f,
                    level.f_46441_.m_188501_() * 0.1f + 0.9f);
        }
    }

    /**
     * Besides releasing control and clearing the trip, sets the retry time 200 ticks ahead, which
     * blocks new starts until then unless a picnic refill is being sought.
     */
    private static void abort(EntityMaid maid) {
        SnackRaidPathing.releaseControl(maid);
        SnackRaidData.setRetryAfter(maid, maid.m_9236_().m_46467_() + FAILED_RETRY_DELAY_TICKS);
        SnackRaidData.clearActive(maid);
    }

    /**
     * A normal end with no retry delay, so another trip may start once the cooldowns allow.
     */
    private static void finish(EntityMaid maid) {
        SnackRaidPathing.releaseControl(maid);
        SnackRaidData.clearActive(maid);
    }
}
