/*
 * Joins the pool check, the persisted anger state and the pure policy into the calls used by the
 * event handlers and the stow code, and speaks to the owner on each outcome. Its state-changing
 * calls read the current game time and go through OutOfPoolAngerData.sync first, so lapsed timers
 * are cleared before any decision. While she is not angry, each out-of-pool stow feeds the
 * forgiveness-window counter. While she is angry, out-of-pool food is refused and restarts anger,
 * and in-pool food forgives her.
 */
package com.brinera.eatproperly.food;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.brinera.eatproperly.config.EatProperlyConfig;

import net.minecraft.world.item.ItemStack;

/**
 * Service facade for out-of-pool anger mechanics.
 */
public final class OutOfPoolDelivery {
    private OutOfPoolDelivery() {
    }

    public static boolean isEdible(ItemStack stack) {
        return stack != null && !stack.m_41619_() && stack.m_41614_();
    }

    public static boolean isInEffectivePool(EntityMaid maid, ItemStack stack) {
        // The pool is judged against all order books the maid has equipped, as returned by
        // OrderBookData.
        return FoodPool.isInEffectivePool(stack, OrderBookData.findAllEquipped(maid));
    }

    /** True when this stow must be rejected (angry + out-of-pool edible). */
    public static boolean shouldBlockStow(EntityMaid maid, ItemStack food) {
        if (!isEdible(food)) {
            return false;
        }
        long now = maid.m_9236_().m_46467_();
        if (!OutOfPoolAngerData.isAngry(maid, now)) {
            return false;
        }
        return !isInEffectivePool(maid, food);
    }

    public static void onBlockedAngry(EntityMaid maid) {
        long now = maid.m_9236_().m_46467_();
        // The synced state matters only for its expiry side effect; the new state drops window and
        // count and sets anger to end one full configured duration from now.
        OutOfPoolAngerPolicy.State before = OutOfPoolAngerData.sync(maid, now);
        OutOfPoolAngerPolicy.Result r = OutOfPoolAngerPolicy.onOutOfPoolWhileAngry(
                now, before, EatProperlyConfig.OUT_OF_POOL_ANGER_DURATION_TICKS.get());
        OutOfPoolAngerData.write(maid, r.state());
        speakRefuse(maid);
    }

    /**
     * Record a successful stow for out-of-pool anger timers.
     * In-pool while angry forgives immediately.
     */
    public static void afterSuccessfulStow(EntityMaid maid, ItemStack food, int amount) {
        // amount only gates the call; the policy adds one to the count per call whatever the
        // amount.
        if (!isEdible(food) || amount <= 0) {
            return;
        }
        long now = maid.m_9236_().m_46467_();
        OutOfPoolAngerPolicy.State before = OutOfPoolAngerData.sync(maid, now);
        boolean inPool = isInEffectivePool(maid, food);
        if (inPool) {
            // In-pool food while not angry changes nothing.
            if (OutOfPoolAngerPolicy.isAngry(now, before.angerEnd())) {
                OutOfPoolAngerPolicy.Result r = OutOfPoolAngerPolicy.onForgive(now, before);
                OutOfPoolAngerData.write(maid, r.state());
                speakForgive(maid);
            }
            return;
        }
        // Anger is checked on the synced state, so a timer that has just lapsed no longer counts.
        if (OutOfPoolAngerPolicy.isAngry(now, before.angerEnd())) {
            onBlockedAngry(maid);
            return;
        }
        // Example with the policy defaults: a first stow at tick 100 opens a window to 2100 with
        // count 1. A second at 500 makes the count 2 and moves the end to 3100. The tenth stow
        // inside the window clears both and sets anger to end at now plus 12000.
        OutOfPoolAngerPolicy.Result r = OutOfPoolAngerPolicy.onOutOfPoolStowed(
                now, amount, before,
                EatProperlyConfig.OUT_OF_POOL_WINDOW_INITIAL_TICKS.get(),
                EatProperlyConfig.OUT_OF_POOL_WINDOW_EXTEND_TICKS.get(),
                EatProperlyConfig.OUT_OF_POOL_ANGER_THRESHOLD.get(),
                EatProperlyConfig.OUT_OF_POOL_ANGER_DURATION_TICKS.get());
        OutOfPoolAngerData.write(maid, r.state());
        // The refusal bubble plays on every out-of-pool stow that reaches here, and the angry
        // bubble follows it on the stow that reaches the threshold.
        speakRefuse(maid);
        if (r.becameAngry()) {
            speakAngry(maid);
        }
    }

    /**
     * Handle a vanilla GUI open while angry; returns true when the event should
     * be cancelled.
     */
    public static boolean tryBlockGui(EntityMaid maid) {
        long now = maid.m_9236_().m_46467_();
        if (!OutOfPoolAngerData.isAngry(maid, now)) {
            return false;
        }
        int cooldown = EatProperlyConfig.OUT_OF_POOL_GUI_BUBBLE_COOLDOWN_TICKS.get();
        // Example with a cooldown of 80: a last bubble at 1000 gives no bubble at 1050 and a new
        // one at 1080; a stored value of zero allows it at once.
        if (OutOfPoolAngerPolicy.canShowGuiBlockBubble(now,
                OutOfPoolAngerData.getGuiBubbleAt(maid), cooldown)) {
            speakAngry(maid);
            OutOfPoolAngerData.setGuiBubbleAt(maid, now);
        }
        // Cancels even when the cooldown suppressed the bubble.
        return true;
    }

    private static void speakRefuse(EntityMaid maid) {
        String text = MaidSpeech.formatOutOfPoolRefuse(maid.m_217043_());
        // An empty formatted line means nothing is spoken.
        if (!text.isEmpty()) {
            MaidSpeech.bubbleToOwnerIfNear(maid, text);
        }
    }

    private static void speakAngry(EntityMaid maid) {
        String text = MaidSpeech.formatOutOfPoolAngry(maid.m_217043_());
        if (!text.isEmpty()) {
            MaidSpeech.bubbleToOwnerIfNear(maid, text);
        }
    }

    private static void speakForgive(EntityMaid maid) {
        String text = MaidSpeech.formatOutOfPoolForgive(maid.m_217043_());
        if (!text.isEmpty()) {
            MaidSpeech.bubbleToOwnerIfNear(maid, text);
        }
    }
}
