/*
 * Keeps per-maid counts of loaded ticks in the maid's persistent data. Each sync adds the time
 * since the previous sync, and callers read the two counts through the getters and zero them
 * through the resets.
 */
package com.brinera.eatproperly.food;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

import net.minecraft.nbt.CompoundTag;

/**
 * 女仆已加载游戏 tick 时钟（持久化到 maid 的 persistentData）。
 * <p>
 * 每次 {@link #sync} 与上次记录的 gameTime 比较；由 {@link LoadedTimePolicy#isUnloadGap} 判为卸载间隙时丢弃差值
 * 并重新安排挂起的语录，否则在主人附近时把差值累加到两个累计量上。
 * <ul>
 *   <li><b>存储</b>：{@code BrineRaEatProperly} 复合标签下的 {@code LastSeenGameTime}、
 *       {@code NagElapsedLoadedTicks}、{@code HungerElapsedLoadedTicks}。</li>
 * </ul>
 */
public final class MaidLoadedClock {

    private static final String ROOT = "BrineRaEatProperly";
    private static final String LAST_SEEN = "LastSeenGameTime";
    private static final String NAG_ELAPSED = "NagElapsedLoadedTicks";
    private static final String HUNGER_ELAPSED = "HungerElapsedLoadedTicks";

    /** 判定卸载间隙用的 tick 阈值。 */
    public static final long GAP_THRESHOLD_TICKS = 80L;

    public static final int DEFER_STAGGER_DAY_TICKS = 600;

    private MaidLoadedClock() {
    }

    /**
     * Creates the compound on first access, so getters and resets on a fresh maid work on an empty
     * tag.
     */
    private static CompoundTag root(EntityMaid maid) {
        CompoundTag t = maid.getPersistentData();
        if (!t.m_128441_(ROOT)) {
            t.m_128365_(ROOT, new CompoundTag());
        }
        return t.m_128469_(ROOT);
    }

    /**
     * 从 lastSeen 起算差值并累计；首次记录或卸载间隙时差值为 0。
     */
    public static void sync(EntityMaid maid) {
        long now = maid.m_9236_().m_46467_();
        CompoundTag t = root(maid);

        // A value of -1 means no earlier sync was recorded, so the first call adds nothing.
        long lastSeen = t.m_128441_(LAST_SEEN) ? t.m_128454_(LAST_SEEN) : -1L;
        boolean gap = LoadedTimePolicy.isUnloadGap(lastSeen, now, GAP_THRESHOLD_TICKS);
        // For example, with lastSeen 1000 and now 1020 and no gap, delta is 20. After a gap, or on
        // a first sync, delta is 0.
        long delta = lastSeen < 0 ? 0 : (gap ? 0 : now - lastSeen);

        // 卸载间隙后重新安排挂起的语录
        if (gap) {
            MaidSpeech.reschedulePendingAfterGap(maid);
        }

        // 只在主人在附近时才累计
        boolean ownerNear = MaidSpeech.isOwnerNearby(maid);
        if (delta > 0 && ownerNear) {
            t.m_128356_(NAG_ELAPSED, LoadedTimePolicy.advanceElapsed(t.m_128454_(NAG_ELAPSED), delta, false));
            t.m_128356_(HUNGER_ELAPSED, LoadedTimePolicy.advanceElapsed(t.m_128454_(HUNGER_ELAPSED), delta, false));
        }

        // The last-seen time is written on every call, even when nothing is added, so ticks spent
        // away from the owner are dropped rather than carried forward.
        t.m_128356_(LAST_SEEN, now);
    }

    // === Getters / resets ===

    public static long getNagElapsed(EntityMaid maid) {
        return root(maid).m_128454_(NAG_ELAPSED);
    }

    public static void resetNagElapsed(EntityMaid maid) {
        root(maid).m_128356_(NAG_ELAPSED, 0L);
    }

    public static long getHungerElapsed(EntityMaid maid) {
        return root(maid).m_128454_(HUNGER_ELAPSED);
    }

    public static void resetHungerElapsed(EntityMaid maid) {
        root(maid).m_128356_(HUNGER_ELAPSED, 0L);
    }
}
