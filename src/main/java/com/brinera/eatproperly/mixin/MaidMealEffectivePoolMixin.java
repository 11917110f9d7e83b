package com.brinera.eatproperly.mixin;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.entity.task.meal.DefaultMaidHomeMeal;
import com.github.tartaricacid.touhoulittlemaid.entity.task.meal.DefaultMaidWorkMeal;
import com.brinera.eatproperly.food.EffectivePoolEatPolicy;
import com.brinera.eatproperly.food.OutOfPoolDelivery;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Adds one gate to {@code DefaultMaidHomeMeal.canMaidEat} /
 * {@code DefaultMaidWorkMeal.canMaidEat}: when vanilla is about to return
 * {@code true} for a non-empty stack, the stack must also be in the maid's
 * effective pool ({@link OutOfPoolDelivery#isInEffectivePool}) as accepted by
 * {@link EffectivePoolEatPolicy#allows}. Otherwise {@code false} is returned
 * and the maid treats the food as inedible.
 */
@SuppressWarnings({"deprecation", "unused"})
@Mixin(value = {
        DefaultMaidWorkMeal.class,
        DefaultMaidHomeMeal.class
}, remap = false)
public abstract class MaidMealEffectivePoolMixin {

    // Runs at RETURN and only narrows vanilla's answer; an empty stack is left to vanilla's
    // result.
    @Inject(method = "canMaidEat", at = @At("RETURN"), cancellable = true)
    private void eatproperly$requireEffectivePool(EntityMaid maid, ItemStack stack, InteractionHand hand,
                                                   CallbackInfoReturnable<Boolean> cir) {
        if (!cir.getReturnValueZ() || stack.m_41619_()) {
            return;
        }
        boolean inPool = OutOfPoolDelivery.isInEffectivePool(maid, stack);
        // The pool test and the policy decision are kept separate, so the policy alone decides
        // whether out-of-pool food is refused.
        if (!EffectivePoolEatPolicy.allows(inPool)) {
            cir.setReturnValue(false);
        }
    }
}
