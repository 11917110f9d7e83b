/*
 * Drives each tamed maid's food-request cycle from the entity tick event. On each qualifying tick
 * it syncs the loaded clock, pending chat and milestone nags, and makes sure a next request day is
 * planned. It then opens a request, re-picks it for the order books, abandons it or nags about it.
 * Request state lives in FoodRequestData, and every exit that completes, abandons or forgets a
 * request clears it and then calls scheduleNext, which spaces the new day away from the days
 * planned by maids with the same owner. All completion paths, wherever the food is found, end in
 * completeRequest, which grants clamped favorability, fires the advancement hook and can speak
 * thanks.
 */
package com.brinera.eatproperly.food;

import com.github.tartaricacid.touhoulittlemaid.entity.favorability.FavorabilityManager;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.brinera.eatproperly.advancement.EatProperlyAdvancements;
import com.brinera.eatproperly.favorability.FavorabilityExtension;
import com.brinera.eatproperly.favorability.RequestFavorPolicy;
import com.brinera.eatproperly.item.reward.DualLunchboxLogic;
import com.brinera.eatproperly.milestone.MilestoneRewards;

import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.items.IItemHandler;

/**
 * Registered on the event bus for this mod id so that onLivingTick receives every LivingTickEvent.
 */
@Mod.EventBusSubscriber(modid = "touhou_maid_eat_properly")
public final class FoodRequestHandler {
    private FoodRequestHandler() {}

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        // Stops when the level reports m_5776_(). The next checks narrow the event to EntityMaid
        // instances for which both m_6084_() and m_21824_() hold.
        if (event.getEntity().m_9236_().m_5776_()) {
            return;
        }
        if (!(event.getEntity() instanceof EntityMaid maid)) {
            return;
        }
        if (!maid.m_6084_() || !maid.m_21824_()) {
            return;
        }
        // Throttles the work to values of f_19797_ that are multiples of 20. For example, 20 and
        // 40 pass, while 21 through 39 return here.
        if (maid.f_19797_ % 20 != 0) {
            return;
        }
        tickMaid(maid);
    }

    /**
     * The order matters. The clock sync and ensureSchedule run before the day comparison reads the
     * planned day, so a maid seen for the first time compares against a freshly planned day. The
     * collision step only shifts a plan while no request is open.
     */
    private static void tickMaid(EntityMaid maid) {
        MaidLoadedClock.sync(maid);
        MaidSpeech.tickPendingChat(maid);
        MilestoneRewards.tickBubbleNag(maid);
        ensureSchedule(maid);
        resolveScheduleCollisionIfNeeded(maid);

        long day = FoodRequestData.currentGameDay(maid);
        // A request opens when none is open and the current game day has reached the planned day.
        // For example, a planned day of 12 opens on day 12 or on any later day.
        if (!FoodRequestData.hasRequest(maid) && day >= FoodRequestData.getNextRequestDay(maid)) {
            startNewRequest(maid);
        }
        // startNewRequest leaves no request when its pick is empty, so the state is read again
        // instead of assumed.
        if (!FoodRequestData.hasRequest(maid)) {
            return;
        }
        // A re-pick or an empty-menu clear has already spoken and updated the data, so nothing
        // else runs on this tick.
        if (maybeRematchForOrderBook(maid)) {
            return;
        }
        ItemStack wanted = FoodRequestData.getRequestStack(maid);
        // An empty stored stack is dropped and a new day is planned, with no speech.
        if (wanted.m_41619_()) {
            FoodRequestData.clearRequest(maid);
            scheduleNext(maid);
            return;
        }
        clearLegacyForgottenFlag(maid);
        // Abandoning comes before nagging, so a request that reaches the missed-promise limit gets
        // its abandon line instead of another reminder.
        if (tryAbandonRequest(maid, wanted)) {
            return;
        }
        maybeNag(maid, wanted);
    }

    /** 失约累计达标时放弃当前点单并延后下次点单。 */
    private static boolean tryAbandonRequest(EntityMaid maid, ItemStack wanted) {
        if (!FoodRequestData.shouldAbandon(maid)) {
            return false;
        }
        // An empty formatted line only skips the bubble. The request is still cleared and
        // rescheduled, and the method returns true.
        String text = MaidSpeech.formatAbandon(wanted, maid.m_217043_());
        FoodRequestData.clearRequest(maid);
        scheduleNext(maid);
        if (!text.isEmpty()) {
            MaidSpeech.bubbleToOwnerIfNear(maid, text);
        }
        return true;
    }

    /**
     * 无视失约累计直接放弃当前点单。
     */
    public static boolean forceAbandon(EntityMaid maid) {
        if (!FoodRequestData.hasRequest(maid)) {
            return false;
        }
        ItemStack wanted = FoodRequestData.getRequestStack(maid);
        // An empty stored stack is still cleared and rescheduled, just without formatting an
        // abandon line. The method returns true whenever a request was open.
        String text = wanted.m_41619_() ? "" : MaidSpeech.formatAbandon(wanted, maid.m_217043_());
        FoodRequestData.clearRequest(maid);
        scheduleNext(maid);
        if (!text.isEmpty()) {
            MaidSpeech.bubbleToOwnerIfNear(maid, text);
        }
        return true;
    }

    /** 静默撤销当前点单并延后下次点单（不发言）。*/
    public static boolean forgetCurrentRequest(EntityMaid maid) {
        if (!FoodRequestData.hasRequest(maid)) {
            return false;
        }
        // Uses the same clear-then-reschedule pair as the other exits, so the maid gets a fresh
        // next day after losing a request.
        FoodRequestData.clearRequest(maid);
        scheduleNext(maid);
        return true;
    }

    /**
     * Runs scheduleNext once per maid. The initialized flag is set first, so later ticks skip this
     * method.
     */
    private static void ensureSchedule(EntityMaid maid) {
        if (FoodRequestData.isInitialized(maid)) {
            return;
        }
        FoodRequestData.setInitialized(maid);
        scheduleNext(maid);
    }

    /**
     * 同主人多女仆的下次点单日落在同一天时，
     * 只让 {@link UUID} 较大的一方顺延一次计划。
     */
    private static void resolveScheduleCollisionIfNeeded(EntityMaid maid) {
        if (FoodRequestData.hasRequest(maid)) {
            return;
        }
        long myDay = FoodRequestData.getNextRequestDay(maid);
        UUID owner = maid.m_21805_();
        // Without an owner or a ServerLevel there are no peers to compare against, so the plan
        // stays as it is.
        if (owner == null || !(maid.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }
        UUID myUuid = maid.m_20148_();
        // Scans every entity in the level for other maids of the same owner that pass the same
        // m_6084_ and m_21824_ checks, have no open request, and plan the same day as this maid.
        for (Entity entity : serverLevel.m_8583_()) {
            if (!(entity instanceof EntityMaid other)) {
                continue;
            }
            if (other == maid || !other.m_6084_() || !other.m_21824_()) {
                continue;
            }
            UUID otherOwner = other.m_21805_();
            if (otherOwner == null || !owner.equals(otherOwner)) {
                continue;
            }
            if (FoodRequestData.hasRequest(other)) {
                continue;
            }
            if (FoodRequestData.getNextRequestDay(other) != myDay) {
                continue;
            }
            // Only the maid with the larger UUID moves. For example, when A sorts before B, A's
            // tick finds B larger and keeps its day, while B's tick calls scheduleNext, which
            // treats A's day as occupied. The scan stops after the first move.
            if (myUuid.compareTo(other.m_20148_()) > 0) {
                scheduleNext(maid);
                return;
            }
        }
    }

    /** 错开规划：尽量避免同主人女仆预定同一游戏日。 */
    public static void scheduleNext(EntityMaid maid) {
        long today = FoodRequestData.currentGameDay(maid);
        int min = FoodRequestData.requestIntervalDaysMin();
        int max = FoodRequestData.requestIntervalDaysMax();
        // The last interval is passed so the sampler can avoid repeating it. picked[1] is stored
        // back as the new last interval.
        int last = FoodRequestData.getLastIntervalDays(maid);
        Set<Long> occupied = collectOccupiedNextDays(maid);
        // A fresh Random is seeded from one draw (m_188505_) of the maid's own random source. It
        // feeds both the interval roll and any fallback pick inside the schedule.
        Random random = new Random(maid.m_217043_().m_188505_());
        long[] picked = FoodRequestSchedule.pickNextRequestDay(today, min, max, last, occupied, random);
        FoodRequestData.setNextRequestDay(maid, picked[0]);
        FoodRequestData.setLastIntervalDays(maid, (int) picked[1]);
    }

    /**
     * Returns an empty set when there is no owner or no ServerLevel, so the first rolled day is
     * kept. The set holds the planned days of same-owner maids that have no open request, and
     * duplicate days collapse into one entry.
     */
    private static Set<Long> collectOccupiedNextDays(EntityMaid maid) {
        Set<Long> occupied = new HashSet<>();
        UUID owner = maid.m_21805_();
        if (owner == null || !(maid.m_9236_() instanceof ServerLevel serverLevel)) {
            return occupied;
        }
        for (Entity entity : serverLevel.m_8583_()) {
            if (!(entity instanceof EntityMaid other)) {
                continue;
            }
            if (other == maid || !other.m_6084_() || !other.m_21824_()) {
                continue;
            }
            UUID otherOwner = other.m_21805_();
            if (otherOwner == null || !owner.equals(otherOwner)) {
                continue;
            }
            if (FoodRequestData.hasRequest(other)) {
                continue;
            }
            occupied.add(FoodRequestData.getNextRequestDay(other));
        }
        return occupied;
    }

    /**
     * Picks from the pool narrowed by the equipped order books. An empty pick only plans a new
     * day. The empty-menu line is spoken only when at least one book is equipped, so a maid with
     * no books and nothing to pick stays silent.
     */
    private static void startNewRequest(EntityMaid maid) {
        List<OrderBookSnapshot> books = OrderBookData.findAllEquipped(maid);
        ItemStack pick = FoodPool.pickRandom(maid.m_217043_(), books);
        if (pick.m_41619_()) {
            scheduleNext(maid);
            if (!books.isEmpty()) {
                String text = MaidSpeech.formatEmptyMenu(maid.m_217043_());
                if (!text.isEmpty()) {
                    MaidSpeech.bubbleToOwnerIfNear(maid, text);
                }
            }
            return;
        }
        FoodRequestData.setRequest(maid, pick);
        // nag runs at once, so a new request tries for a bubble on the tick it opens. If the
        // bubble is not shown, the nag timer is left as it was.
        nag(maid, pick);
    }

    /** 已定点单须被当前所装餐单全部允许；不符合则立刻重抽。 */
    private static boolean maybeRematchForOrderBook(EntityMaid maid) {
        List<OrderBookSnapshot> books = OrderBookData.findAllEquipped(maid);
        // With no books equipped there is nothing to check against, so any stored request stands.
        if (books.isEmpty()) {
            return false;
        }
        ItemStack wanted = FoodRequestData.getRequestStack(maid);
        if (wanted.m_41619_()) {
            return false;
        }
        String wantedId = FoodPool.toId(wanted);
        // A request whose item has no id is kept. Otherwise every equipped book must allow the
        // item; for example, a request allowed by two of three books is re-picked.
        if (wantedId.isEmpty() || OrderBookIntersection.allowsAll(books, wantedId)) {
            return false;
        }
        // The re-pick draws from the same narrowed pool. If the pick is empty, the request is
        // dropped with the empty-menu line; otherwise the request is replaced and announced. Both
        // cases return true, so tickMaid stops for this tick.
        ItemStack pick = FoodPool.pickRandom(maid.m_217043_(), books);
        if (pick.m_41619_()) {
            FoodRequestData.clearRequest(maid);
            scheduleNext(maid);
            String text = MaidSpeech.formatEmptyMenu(maid.m_217043_());
            if (!text.isEmpty()) {
                MaidSpeech.bubbleToOwnerIfNear(maid, text);
            }
            return true;
        }
        FoodRequestData.setRequest(maid, pick);
        String text = MaidSpeech.formatOrderBookRematch(pick, maid.m_217043_());
        if (!text.isEmpty()) {
            MaidSpeech.bubbleToOwnerIfNear(maid, text);
        }
        return true;
    }

    private static void clearLegacyForgottenFlag(EntityMaid maid) {
        // Writes only when the flag is set, so ticks where it is already false leave the data
        // untouched.
        if (FoodRequestData.isForgotten(maid)) {
            FoodRequestData.setForgotten(maid, false);
        }
    }

    /**
     * Checks the backpack handler first, then each hand in InteractionHand order. The first hit
     * completes the request with 192 points. This method removes nothing from the backpack or the
     * hand.
     */
    private static boolean tryCompleteFromCarried(EntityMaid maid, ItemStack wanted, boolean speakThanks) {
        if (tryCompleteFromItemHandler(maid, maid.getAvailableBackpackInv(), wanted, speakThanks)) {
            return true;
        }
        for (InteractionHand hand : InteractionHand.values()) {
            if (matchesRequest(maid.m_21120_(hand), wanted)) {
                completeRequest(maid, wanted, 192, speakThanks);
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false when there is no request, the handler is null or the stored stack is empty.
     * Otherwise it checks with thanks spoken.
     */
    public static boolean tryCompleteFromItemHandler(EntityMaid maid, IItemHandler handler) {
        if (!FoodRequestData.hasRequest(maid) || handler == null) {
            return false;
        }
        ItemStack wanted = FoodRequestData.getRequestStack(maid);
        if (wanted.m_41619_()) {
            return false;
        }
        return tryCompleteFromItemHandler(maid, handler, wanted, true);
    }

    /**
     * This three-argument form passes true, so thanks are spoken.
     */
    private static boolean tryCompleteFromItemHandler(EntityMaid maid, IItemHandler handler, ItemStack wanted) {
        return tryCompleteFromItemHandler(maid, handler, wanted, true);
    }

    /**
     * Builds one id per slot with FoodPool.toId and lets FoodHandlerMatch decide whether the
     * wanted id is among them. A match completes the request with 192 points.
     */
    private static boolean tryCompleteFromItemHandler(EntityMaid maid, IItemHandler handler, ItemStack wanted, boolean speakThanks) {
        String wantedId = FoodPool.toId(wanted);
        String[] slotIds = new String[handler.getSlots()];
        for (int i = 0; i < handler.getSlots(); i++) {
            slotIds[i] = FoodPool.toId(handler.getStackInSlot(i));
        }
        if (!FoodHandlerMatch.containsWanted(slotIds, wantedId)) {
            return false;
        }
        completeRequest(maid, wanted, 192, speakThanks);
        return true;
    }

    /**
     * Completes the request with the default 192 points and thanks when the food's id equals the
     * request's id.
     */
    public static boolean tryCompleteWithFood(EntityMaid maid, ItemStack food) {
        if (food.m_41619_() || !FoodRequestData.hasRequest(maid)) {
            return false;
        }
        ItemStack wanted = FoodRequestData.getRequestStack(maid);
        if (wanted.m_41619_() || !isAcceptableFood(maid, food, wanted)) {
            return false;
        }
        completeRequest(maid, wanted);
        return true;
    }

    /**
     * Compares FoodPool ids only. A food whose id is empty never matches, even against an equally
     * empty wanted id.
     */
    public static boolean matchesRequest(ItemStack food, ItemStack wanted) {
        if (food.m_41619_() || wanted.m_41619_()) {
            return false;
        }
        String foodId = FoodPool.toId(food);
        String wantedId = FoodPool.toId(wanted);
        return !foodId.isEmpty() && foodId.equals(wantedId);
    }

    /** 食物须与当前点单物品一致。 */
    public static boolean isAcceptableFood(EntityMaid maid, ItemStack food, ItemStack wanted) {
        if (food.m_41619_()) {
            return false;
        }
        return matchesRequest(food, wanted);
    }

    /**
     * Replaces any open request. It marks the schedule initialized so ensureSchedule will not plan
     * again, clears the old request without rescheduling, and picks again. On an empty pick it
     * plans a new day, says the empty-menu line if books are equipped, and returns false.
     */
    public static boolean forceNewRequest(EntityMaid maid) {
        FoodRequestData.setInitialized(maid);
        FoodRequestData.clearRequest(maid);
        List<OrderBookSnapshot> books = OrderBookData.findAllEquipped(maid);
        ItemStack pick = FoodPool.pickRandom(maid.m_217043_(), books);
        if (pick.m_41619_()) {
            scheduleNext(maid);
            if (!books.isEmpty()) {
                String text = MaidSpeech.formatEmptyMenu(maid.m_217043_());
                if (!text.isEmpty()) {
                    MaidSpeech.bubbleToOwnerIfNear(maid, text);
                }
            }
            return false;
        }
        FoodRequestData.setRequest(maid, pick);
        nagImmediate(maid, pick);
        return true;
    }

    /** 双格便当盒是否能一次喂完当前点单。 */
    public static boolean canCompleteDual(EntityMaid maid, ItemStack foodA, ItemStack foodB) {
        if (!FoodRequestData.hasRequest(maid)) {
            return false;
        }
        ItemStack wanted = FoodRequestData.getRequestStack(maid);
        if (wanted.m_41619_()) {
            return false;
        }
        // The match flags and pool flags for both compartments go to DualLunchboxLogic, which
        // decides whether they complete the request together. An empty stack fails
        // isAcceptableFood.
        boolean aMatches = isAcceptableFood(maid, foodA, wanted);
        boolean bMatches = isAcceptableFood(maid, foodB, wanted);
        boolean aInPool = FoodPool.isPoolItem(foodA);
        boolean bInPool = FoodPool.isPoolItem(foodB);
        return DualLunchboxLogic.canComplete(aMatches, aInPool, bMatches, bInPool);
    }

    /** 以指定好感分完成当前点单。 */
    public static boolean completeCurrentRequestWithPoints(EntityMaid maid, int points) {
        if (!FoodRequestData.hasRequest(maid)) {
            return false;
        }
        ItemStack wanted = FoodRequestData.getRequestStack(maid);
        if (wanted.m_41619_()) {
            return false;
        }
        // The given points pass through the same favorability clamp as every other completion.
        completeRequest(maid, wanted, points, true);
        return true;
    }

    public static boolean tryCompleteFromCarriedNow(EntityMaid maid) {
        // Defaults to speaking thanks.
        return tryCompleteFromCarriedNow(maid, true);
    }

    public static boolean tryCompleteFromCarriedNow(EntityMaid maid, boolean speakThanks) {
        if (!FoodRequestData.hasRequest(maid)) {
            return false;
        }
        ItemStack wanted = FoodRequestData.getRequestStack(maid);
        if (wanted.m_41619_()) {
            return false;
        }
        return tryCompleteFromCarried(maid, wanted, speakThanks);
    }

    private static void completeRequest(EntityMaid maid, ItemStack food) {
        // Default completion: 192 points with spoken thanks.
        completeRequest(maid, food, 192, true);
    }

    /**
     * Clears and reschedules first, so the request is closed before any reward step runs.
     * speakThanks only controls the final line; favorability and the advancement hook run either
     * way.
     */
    private static void completeRequest(EntityMaid maid, ItemStack food, int points, boolean speakThanks) {
        FoodRequestData.clearRequest(maid);
        scheduleNext(maid);
        FavorabilityManager manager = maid.getFavorabilityManager();
        // clampedGrant receives the current favorability, the requested points and the extension's
        // maximum. Only a positive result is added to the manager.
        int add = RequestFavorPolicy.clampedGrant(maid.getFavorability(), points, FavorabilityExtension.getMaxPoint());
        if (add > 0) {
            manager.add(add);
        }
        if (maid.m_269323_() instanceof ServerPlayer serverPlayer) {
            EatProperlyAdvancements.onRequestCompleted(serverPlayer);
        }
        if (!speakThanks) {
            return;
        }
        String thanks = MaidSpeech.formatThanks(food, maid.m_217043_());
        if (!thanks.isEmpty()) {
            MaidSpeech.speakThanksToOwner(maid, thanks);
        }
    }

    private static void maybeNag(EntityMaid maid, ItemStack wanted) {
        // Nags come at least the stored next nag interval of loaded ticks apart; time while
        // unloaded does not count toward this.
        if (MaidLoadedClock.getNagElapsed(maid) < FoodRequestData.getNextNagIntervalTicks(maid)) {
            return;
        }
        nag(maid, wanted);
    }

    /**
     * The nag timer, last nag time and next random interval change only when a bubble was actually
     * shown. When the owner is not near, maybeNag tries again on the next tickMaid pass.
     */
    private static void nag(EntityMaid maid, ItemStack wanted) {
        String text = MaidSpeech.formatRequest(wanted, maid.m_217043_());
        if (text.isEmpty()) {
            return;
        }
        if (!MaidSpeech.bubbleToOwnerIfNear(maid, text)) {
            return;
        }
        MaidLoadedClock.resetNagElapsed(maid);
        FoodRequestData.setLastNagGameTime(maid, maid.m_9236_().m_46467_());
        FoodRequestData.setNextNagIntervalTicks(maid, FoodRequestData.randomNagIntervalTicks(maid.m_217043_()));
    }

    /** 新点单立即尝试发出点单气泡。 */
    private static void nagImmediate(EntityMaid maid, ItemStack wanted) {
        nag(maid, wanted);
    }
}
