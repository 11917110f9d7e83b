package com.brinera.eatproperly.satiety;

/** Pure policy for WorkMeal/HomeMeal: favor timer may differ from hunger bypass and eat eligibility. */
public final class MaidMealHungerPolicy {

    public static final int DEFAULT_BINGE_UNTIL = 10;
    public static final int DEFAULT_EAT_WHEN_SATIETY_BELOW = 16;

    public static final String WORK_MEAL_TYPE = "WorkMeal";
    public static final String HOME_MEAL_TYPE = "HomeMeal";

    private MaidMealHungerPolicy() {
    }

    /** A meal may be attempted while satiety is below the threshold. */
    public static boolean canAttemptWorkOrHomeMeal(int satiety, int eatWhenSatietyBelow) {
        // The comparison is strict: with a threshold of 16, satiety 16 is not eligible.
        return satiety < eatWhenSatietyBelow;
    }

    /** True when hunger>=threshold and we should do fake-skip instead of attempting eat. */
    public static boolean shouldFakeSkipMeal(int satiety, int eatWhenSatietyBelow) {
        // This is the exact complement of canAttemptWorkOrHomeMeal, so every satiety value is in
        // exactly one of the two.
        return !canAttemptWorkOrHomeMeal(satiety, eatWhenSatietyBelow);
    }

    /** Bypass check using {@link #DEFAULT_BINGE_UNTIL}. */
    public static boolean shouldBypassMealCooldown(int satiety) {
        return shouldBypassMealCooldown(satiety, DEFAULT_BINGE_UNTIL);
    }

    /**
     * Favor-timer bypass zone (narrower than eat-eligible window):
     * satiety>=bingeUntil -> normal CD; satiety<bingeUntil -> bypass CD and accrue.
     */
    public static boolean shouldBypassMealCooldown(int satiety, int bingeUntilSatiety) {
        return satiety < bingeUntilSatiety;
    }

    /**
     * Without edible food the cooldown is never bypassed, however low the satiety.
     */
    public static boolean shouldBypassMealCooldown(int satiety, int bingeUntilSatiety, boolean hasEdibleFood) {
        return hasEdibleFood && shouldBypassMealCooldown(satiety, bingeUntilSatiety);
    }

    public static boolean isMealFavorType(String typeName) {
        return WORK_MEAL_TYPE.equals(typeName) || HOME_MEAL_TYPE.equals(typeName);
    }

    public enum MealZone {
        /** hunger < bingeUntil: eat + accrue, bypass cooldown. */
        BINGE,
        /** bingeUntil <= hunger < eatWhenBelow: do not bypass favor cooldown. */
        NORMAL_CD,
        /** hunger >= eatWhenBelow: fake-skip (no eat, no favor). */
        FAKE_SKIP
    }

    /**
     * The fake-skip check comes first, so if bingeUntil >= eatWhenBelow, satiety between them is
     * FAKE_SKIP, not BINGE. With defaults 10 and 16: 0-9 BINGE, 10-15 NORMAL_CD, 16+ FAKE_SKIP.
     */
    public static MealZone mealZone(int satiety, int bingeUntil, int eatWhenBelow) {
        if (shouldFakeSkipMeal(satiety, eatWhenBelow)) {
            return MealZone.FAKE_SKIP;
        }
        if (shouldBypassMealCooldown(satiety, bingeUntil)) {
            return MealZone.BINGE;
        }
        return MealZone.NORMAL_CD;
    }
}
