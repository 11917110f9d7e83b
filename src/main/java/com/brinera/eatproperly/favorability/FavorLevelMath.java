/*
 * Works out how many favor points raise currentFavor by levelGain levels, using level and point
 * mappings from the caller and capping the target level at maxLevel.
 */
package com.brinera.eatproperly.favorability;

import java.util.function.IntUnaryOperator;

public final class FavorLevelMath {

    private FavorLevelMath() {
    }

    public static int pointsToAdd(
        int currentFavor,
        int levelGain,
        int maxLevel,
        IntUnaryOperator levelOf,
        IntUnaryOperator pointOf
    ) {
        if (levelGain <= 0) {
            return 0;
        }
        int currentLevel = levelOf.applyAsInt(currentFavor);
        // Example: at level 2 with a gain of 3 and a max of 4, the target is min(5, 4) = 4.
        int targetLevel = Math.min(currentLevel + levelGain, maxLevel);
        int targetPoints = pointOf.applyAsInt(targetLevel);
        // The result is clamped at zero, so a target that is not above the current favor adds
        // nothing.
        return Math.max(0, targetPoints - currentFavor);
    }
}
