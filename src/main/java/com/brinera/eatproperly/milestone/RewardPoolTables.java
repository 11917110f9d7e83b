/*
 * Holds the fixed milestone tables: which favorability levels carry a reward and in which
 * category, and the item path pool for each category. pickPath filters a category's pool against
 * paths already given out, accepting bare and mod-qualified forms, and draws one remaining path
 * with the supplied index function, so picks can come from any random source or a fixed sequence.
 */
package com.brinera.eatproperly.milestone;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.IntUnaryOperator;

public final class RewardPoolTables {
    public static final String MOD_ID = "touhou_maid_eat_properly";

    /**
     * Eleven levels: 5 and 30 draw low tokens, 10, 60 and 70 mid tokens, 90 and 100 high tokens,
     * and 20, 40, 50 and 80 buffs; any other level has no milestone.
     */
    private static final Map<Integer, RewardCategory> LEVEL_CATEGORY;

    static {
        Map<Integer, RewardCategory> levels = new LinkedHashMap<>();
        levels.put(5, RewardCategory.TOKEN_LOW);
        levels.put(10, RewardCategory.TOKEN_MID);
        levels.put(20, RewardCategory.BUFF);
        levels.put(30, RewardCategory.TOKEN_LOW);
        levels.put(40, RewardCategory.BUFF);
        levels.put(50, RewardCategory.BUFF);
        levels.put(60, RewardCategory.TOKEN_MID);
        levels.put(70, RewardCategory.TOKEN_MID);
        levels.put(80, RewardCategory.BUFF);
        levels.put(90, RewardCategory.TOKEN_HIGH);
        levels.put(100, RewardCategory.TOKEN_HIGH);
        LEVEL_CATEGORY = Collections.unmodifiableMap(levels);
    }

    /**
     * Pools hold 9 low, 11 mid, 6 high and 10 buff paths, each an item path in the mod's
     * namespace.
     */
    private static final EnumMap<RewardCategory, List<String>> POOLS;

    static {
        EnumMap<RewardCategory, List<String>> pools = new EnumMap<>(RewardCategory.class);
        pools.put(RewardCategory.TOKEN_LOW, List.of(
                "forget_me_not_bouquet",
                "praise_certificate",
                "thanks_note_empty_box",
                "paper_crane",
                "meal_bell",
                "thanks_candy",
                "half_strawberry_cake",
                "field_photo",
                "banner_honest_boss"
        ));
        pools.put(RewardCategory.TOKEN_MID, List.of(
                "heart_gem",
                "handwritten_letter",
                "moonlight_shard",
                "two_tone_hair_tie",
                "embroidered_handkerchief",
                "paired_cup",
                "unopened_souvenir",
                "pressed_diary_page",
                "block_figurine",
                "silver_bell_charm",
                "bound_lunchbox"
        ));
        pools.put(RewardCategory.TOKEN_HIGH, List.of(
                "warm_amulet",
                "eternal_meal_ticket",
                "heart_knot",
                "sugar_jar",
                "unnamed_ring",
                "plain_pouch"
        ));
        pools.put(RewardCategory.BUFF, List.of(
                "heart_seasoning",
                "insulated_meal_bag",
                "moon_apple_candy",
                "scarlet_amulet",
                "night_sparrow_wrapper",
                "sweet_soft_candy",
                "onsen_manju_bag",
                "sobering_raisin",
                "lake_fairy_keepsake",
                "dual_lunchbox"
        ));
        POOLS = pools;
    }

    private RewardPoolTables() {
    }

    public static Optional<RewardCategory> categoryForLevel(int level) {
        return Optional.ofNullable(LEVEL_CATEGORY.get(level));
    }

    public static boolean isMilestoneLevel(int level) {
        return LEVEL_CATEGORY.containsKey(level);
    }

    /**
     * A category without a pool gives an empty list rather than null.
     */
    public static List<String> poolPaths(RewardCategory category) {
        return POOLS.getOrDefault(category, List.of());
    }

    public static Optional<String> pickPath(
            RewardCategory category,
            Set<String> excludePaths,
            IntUnaryOperator nextInt
    ) {
        List<String> pool = poolPaths(category);
        if (pool.isEmpty()) {
            return Optional.empty();
        }
        List<String> candidates = new ArrayList<>();
        for (String path : pool) {
            if (isExcluded(path, excludePaths)) {
                continue;
            }
            candidates.add(path);
        }
        // With every path excluded there is no pick, which callers treat as an exhausted pool.
        if (candidates.isEmpty()) {
            return Optional.empty();
        }
        // nextInt must return 0 to size minus 1. High tokens with warm_amulet and
        // touhou_maid_eat_properly:sugar_jar excluded leave eternal_meal_ticket, heart_knot,
        // unnamed_ring, plain_pouch; nextInt(4) returning 2 picks unnamed_ring.
        return Optional.of(candidates.get(nextInt.applyAsInt(candidates.size())));
    }

    /**
     * Ids from other namespaces, such as minecraft:paper_crane, match neither form and exclude
     * nothing.
     */
    private static boolean isExcluded(String path, Set<String> excludePaths) {
        if (excludePaths.contains(path)) {
            return true;
        }
        return excludePaths.contains(MOD_ID + ":" + path);
    }
}
