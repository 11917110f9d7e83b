/*
 * Converts a favorability point total to a level and back, and gives the health, attack and
 * progress for each level. The first three thresholds (64, 192, 384) are fixed. Above level 3,
 * each level costs the configured experience per level. getLevel caps its result at the configured
 * max level, while getPointByLevel does not.
 */
package com.brinera.eatproperly.favorability;

import com.brinera.eatproperly.config.EatProperlyConfig;

public final class FavorabilityExtension {

    private FavorabilityExtension() {
    }

    public static int getMaxLevel() {
        return EatProperlyConfig.MAX_FAVOR_LEVEL.get();
    }

    public static int getExpPerLevel() {
        return EatProperlyConfig.EXP_PER_LEVEL.get();
    }

    public static int getHpBonusPerLevelAfter3() {
        return EatProperlyConfig.HP_BONUS_PER_LEVEL_AFTER_3.get();
    }

    public static int getMaxPoint() {
        return getPointByLevel(getMaxLevel());
    }

    public static int getLevel(int favorability) {
        if (favorability < 64) return 0;
        if (favorability < 192) return 1;
        if (favorability < 384) return 2;
        // With 100 experience per level, favor 600 gives 3 + (600 - 384) / 100 = 3 + 2 = level 5,
        // before the max-level cap.
        int level = 3 + (favorability - 384) / getExpPerLevel();
        return Math.min(level, getMaxLevel());
    }

    public static int getPointByLevel(int level) {
        if (level <= 0) return 0;
        if (level == 1) return 64;
        if (level == 2) return 192;
        if (level == 3) return 384;
        // This is the inverse of getLevel. With 100 per level, level 5 starts at 384 + 2 * 100 =
        // 584.
        return 384 + (level - 3) * getExpPerLevel();
    }

    public static int getHealthByLevel(int level) {
        if (level <= 0) return 20;
        if (level == 1) return 30;
        if (level == 2) return 40;
        if (level == 3) return 80;
        // Past level 3, health grows linearly. With a bonus of 10, level 5 gives 80 + 2 * 10 =
        // 100.
        return 80 + (level - 3) * getHpBonusPerLevelAfter3();
    }

    public static int getAttackByLevel(int level) {
        if (level <= 0) return 2;
        if (level == 1) return 3;
        if (level == 2) return 4;
        return 6;
    }

    public static double getLevelPercent(int favorability) {
        int level = getLevel(favorability);
        // At or above the max level there is no next level, so progress reads 0 instead of a
        // fraction.
        if (level >= getMaxLevel()) return 0.0;
        if (level == 0) return favorability / 64.0;

        int current = getPointByLevel(level);
        int next = getPointByLevel(level + 1);
        // This is the fraction of the way from the current level's start to the next one. For
        // example, favor 288 at level 2 gives (288 - 192) / (384 - 192) = 0.5.
        return (double) (favorability - current) / (next - current);
    }

    public static int nextLevelPoint(int favorability) {
        int level = getLevel(favorability);
        // This is the points still missing to the next level, or 0 at the max level.
        if (level >= getMaxLevel()) return 0;
        return getPointByLevel(level + 1) - favorability;
    }
}
