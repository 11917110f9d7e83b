/*
 * Pure rules for whether a heal meal may be eaten now. The satiety gate is the same one used for
 * work and idle meals, and the cooldown is measured in game ticks since the last heal meal.
 * allowsEat needs both to pass, and remainingCooldownTicks reports what is left of the wait.
 */
package com.brinera.eatproperly.satiety;

public final class HealMealPolicy {
    public static final int DEFAULT_COOLDOWN_TICKS = 3600;

    private HealMealPolicy() {
    }

    /** Same satiety gate as work/idle eating via {@link MaidMealHungerPolicy}. */
    public static boolean satietyAllows(int satiety, int eatWhenSatietyBelow) {
        return MaidMealHungerPolicy.canAttemptWorkOrHomeMeal(satiety, eatWhenSatietyBelow);
    }

    public static boolean cooldownReady(long lastEatTime, long now, int cooldownTicks) {
        // A cooldown of zero or less turns the time check off entirely.
        if (cooldownTicks <= 0) {
            return true;
        }
        // A missing time (-1) or a clock earlier than the stored time counts as ready, so the maid
        // is not blocked for a very long time.
        if (lastEatTime < 0L || now < lastEatTime) {
            return true;
        }
        return now - lastEatTime >= cooldownTicks;
    }

    public static long remainingCooldownTicks(long lastEatTime, long now, int cooldownTicks) {
        if (cooldownReady(lastEatTime, now, cooldownTicks)) {
            return 0L;
        }
        // Example: last meal at 1000, now 2000, cooldown 3600 gives 3600 - 1000 = 2600 ticks
        // remaining.
        return cooldownTicks - (now - lastEatTime);
    }

    public static boolean allowsEat(int satiety, int eatWhenSatietyBelow, long lastEatTime, long now, int cooldownTicks) {
        return satietyAllows(satiety, eatWhenSatietyBelow)
                && cooldownReady(lastEatTime, now, cooldownTicks);
    }
}
