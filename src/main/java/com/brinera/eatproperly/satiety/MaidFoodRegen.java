package com.brinera.eatproperly.satiety;

/**
 * Player-style natural regeneration decision for maids. This only decides the heal budget and the
 * exhaustion per increment; applying them is up to the caller.
 */
public final class MaidFoodRegen {

    /** Fast regen cadence in ticks. */
    public static final int FAST_REGEN_INTERVAL = 10;
    /** Slow regen cadence in ticks (food level below {@link #FAST_REGEN_MIN_FOOD}). */
    public static final int SLOW_REGEN_INTERVAL = 80;
    /** Minimum food level for fast regen. */
    public static final int FAST_REGEN_MIN_FOOD = 10;
    /** Maximum exhaustion per fast-regen heal; also the exhaustion per slow-regen heal. */
    public static final float FAST_REGEN_EXHAUSTION_CAP = 6.0F;
    /** Exhaustion spent per fast-regen heal unit when saturation pool is empty. */
    public static final float NO_SAT_FAST_EXHAUSTION_PER_HP = 0.4F;

    private MaidFoodRegen() {
    }

    /**
     * NONE covers both a disabled or uninjured maid and a timer that has not reached its interval
     * yet.
     */
    public enum RegenKind {
        NONE,
        /** Fast branch (food level >= 10). */
        FAST,
        /** Slow branch (food level < 10). */
        SLOW
    }

    /**
     * One regen decision for a single maid.
     *
     * @param kind     which branch ran
     * @param healAmount heal points to apply
     * @param exhaustionAdded exhaustion delta to apply
     * @param tickTimer next persisted tick-timer value: {@code 0} after a heal fires, otherwise the
     *        incremented value
     */
    public record TickResult(RegenKind kind, float healAmount, float exhaustionAdded, int tickTimer) {
        public static TickResult noRegen(int tickTimer) {
            return new TickResult(RegenKind.NONE, 0.0F, 0.0F, tickTimer);
        }

        public boolean shouldHeal() {
            return kind != RegenKind.NONE && healAmount > 0.0F;
        }
    }

    /**
     * Decides regen for one maid tick.
     *
     * @param foodLevel          hunger level
     * @param saturationLevel    saturation pool
     * @param injured            whether the maid is below max health
     * @param tickTimer          persisted per-maid tick timer
     * @param naturalRegeneration whether natural regeneration is enabled
     */
    public static TickResult tick(int foodLevel, float saturationLevel, boolean injured, int tickTimer,
                                  boolean naturalRegeneration) {
        // The timer resets to 0 whenever regen is off or the maid is at full health. A new injury
        // then waits a full interval.
        if (!naturalRegeneration || !injured) {
            return TickResult.noRegen(0);
        }
        // Fast regen with saturation requires food >= 10 and saturation > 0. The empty-saturation
        // fast case is handled next.
        if (foodLevel >= FAST_REGEN_MIN_FOOD && saturationLevel > 0.0F) {
            int nextTimer = tickTimer + 1;
            if (nextTimer < FAST_REGEN_INTERVAL) {
                return new TickResult(RegenKind.NONE, 0.0F, 0.0F, nextTimer);
            }
            // Exhaustion is capped at 6, so heal is saturation / 6 when below the cap. Example:
            // sat 3 gives 3 exhaustion and 0.5 heal.
            float exhaustion = Math.min(saturationLevel, FAST_REGEN_EXHAUSTION_CAP);
            // heal scales with the saturation spent.
            float heal = exhaustion / FAST_REGEN_EXHAUSTION_CAP; // exactly 1.0 when full cap
            return new TickResult(RegenKind.FAST, heal, exhaustion, 0);
        }
        // This is reached only with saturation <= 0. It uses the same 10-tick cadence but a fixed
        // 0.4 exhaustion.
        if (foodLevel >= FAST_REGEN_MIN_FOOD) {
            int nextTimer = tickTimer + 1;
            if (nextTimer < FAST_REGEN_INTERVAL) {
                return new TickResult(RegenKind.NONE, 0.0F, 0.0F, nextTimer);
            }
            // No saturation: heal 1 unit for 0.4 exhaustion.
            return new TickResult(RegenKind.FAST, 1.0F, NO_SAT_FAST_EXHAUSTION_PER_HP, 0);
        }
        // This is always true here, since both food >= 10 branches returned. It runs on the
        // 80-tick cadence.
        if (foodLevel < FAST_REGEN_MIN_FOOD) {
            int nextTimer = tickTimer + 1;
            if (nextTimer < SLOW_REGEN_INTERVAL) {
                return new TickResult(RegenKind.NONE, 0.0F, 0.0F, nextTimer);
            }
            // Slow regen: heal 1 unit for 6 exhaustion.
            return new TickResult(RegenKind.SLOW, 1.0F, FAST_REGEN_EXHAUSTION_CAP, 0);
        }
        // This is unreachable given the branches above. It keeps the compiler satisfied.
        return TickResult.noRegen(0);
    }
}
