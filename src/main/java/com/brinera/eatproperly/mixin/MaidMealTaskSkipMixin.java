package com.brinera.eatproperly.mixin;

import com.github.tartaricacid.touhoulittlemaid.entity.ai.brain.task.MaidHomeMealTask;
import com.github.tartaricacid.touhoulittlemaid.entity.ai.brain.task.MaidWorkMealTask;
import com.github.tartaricacid.touhoulittlemaid.entity.favorability.Type;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.brinera.eatproperly.config.EatProperlyConfig;
import com.brinera.eatproperly.satiety.MaidMealHungerPolicy;
import com.brinera.eatproperly.satiety.SatietyData;

import net.minecraft.server.level.ServerLevel;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Fakes a home/work meal when {@link MaidMealHungerPolicy#shouldFakeSkipMeal}
 * decides the maid's satiety is high enough relative to the eat-below gate:
 * the task's {@code start} is cancelled at its head.
 *
 * <p>A fake skip still emits one 0-point favor {@code apply} of the matching
 * meal {@link Type}, so it counts like a meal for favor bookkeeping. Real eats
 * add points through {@link MaidMealFavorMixin}'s nutrition scaling.
 */
@SuppressWarnings("deprecation")
@Mixin(value = {
        MaidHomeMealTask.class,
        MaidWorkMealTask.class
}, remap = false)
public abstract class MaidMealTaskSkipMixin {
    // Cancelling at HEAD skips the whole meal task start, including eating and vanilla's favor
    // apply.
    @Inject(method = "start(Lnet/minecraft/server/level/ServerLevel;Lcom/github/tartaricacid/touhoulittlemaid/entity/passive/EntityMaid;J)V",
            at = @At("HEAD"), cancellable = true)
    private void eatproperly$fakeSkipWhenFull(ServerLevel level, EntityMaid maid, long gameTime, CallbackInfo ci) {
        // Initialize before reading, as in the heal-self gate, so new maids have defined satiety.
        SatietyData.ensureInitialized(maid);
        int satiety = SatietyData.getSatiety(maid);
        int gate = EatProperlyConfig.EAT_WHEN_SATIETY_BELOW.get();
        if (!MaidMealHungerPolicy.shouldFakeSkipMeal(satiety, gate)) {
            return;
        }
        // One mixin serves both task classes; the runtime class picks the favor Type.
        boolean home = (Object) this instanceof MaidHomeMealTask;
        Type meal = home ? Type.HOME_MEAL : Type.WORK_MEAL;
        // Satiety suppresses the eat, but the meal still ticks favor with 0 points.
        maid.getFavorabilityManager().apply(meal, 0);
        // Cancelled only after the 0-point apply, so the skipped meal is still recorded for favor.
        ci.cancel();
    }
}
