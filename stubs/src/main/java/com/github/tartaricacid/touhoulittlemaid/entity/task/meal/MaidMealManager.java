// Stand-in for the maid mod's meal registry by meal type.
package com.github.tartaricacid.touhoulittlemaid.entity.task.meal;

import com.github.tartaricacid.touhoulittlemaid.api.task.meal.IMaidMeal;
import com.github.tartaricacid.touhoulittlemaid.api.task.meal.MaidMealType;
import java.util.List;
import java.util.Map;

public final class MaidMealManager {
    private static final Map<MaidMealType, List<IMaidMeal>> MEALS = Map.of(
            MaidMealType.HOME_MEAL, List.of(new DefaultMaidHomeMeal()),
            MaidMealType.WORK_MEAL, List.of(new DefaultMaidWorkMeal()),
            MaidMealType.HEAL_MEAL, List.of(new DefaultMaidHealSelfMeal()));

    private MaidMealManager() {
    }

    public static List<IMaidMeal> getMaidMeals(MaidMealType type) {
        return MEALS.get(type);
    }
}
