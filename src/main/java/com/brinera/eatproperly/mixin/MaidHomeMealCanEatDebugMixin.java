/*
 * Logs the outcome of each DefaultMaidHomeMeal.canMaidEat call for debugging. The hook runs at
 * return, so the logged result is the value the original method produced. That result is recorded
 * together with the food item and its edibility, the maid's satiety and the configured threshold,
 * and the hand. The record is always sent to AgentDebugLog under the tag H4.
 */
package com.brinera.eatproperly.mixin;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.entity.task.meal.DefaultMaidHomeMeal;
import com.brinera.eatproperly.config.EatProperlyConfig;
import com.brinera.eatproperly.debug.AgentDebugLog;
import com.brinera.eatproperly.satiety.SatietyData;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = DefaultMaidHomeMeal.class, remap = false)
public abstract class MaidHomeMealCanEatDebugMixin {
    @Inject(method = "canMaidEat", at = @At("RETURN"))
    private void eatproperly$logCanMaidEat(EntityMaid maid, ItemStack foodStack, InteractionHand hand, CallbackInfoReturnable<Boolean> cir) {
        // Ensures satiety data exists before getSatiety reads it below.
        SatietyData.ensureInitialized(maid);
        Map<String, Object> data = new LinkedHashMap<>();
        // Empty stacks are written as "empty"; any other stack is written as the string form of
        // m_41720_.
        data.put("item", foodStack.m_41619_() ? "empty" : String.valueOf(foodStack.m_41720_()));
        data.put("edible", foodStack.m_41614_());
        // The return value can be read here because the injection point is RETURN.
        data.put("result", cir.getReturnValue());
        data.put("satiety", SatietyData.getSatiety(maid));
        data.put("gate", EatProperlyConfig.EAT_WHEN_SATIETY_BELOW.get());
        data.put("hand", String.valueOf(hand));
        AgentDebugLog.log("H4", "DefaultMaidHomeMeal.canMaidEat", "home_can_eat", data);
    }
}
