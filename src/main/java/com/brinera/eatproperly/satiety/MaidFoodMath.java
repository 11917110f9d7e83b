package com.brinera.eatproperly.satiety;

/**
 * Shared, pure (MC-type-free, so unit-testable) food math used by {@link MaidFoodData}. Covers the
 * saturation pool and the exhaustion->saturation->hunger reconciliation for maids.
 */
public final class MaidFoodMath {

    /** Hunger-bar max. */
    public static final int FOOD_MAX = 20;

    /** Exhaustion consumed per settlement step. */
    public static final float EXHAUSTION_DROP = 4.0F;

    private MaidFoodMath() {
    }

    /** Snapshot of the cached food state after a mutation. */
    public record FoodState(int foodLevel, float saturationLevel, float exhaustion) {
    }

    /**
     * Eat path: adds nutrition to the food level (capped at {@link #FOOD_MAX}) and
     * {@code nutrition * saturationModifier * 2} to saturation.
     *
     * @param saturationModifier the per-food saturation ratio
     */
    public static EatResult eat(int foodLevel, float saturationLevel, int nutrition, float saturationModifier) {
        if (nutrition <= 0) {
            // nutrition 0 or less: only re-clamp the current state.
            return new EatResult(foodLevel, clampSaturation(saturationLevel, foodLevel));
        }
        // Food is capped at FOOD_MAX before saturation is clamped, so overflow nutrition still
        // adds saturation. Example: food 18, nutrition 6, modifier 0.6 gives food 20 and 7.2 added
        // saturation.
        int newFood = Math.min(nutrition + foodLevel, FOOD_MAX);
        // saturation never exceeds the new food level.
        float addedSat = nutrition * saturationModifier * 2.0F;
        // Saturation is capped at the new food level, not at FOOD_MAX. Example: sat 5 plus 7.2
        // with food 10 gives 10, not 12.2.
        float newSat = Math.min(newFood, saturationLevel + addedSat);
        return new EatResult(newFood, clampSaturation(newSat, newFood));
    }

    /**
     * One settlement step: if exhaustion > 4, spend 4 exhaustion and take 1 saturation if
     * saturation > 0, else 1 food. Otherwise the state is returned unchanged.
     */
    public static FoodState settleExhaustionOnce(FoodState state) {
        // Strictly greater: exactly 4.0 exhaustion does nothing this step. Callers that want to
        // settle fully must loop until the state stops changing.
        if (state.exhaustion() <= EXHAUSTION_DROP) {
            return state;
        }
        float exhaustion = state.exhaustion() - EXHAUSTION_DROP;
        int food = state.foodLevel();
        float saturation = state.saturationLevel();
        // Saturation is spent first, and a fractional remainder such as 0.5 is zeroed for the
        // whole cost. Food is only touched once saturation is exactly 0.
        if (saturation > 0.0F) {
            saturation = Math.max(saturation - 1.0F, 0.0F);
        } else if (food > 0) {
            food = Math.max(food - 1, 0);
        }
        // the food layer never hurts the maid.
        saturation = clampSaturation(saturation, food);
        return new FoodState(food, saturation, exhaustion);
    }

    /**
     * Spend {@code points} from whole saturation first, then from the food level. Cached
     * food/saturation only.
     */
    public static EatResult drainSaturationFirst(int foodLevel, float saturationLevel, int points) {
        if (points <= 0) {
            return new EatResult(foodLevel, clampSaturation(saturationLevel, foodLevel));
        }
        int remaining = points;
        // Only whole saturation points are drained. Example: sat 3.7, points 5 drains 3 saturation
        // and leaves 0.7, then 2 food. The 0.7 is then clamped to the new food level.
        int satDrain = Math.min((int) Math.floor(saturationLevel), remaining);
        float newSat = saturationLevel - satDrain;
        remaining -= satDrain;
        int newFood = Math.max(0, foodLevel - remaining);
        newSat = clampSaturation(newSat, newFood);
        return new EatResult(newFood, newSat);
    }

    /** Clamps saturation to >= 0 and <= the current food level. */
    public static float clampSaturation(float saturation, int foodLevel) {
        // This also maps NaN to itself, since NaN < 0 is false and Math.min returns NaN.
        if (saturation < 0.0F) {
            return 0.0F;
        }
        return Math.min(saturation, foodLevel);
    }

    /** Small result holder for {@link #eat}. */
    public record EatResult(int foodLevel, float saturationLevel) {
    }
}
