// Stand-in for Minecraft's player food bar: food level, saturation and exhaustion.
package net.minecraft.world.food;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class FoodData {
    private int foodLevel = 20;
    private float saturationLevel = 5.0F;
    private float exhaustionLevel;

    /** eat: adds food (capped at 20) and saturation (capped at the food level). */
    public void m_38707_(int nutrition, float saturationModifier) {
        foodLevel = Math.min(nutrition + foodLevel, 20);
        saturationLevel = Math.min(saturationLevel + nutrition * saturationModifier * 2.0F, foodLevel);
    }

    /** Forge's eat of an item stack by an entity. */
    public void eat(Item item, ItemStack stack, @Nullable LivingEntity entity) {
        if (item.m_41472_()) {
            FoodProperties food = stack.getFoodProperties(entity);
            if (food != null) {
                m_38707_(food.m_38744_(), food.m_38745_());
            }
        }
    }

    /**
     * tick: every 4 points of exhaustion cost one saturation point, or one food point once
     * saturation is gone. (Healing and starving are left to the player.)
     */
    public void m_38710_(Player player) {
        if (exhaustionLevel > 4.0F) {
            exhaustionLevel -= 4.0F;
            if (saturationLevel > 0.0F) {
                saturationLevel = Math.max(saturationLevel - 1.0F, 0.0F);
            } else {
                // Food drops here on every difficulty, unlike the game, which keeps the food level
                // on Peaceful.
                foodLevel = Math.max(foodLevel - 1, 0);
            }
        }
    }

    /** addExhaustion: capped at 40. */
    public void m_38703_(float amount) {
        exhaustionLevel = Math.min(exhaustionLevel + amount, 40.0F);
    }

    /** getFoodLevel */
    public int m_38702_() {
        return foodLevel;
    }

    /** setFoodLevel */
    public void m_38705_(int foodLevel) {
        this.foodLevel = foodLevel;
    }

    /** getExhaustionLevel */
    public float m_150380_() {
        return exhaustionLevel;
    }

    /** setExhaustion */
    public void m_150378_(float exhaustionLevel) {
        this.exhaustionLevel = exhaustionLevel;
    }

    /** needsFood */
    public boolean m_38721_() {
        return foodLevel < 20;
    }
}
