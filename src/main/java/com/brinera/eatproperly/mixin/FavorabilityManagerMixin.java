/*
 * Reworks TLM's favorability manager in three ways. canAdd returns true for meal favor types when
 * MaidMealHungerPolicy lets a hungry maid skip the cooldown. apply adds or removes points directly
 * for meal favor that MealFavorPolicy forces. The level, point, health, attack, percent and
 * next-level queries return FavorabilityExtension's values, and every literal 384 in add, reduce,
 * reduceWithoutLevel and max becomes FavorabilityExtension.getMaxPoint(), so the point limit and
 * level tables come from one place.
 */
package com.brinera.eatproperly.mixin;

import com.github.tartaricacid.touhoulittlemaid.entity.favorability.FavorabilityManager;
import com.github.tartaricacid.touhoulittlemaid.entity.favorability.Type;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.brinera.eatproperly.config.EatProperlyConfig;
import com.brinera.eatproperly.favorability.FavorabilityExtension;
import com.brinera.eatproperly.satiety.HungerBackpackMeal;
import com.brinera.eatproperly.satiety.MaidMealHungerPolicy;
import com.brinera.eatproperly.satiety.MealFavorPolicy;
import com.brinera.eatproperly.satiety.SatietyData;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = FavorabilityManager.class, remap = false)
public abstract class FavorabilityManagerMixin {

    /**
     * The manager's owning maid, read here for her satiety, her backpack food and her current
     * favorability.
     */
    @Shadow
    private EntityMaid maid;

    @Shadow
    public abstract void add(int point);

    @Shadow
    public abstract void reduce(int point);

    /**
     * Shadowed private method; Mixin binds calls to the target's own addCooldown, so this empty
     * body never runs.
     */
    @Shadow
    private void addCooldown(String type, int tick) {
    }

    @Inject(method = "canAdd", at = @At("HEAD"), cancellable = true)
    private void eatproperly$bypassMealCooldownWhenHungry(String type, CallbackInfoReturnable<Boolean> cir) {
        if (!MaidMealHungerPolicy.isMealFavorType(type)) {
            return;
        }
        SatietyData.ensureInitialized(maid);
        int satiety = SatietyData.getSatiety(maid);
        int bingeUntil = EatProperlyConfig.HUNGRY_BINGE_UNTIL_SATIETY.get();
        // Only WorkMeal checks the maid's backpack for edible food; the other meal types count as
        // having food, so for them only satiety and the binge threshold decide.
        boolean hasFood = true;
        if ("WorkMeal".equals(type)) {
            hasFood = HungerBackpackMeal.hasEdibleFood(maid);
        }
        // When the policy refuses, the original canAdd runs and its cooldown check still applies.
        if (MaidMealHungerPolicy.shouldBypassMealCooldown(satiety, bingeUntil, hasFood)) {
            cir.setReturnValue(true);
        }
    }

    @Inject(method = "apply(Lcom/github/tartaricacid/touhoulittlemaid/entity/favorability/Type;I)V", at = @At("HEAD"), cancellable = true)
    private void eatproperly$forceGrantPositiveMealFavor(Type type, int typePoint, CallbackInfo ci) {
        // Types the policy does not force fall through to the original apply.
        if (!MealFavorPolicy.shouldForceGrantMealFavor(type.getTypeName(), typePoint)) {
            return;
        }
        // Reduce-type entries subtract typePoint and the others add it; then the type's cooldown
        // is recorded and the original apply is cancelled, so none of its own checks run for
        // forced meal favor.
        if (type.isReduce()) {
            reduce(typePoint);
        } else {
            add(typePoint);
        }
        addCooldown(type.getTypeName(), type.getCooldown());
        ci.cancel();
    }

    @Inject(method = "getLevel(I)I", at = @At("HEAD"), cancellable = true)
    private void eatproperly$getLevel(int currentPoint, CallbackInfoReturnable<Integer> cir) {
        // Each of these queries sets its result at the head, so the original body never runs and
        // FavorabilityExtension alone defines the level curve.
        cir.setReturnValue(FavorabilityExtension.getLevel(currentPoint));
    }

    @Inject(method = "getPointByLevel", at = @At("HEAD"), cancellable = true)
    private void eatproperly$getPointByLevel(int level, CallbackInfoReturnable<Integer> cir) {
        cir.setReturnValue(FavorabilityExtension.getPointByLevel(level));
    }

    @Inject(method = "getHealthByLevel", at = @At("HEAD"), cancellable = true)
    private void eatproperly$getHealthByLevel(int level, CallbackInfoReturnable<Integer> cir) {
        cir.setReturnValue(FavorabilityExtension.getHealthByLevel(level));
    }

    @Inject(method = "getAttackByLevel", at = @At("HEAD"), cancellable = true)
    private void eatproperly$getAttackByLevel(int level, CallbackInfoReturnable<Integer> cir) {
        cir.setReturnValue(FavorabilityExtension.getAttackByLevel(level));
    }

    @Inject(method = "getLevelPercent", at = @At("HEAD"), cancellable = true)
    private void eatproperly$getLevelPercent(CallbackInfoReturnable<Double> cir) {
        // Percent and next-level point are computed from the maid's current favorability rather
        // than from a passed value.
        cir.setReturnValue(FavorabilityExtension.getLevelPercent(maid.getFavorability()));
    }

    @Inject(method = "nextLevelPoint", at = @At("HEAD"), cancellable = true)
    private void eatproperly$nextLevelPoint(CallbackInfoReturnable<Integer> cir) {
        cir.setReturnValue(FavorabilityExtension.nextLevelPoint(maid.getFavorability()));
    }

    /**
     * With no ordinal given, ModifyConstant changes every 384 literal in add; the same holds below
     * for reduce, reduceWithoutLevel and max, so all four use the same getMaxPoint() value.
     */
    @ModifyConstant(method = "add", constant = @Constant(intValue = 384))
    private int eatproperly$modifyAddCap(int original) {
        return FavorabilityExtension.getMaxPoint();
    }

    @ModifyConstant(method = "reduce", constant = @Constant(intValue = 384))
    private int eatproperly$modifyReduceCap(int original) {
        return FavorabilityExtension.getMaxPoint();
    }

    @ModifyConstant(method = "reduceWithoutLevel", constant = @Constant(intValue = 384))
    private int eatproperly$modifyReduceWithoutLevelCap(int original) {
        return FavorabilityExtension.getMaxPoint();
    }

    @ModifyConstant(method = "max", constant = @Constant(intValue = 384))
    private int eatproperly$modifyMaxFill(int original) {
        return FavorabilityExtension.getMaxPoint();
    }
}
