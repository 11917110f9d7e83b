package com.brinera.eatproperly.mixin;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.entity.task.meal.DefaultMaidHealSelfMeal;
import com.github.tartaricacid.touhoulittlemaid.entity.task.meal.DefaultMaidHomeMeal;
import com.github.tartaricacid.touhoulittlemaid.entity.task.meal.DefaultMaidWorkMeal;
import com.brinera.eatproperly.satiety.SatietyData;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Restores the maid's satiety when she eats a home, work or heal-self meal.
 *
 * <p>A {@link SatietyData#eatFood} call is added at the head of
 * {@code DefaultMaid{Home,Work,HealSelf}Meal.onMaidEat}: the meal's nutrition and
 * saturation modifier, read from the eaten stack via
 * {@code ItemStack.getFoodProperties(entity)}, are added to the maid's
 * {@link SatietyData} satiety.
 */
@SuppressWarnings("deprecation")
@Mixin(value = {
        DefaultMaidHomeMeal.class,
        DefaultMaidWorkMeal.class,
        DefaultMaidHealSelfMeal.class
}, remap = false)
public abstract class MaidMealSatietyMixin {
    // HEAD runs before vanilla consumes the stack, so the stack still describes the food being
    // eaten.
    @Inject(method = "onMaidEat", at = @At("HEAD"))
    private void eatproperly$restoreSatiety(EntityMaid maid, ItemStack stack, InteractionHand hand, CallbackInfo ci) {
        // Server side only (getFoodProperties + state writes).
        if (maid.m_9236_().m_5776_() || stack.m_41619_()) {
            // Client-side calls and empty stacks change no satiety.
            return;
        }
        FoodProperties food = stack.getFoodProperties(maid);
        if (food == null) {
            // Not a food item.
            return;
        }
        int nutrition = food.m_38744_();
        float satMod = food.m_38745_();
        // Zero or negative nutrition adds nothing, so the saturation modifier alone never raises
        // satiety.
        if (nutrition > 0) {
            SatietyData.eatFood(maid, nutrition, satMod);
        }
    }
}
