/*
 * Pure decision rules for picnic refill, taking plain booleans and numbers. The handler uses
 * decide to choose between flushing carried food, leaving to fetch, or nothing, and uses
 * shouldClearSeek to end a seek. The remaining predicates combine the seeking flag with carried
 * food or satiety. While seeking, food-permit satiety and cooldown gates are bypassed, and seated
 * home meals are suppressed until she carries food.
 */
package com.brinera.eatproperly.food;

/**
 * 女仆坐在野餐垫上时的补货/寻找决策——纯逻辑，不依赖MC对象。
 * <p>
 * 垫子池里没货时：随身带着有效池食物（见[FoodPermitTargets#isEffectivePoolFood]）就
 * 就地倒进池里；否则外面有可抢的标记目标就起身去取；都没有就什么都不做。寻找状态有
 * 超时上限（[#SEEK_TIMEOUT_TICKS]）和"原垫消失"两种清理方式。
 */
public final class PicnicRefillPolicy {

    /** 寻找状态的超时上限（约1分钟）。 */
    public static final int SEEK_TIMEOUT_TICKS = 1200;

    public enum Action {
        NONE,
        FLUSH_IN_PLACE,
        LEAVE_TO_FETCH
    }

    private PicnicRefillPolicy() {}

    /**
     * 每tick决策：该做哪个动作。
     *
     * @param restingOnHomeMeal  女仆此刻正坐在野餐垫上（[PicnicRefill#isRestingOnHomeMeal]）
     * @param matHasPoolFood     那张垫的池里已经有有效池食物
     * @param carriesPoolFood    两只手/包裹里带着有效池食物
     * @param markedTargetReachable 范围内（[FoodPermitTargets#findNearestMarkedTarget]）有标记目标
     */
    public static Action decide(boolean restingOnHomeMeal, boolean matHasPoolFood, boolean carriesPoolFood,
            boolean markedTargetReachable) {
        // Carrying is checked before target reachability, so food in hand is always flushed in
        // place rather than sending her out.
        if (!restingOnHomeMeal || matHasPoolFood) {
            return Action.NONE;
        }
        if (carriesPoolFood) {
            return Action.FLUSH_IN_PLACE;
        }
        if (markedTargetReachable) {
            return Action.LEAVE_TO_FETCH;
        }
        return Action.NONE;
    }

    /**
     * 已有的寻找标记（见[PicnicRefillData]）是否该清掉。
     *
     * @param seatedOnOriginalMat 女仆已坐回记录的原始野餐垫上
     * @param homeMatMissing      记录的原始野餐垫已经不在了
     * @param now                 当前tick
     * @param seekSince           开始寻找时记下的tick
     * @param timeoutTicks        超时上限，不大于0时不会超时
     */
    public static boolean shouldClearSeek(boolean seatedOnOriginalMat, boolean homeMatMissing, long now,
            long seekSince, int timeoutTicks) {
        if (seatedOnOriginalMat || homeMatMissing) {
            return true;
        }
        // With seekSince 1000 and a timeout of 1200, the seek clears at now 2200 (difference 1200)
        // but not at 2199. A missing or seated-on mat clears the seek even when the timeout is
        // disabled.
        return timeoutTicks > 0 && now - seekSince >= timeoutTicks;
    }

    /**
     * 正在寻找且身上还没有有效池食物时，不让女仆再去坐野餐垫。
     */
    public static boolean shouldSuppressFindHomeMeal(boolean seeking, boolean carriesPoolFood) {
        return seeking && !carriesPoolFood;
    }

    /**
     * 正在寻找、已经拿到有效池食物且记录了原始野餐垫时，应回到原始野餐垫。
     */
    public static boolean shouldForceOriginalMat(boolean seeking, boolean carriesPoolFood, boolean hasOriginalMat) {
        // Complements shouldSuppressFindHomeMeal: she is kept off mats while empty-handed, and
        // once she carries food she is sent back to the recorded mat.
        return seeking && carriesPoolFood && hasOriginalMat;
    }

    /**
     * 正在使用物品（包括进食）时延后评估。
     */
    public static boolean shouldDeferWhileUsingItem(boolean usingItem) {
        return usingItem;
    }

    /**
     * 寻找野餐垫补货时绕过取食许可的饱腹限制。
     */
    public static boolean shouldBypassFoodPermitSatiety(boolean seekingPicnicRefill) {
        return seekingPicnicRefill;
    }

    /**
     * 取食途中的饱腹中止判断：寻找补货时不中止。
     */
    public static boolean shouldAbortPermitFetchForSatiety(boolean seekingPicnicRefill, boolean satietyWouldAbort) {
        // While seeking, a satiety abort is always ignored, whatever satietyWouldAbort says.
        if (shouldBypassFoodPermitSatiety(seekingPicnicRefill)) {
            return false;
        }
        return satietyWouldAbort;
    }

    /**
     * 寻找野餐垫补货时绕过取食许可的冷却。
     */
    public static boolean shouldBypassFoodPermitCooldown(boolean seekingPicnicRefill) {
        return seekingPicnicRefill;
    }

    /**
     * 开始取食前的饱腹门：寻找补货时无条件放行，否则要求饱腹度低于阈值。
     */
    public static boolean allowsFoodPermitStart(boolean seekingPicnicRefill, int satiety, int fetchThreshold) {
        if (shouldBypassFoodPermitSatiety(seekingPicnicRefill)) {
            return true;
        }
        // The comparison is strict: satiety 15 with a threshold of 15 does not start a fetch.
        return satiety < fetchThreshold;
    }
}
