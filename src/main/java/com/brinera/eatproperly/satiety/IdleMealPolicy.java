package com.brinera.eatproperly.satiety;

/**
 * Pure idle-meal rules for {@link IdleWorkMealHandler}. Outside work, a meal is attempted when
 * {@link MaidMealHungerPolicy#canAttemptWorkOrHomeMeal} allows it.
 */
public final class IdleMealPolicy {
    private IdleMealPolicy() {
    }

    /**
     * @param activityName        current schedule activity id (null when unknown)
     * @param sleeping            whether the maid is sleeping
     * @param canBrainMoving      whether the maid's brain may move her
     * @param seatedOnHomeMealMat whether the maid is resting on a home meal
     */
    public static boolean shouldAttemptIdleEat(
            String activityName,
            boolean sleeping,
            boolean canBrainMoving,
            boolean seatedOnHomeMealMat) {
        // Sleeping or an unknown or empty activity never eats.
        if (sleeping || activityName == null || activityName.isEmpty()) {
            return false;
        }
        if ("work".equals(activityName)) {
            return false;
        }
        // During rest, eating is skipped while seated on a home meal, which is fed another way;
        // canBrainMoving is not checked here.
        if ("rest".equals(activityName)) {
            return !seatedOnHomeMealMat;
        }
        return canBrainMoving;
    }

    public static boolean satietyAllows(int satiety, int eatWhenSatietyBelow) {
        return MaidMealHungerPolicy.canAttemptWorkOrHomeMeal(satiety, eatWhenSatietyBelow);
    }
}
