/*
 * Reads and clears the favor cooldown map kept inside a FavorabilityManager, reached by casting
 * the manager to the mixin accessor. remainingTicks looks up one type's Time entry and floors it
 * at zero. rawCanAdd builds on remainingTicks. clearMealCooldowns removes both meal keys from the
 * same map.
 */
package com.brinera.eatproperly.satiety;

import com.github.tartaricacid.touhoulittlemaid.entity.favorability.FavorabilityManager;
import com.brinera.eatproperly.mixin.FavorabilityManagerAccessor;

import java.util.Map;

/** Reads/clears WorkMeal + HomeMeal built-in favor cooldowns via {@link FavorabilityManagerAccessor}. */
public final class MealFavorCooldown {

    private MealFavorCooldown() {
    }

    public static int remainingTicks(FavorabilityManager manager, String typeName) {
        Map<String, FavorabilityManager.Time> counter = counter(manager);
        FavorabilityManager.Time time = counter.get(typeName);
        // No entry for this type means no cooldown is running, so zero ticks remain and rawCanAdd
        // returns true.
        if (time == null) {
            return 0;
        }
        return Math.max(0, time.getTickCount());
    }

    public static boolean rawCanAdd(FavorabilityManager manager, String typeName) {
        return remainingTicks(manager, typeName) <= 0;
    }

    /** Clears the WorkMeal and HomeMeal counter entries. */
    public static void clearMealCooldowns(FavorabilityManager manager) {
        Map<String, FavorabilityManager.Time> counter = counter(manager);
        counter.remove(MaidMealHungerPolicy.WORK_MEAL_TYPE);
        counter.remove(MaidMealHungerPolicy.HOME_MEAL_TYPE);
    }

    private static Map<String, FavorabilityManager.Time> counter(FavorabilityManager manager) {
        // The cast works only if the mixin is applied to FavorabilityManager; clearMealCooldowns
        // removes entries from whatever map this returns.
        return ((FavorabilityManagerAccessor) manager).eatproperly$getCounter();
    }
}
