package com.brinera.eatproperly.mixin;

import com.github.tartaricacid.touhoulittlemaid.entity.favorability.FavorabilityManager;
import com.github.tartaricacid.touhoulittlemaid.entity.favorability.Type;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.entity.task.meal.DefaultMaidHomeMeal;
import com.github.tartaricacid.touhoulittlemaid.entity.task.meal.DefaultMaidWorkMeal;
import com.brinera.eatproperly.satiety.MealFavorPolicy;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Re-scales the favor granted by {@code DefaultMaidHomeMeal.onMaidEat} /
 * {@code DefaultMaidWorkMeal.onMaidEat}: the same {@link Type} is kept, but the
 * original points are replaced with {@link MealFavorPolicy#pointsForNutrition}
 * of the eaten food's nutrition, so bigger meals out-score smaller ones.
 *
 * <p>This <b>replaces</b> the call's arguments (redirect) rather than
 * cancelling it: the maid still receives her favor, only the amount changes.
 */
@SuppressWarnings("deprecation")
@Mixin(value = {
        DefaultMaidWorkMeal.class,
        DefaultMaidHomeMeal.class
}, remap = false)
public abstract class MaidMealFavorMixin {
    // Replaces only the favor amount; the Type vanilla chose is passed through, and originalPoints
    // is deliberately ignored.
    @Redirect(
            method = "onMaidEat",
            at = @At(
                    value = "INVOKE",
                    target = "Lcom/github/tartaricacid/touhoulittlemaid/entity/favorability/FavorabilityManager;apply(Lcom/github/tartaricacid/touhoulittlemaid/entity/favorability/Type;I)V"
            )
    )
    private void eatproperly$applyNutritionMealFavor(FavorabilityManager manager,
                                                      Type type,
                                                      int originalPoints,
                                                      EntityMaid maid,
                                                      ItemStack stack,
                                                      InteractionHand hand) {
        // Food properties are looked up per entity; a non-food stack counts as nutrition 0 and
        // still goes to the policy instead of skipping the apply, so favor is always granted once.
        FoodProperties food = stack.getFoodProperties(maid);
        int nutrition = food == null ? 0 : food.m_38744_();
        manager.apply(type, MealFavorPolicy.pointsForNutrition(nutrition));
    }
}
