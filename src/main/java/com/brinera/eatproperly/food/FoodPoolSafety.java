/*
 * Decides whether a food's effect list holds any effect whose category name is HARMFUL; FoodPool
 * uses this to keep such items out of the pool. Null properties, null lists, null instances and
 * null effects all count as not harmful, and the scan stops at the first harmful entry.
 */
package com.brinera.eatproperly.food;

import com.mojang.datafixers.util.Pair;

import java.util.List;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.food.FoodProperties;

/**
 * Keeps foods with harmful effects out of the food pool.
 */
public final class FoodPoolSafety {

    private FoodPoolSafety() {
    }

    public static boolean isHarmfulEffectCategory(MobEffectCategory category) {
        return category != null && isHarmfulCategoryName(category.name());
    }

    /**
     * Only the exact constant name matches; every other category counts as not harmful.
     */
    static boolean isHarmfulCategoryName(String categoryName) {
        return "HARMFUL".equals(categoryName);
    }

    public static boolean hasHarmfulFoodEffect(FoodProperties food) {
        if (food == null) {
            return false;
        }
        return hasHarmfulFoodEffect(food.m_38749_());
    }

    static boolean hasHarmfulFoodEffect(List<Pair<MobEffectInstance, Float>> effects) {
        if (effects == null || effects.isEmpty()) {
            return false;
        }
        for (Pair<MobEffectInstance, Float> entry : effects) {
            MobEffectInstance instance = entry.getFirst();
            // An entry with a null instance is skipped; its Float value is never read.
            if (instance == null) {
                continue;
            }
            MobEffect effect = instance.m_19544_();
            if (effect != null && isHarmfulEffectCategory(effect.m_19483_())) {
                return true;
            }
        }
        return false;
    }
}
