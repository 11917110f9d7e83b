/*
 * Wraps RewardPoolTables for game code, adding RandomSource-driven picks and conversion between
 * pool paths and resource locations. pick turns excluded ids into comparable path strings, draws a
 * path, and returns it as an id in the mod's namespace.
 */
package com.brinera.eatproperly.milestone;

import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.IntUnaryOperator;
import java.util.stream.Collectors;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

public final class RewardPools {
    private RewardPools() {
    }

    public static Optional<RewardCategory> categoryForLevel(int level) {
        return RewardPoolTables.categoryForLevel(level);
    }

    public static boolean isMilestoneLevel(int level) {
        return RewardPoolTables.isMilestoneLevel(level);
    }

    public static List<String> poolPaths(RewardCategory category) {
        return RewardPoolTables.poolPaths(category);
    }

    public static Optional<String> pickPath(
            RewardCategory category,
            Set<String> excludePaths,
            RandomSource random
    ) {
        // The random source's bounded nextInt supplies the index, from 0 to the candidate count
        // minus 1.
        return RewardPoolTables.pickPath(category, excludePaths, random::m_188503_);
    }

    public static Optional<String> pickPath(
            RewardCategory category,
            Set<String> excludePaths,
            IntUnaryOperator nextInt
    ) {
        return RewardPoolTables.pickPath(category, excludePaths, nextInt);
    }

    public static Optional<ResourceLocation> pick(
            RewardCategory category,
            Set<ResourceLocation> exclude,
            RandomSource random
    ) {
        Set<String> excludePaths = exclude.stream()
                .map(RewardPools::toComparablePath)
                .collect(Collectors.toSet());
        return pickPath(category, excludePaths, random).map(RewardPools::id);
    }

    /**
     * heart_gem becomes touhou_maid_eat_properly:heart_gem.
     */
    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(RewardPoolTables.MOD_ID, path);
    }

    /**
     * touhou_maid_eat_properly:heart_gem becomes heart_gem, while minecraft:apple stays whole and
     * matches no pool path.
     */
    private static String toComparablePath(ResourceLocation loc) {
        if (RewardPoolTables.MOD_ID.equals(loc.m_135827_())) {
            return loc.m_135815_();
        }
        return loc.toString();
    }
}
