package com.brinera.eatproperly.satiety;

/**
 * A hungry maid eats from her hands/backpack first when she has food, and only falls back to
 * hunger speech when she has none or eating fails.
 */
public final class HungerSpeechEatFirstPolicy {
    public enum Decision {
        EAT_FIRST,
        SPEAK
    }

    private HungerSpeechEatFirstPolicy() {
    }

    public static Decision decide(boolean hasBackpackFood) {
        return hasBackpackFood ? Decision.EAT_FIRST : Decision.SPEAK;
    }

    /**
     * Hunger elapsed time is reset only after a successful eat; a failed eat leads to speech
     * instead.
     */
    public static boolean shouldResetHungerElapsedAfterEat(boolean eatSucceeded) {
        return eatSucceeded;
    }

    public static boolean shouldSpeakAfterFailedEat(boolean eatSucceeded) {
        return !eatSucceeded;
    }
}
