/*
 * Stores a maid's out-of-pool anger state in a nested tag of her persistent data and converts it
 * to and from the policy's State record. Reads give zero for an absent key, and writes remove any
 * key whose value is zero or negative, so zero always means unset. sync is the usual entry point:
 * it reads the state, lets the policy clear lapsed anger and window timers, writes the result back
 * and returns it. Callers of isAngry and later reads therefore see expired timers already removed.
 * The GUI bubble timestamp lives in the same tag but outside State.
 */
package com.brinera.eatproperly.food;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

import net.minecraft.nbt.CompoundTag;

/** Maid persistent NBT for out-of-pool anger / forgiveness-window state. */
public final class OutOfPoolAngerData {
    private static final String ROOT = "BrineRaEatProperly";

    private static final String WINDOW_END = "OutOfPoolWindowEnd";
    private static final String COUNT = "OutOfPoolCount";
    private static final String ANGER_END = "OutOfPoolAngerEnd";
    private static final String GUI_BUBBLE_AT = "OutOfPoolGuiBubbleAt";

    private OutOfPoolAngerData() {
    }

    /**
     * Creates the nested tag on first access so later reads and writes have a tag to work on; on a
     * fresh maid every field then reads as zero.
     */
    private static CompoundTag root(EntityMaid maid) {
        CompoundTag persistent = maid.getPersistentData();
        if (!persistent.m_128441_(ROOT)) {
            persistent.m_128365_(ROOT, new CompoundTag());
        }
        return persistent.m_128469_(ROOT);
    }

    public static OutOfPoolAngerPolicy.State read(EntityMaid maid) {
        CompoundTag tag = root(maid);
        return new OutOfPoolAngerPolicy.State(
                tag.m_128454_(WINDOW_END),
                tag.m_128451_(COUNT),
                tag.m_128454_(ANGER_END));
    }

    public static void write(EntityMaid maid, OutOfPoolAngerPolicy.State state) {
        CompoundTag tag = root(maid);
        // A non-positive value is removed rather than stored, and a later read still gets zero
        // because missing numeric keys read as zero.
        if (state.windowEnd() <= 0L) {
            tag.m_128473_(WINDOW_END);
        } else {
            tag.m_128356_(WINDOW_END, state.windowEnd());
        }
        if (state.count() <= 0) {
            tag.m_128473_(COUNT);
        } else {
            tag.m_128405_(COUNT, state.count());
        }
        if (state.angerEnd() <= 0L) {
            tag.m_128473_(ANGER_END);
        } else {
            tag.m_128356_(ANGER_END, state.angerEnd());
        }
    }

    public static long getGuiBubbleAt(EntityMaid maid) {
        return root(maid).m_128454_(GUI_BUBBLE_AT);
    }

    public static void setGuiBubbleAt(EntityMaid maid, long gameTime) {
        // Zero or negative clears the timestamp, which the policy treats as a bubble never shown.
        if (gameTime <= 0L) {
            root(maid).m_128473_(GUI_BUBBLE_AT);
        } else {
            root(maid).m_128356_(GUI_BUBBLE_AT, gameTime);
        }
    }

    /** Expires lapsed timers and persists. Returns normalized state. */
    public static OutOfPoolAngerPolicy.State sync(EntityMaid maid, long now) {
        OutOfPoolAngerPolicy.State state = read(maid);
        // Anger is expired before the window, but the two checks touch separate fields, so either
        // order gives the same state.
        state = OutOfPoolAngerPolicy.expireAngerIfNeeded(now, state);
        state = OutOfPoolAngerPolicy.expireWindowIfNeeded(now, state);
        write(maid, state);
        return state;
    }

    public static boolean isAngry(EntityMaid maid, long now) {
        // Asking whether she is angry also persists any expiry, as a side effect of sync.
        OutOfPoolAngerPolicy.State state = sync(maid, now);
        return OutOfPoolAngerPolicy.isAngry(now, state.angerEnd());
    }
}
