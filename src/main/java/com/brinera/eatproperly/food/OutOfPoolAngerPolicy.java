package com.brinera.eatproperly.food;

/**
 * Pure state machine for out-of-pool food anger/forgiveness (no Minecraft types).
 *
 * <p>Each qualifying stow while not angry starts a forgiveness window (if none active)
 * or extends the window and increments the count. When the count reaches the
 * threshold inside the window, the maid becomes angry for a configured duration.
 * While angry, out-of-pool stows are rejected and restart the anger timer. An in-pool
 * stow while angry clears anger + count + window immediately (forgiveness).
 */
public final class OutOfPoolAngerPolicy {
    /** 100 seconds @ 20 TPS */
    public static final int WINDOW_INITIAL_TICKS_DEFAULT = 2000;
    /** 50 seconds @ 20 TPS */
    public static final int WINDOW_EXTEND_TICKS_DEFAULT = 1000;
    /**
     * Reaching this many out-of-pool stows inside one window triggers anger.
     */
    public static final int ANGER_THRESHOLD_DEFAULT = 10;
    /** 10 minutes @ 20 TPS */
    public static final int ANGER_DURATION_TICKS_DEFAULT = 12000;
    /** 4 seconds @ 20 TPS */
    public static final int GUI_BUBBLE_COOLDOWN_TICKS_DEFAULT = 80;

    private OutOfPoolAngerPolicy() {
    }

    public record State(long windowEnd, int count, long angerEnd) {
        public static State idle() {
            return new State(0L, 0, 0L);
        }
    }

    public record Result(State state, boolean shouldStow, boolean becameAngry, boolean forgave) {
    }

    public static boolean isAngry(long now, long angerEnd) {
        // Zero means "no anger"; the end tick itself already counts as calm.
        return angerEnd > 0 && now < angerEnd;
    }

    /** True when a speech bubble may be shown (cooldown elapsed or never fired). */
    public static boolean canShowGuiBlockBubble(long now, long lastBubbleAt, int cooldownTicks) {
        // A stored time of zero or less means no bubble yet, so the first block always speaks.
        if (lastBubbleAt <= 0L) {
            return true;
        }
        return now - lastBubbleAt >= cooldownTicks;
    }

    /**
     * Apply an out-of-pool stow event while not angry.
     *
     * <p>Starts or extends the forgiveness window; may trigger anger at threshold.
     */
    public static Result onOutOfPoolStowed(long now, int amount, State before,
            int windowInitialTicks, int windowExtendTicks, int angerThreshold, int angerDurationTicks) {
        // A non-positive amount changes nothing but still reports shouldStow.
        if (amount <= 0) {
            return new Result(before, true, false, false);
        }
        State s = expireWindowIfNeeded(now, before);
        int count;
        long windowEnd;
        // With defaults, the first stow at tick 100 opens a window to 2100; a second at 500 raises
        // count to 2 and pushes the end to 3100.
        if (s.windowEnd() <= 0L || now >= s.windowEnd()) {
            count = 1;
            windowEnd = now + windowInitialTicks;
        } else {
            // The count grows by one per call, not by amount.
            count = s.count() + 1;
            windowEnd = s.windowEnd() + windowExtendTicks;
        }

        // Becoming angry drops the window and count, so after anger expires counting starts fresh.
        if (count >= angerThreshold) {
            State angry = new State(0L, 0, now + angerDurationTicks);
            return new Result(angry, true, true, false);
        }
        return new Result(new State(windowEnd, count, s.angerEnd()), true, false, false);
    }

    /** Refresh anger while an out-of-pool stow is blocked mid-anger. */
    public static Result onOutOfPoolWhileAngry(long now, State before, int angerDurationTicks) {
        // Resets the anger end to now plus the duration rather than adding to the time left.
        return new Result(
                new State(0L, 0, now + angerDurationTicks),
                false, false, false);
    }

    /** Clear all anger/forgiveness state (in-pool stow during anger). */
    public static Result onForgive(long now, State before) {
        return new Result(State.idle(), true, false, true);
    }

    public static State expireWindowIfNeeded(long now, State state) {
        if (state.windowEnd() > 0L && now >= state.windowEnd()) {
            return new State(0L, 0, state.angerEnd());
        }
        return state;
    }

    public static State expireAngerIfNeeded(long now, State state) {
        if (state.angerEnd() > 0L && now >= state.angerEnd()) {
            return new State(state.windowEnd(), state.count(), 0L);
        }
        return state;
    }
}
