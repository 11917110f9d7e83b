/*
 * Maps food nutrition to meal favor points and decides when a meal favor grant is forced.
 */
package com.brinera.eatproperly.satiety;

/** Pure food->favor mapping for meal events. */
public final class MealFavorPolicy {

    private MealFavorPolicy() {
    }

    public static int pointsForNutrition(int nutrition) {
        if (nutrition <= 0) {
            return 0;
        }
        // Integer division rounds down: nutrition 5 gives 15 / 2 = 7 points.
        return nutrition * 3 / 2;
    }

    public static boolean shouldForceGrantMealFavor(String typeName, int points) {
        return points > 0 && MaidMealHungerPolicy.isMealFavorType(typeName);
    }
}
