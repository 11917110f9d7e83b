/*
 * Decides whether a stack counts as a raid snack and applies eaten food to the maid's satiety. For
 * a maid, the stack must be in the pool computed from her equipped order books; for any other
 * entity, only the base pool is checked. In both cases the food value must then be positive and no
 * effect may be harmful. hasBackpackFood applies the same test to both hands and then to the
 * available backpack slots.
 */
package com.brinera.eatproperly.snackraid;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.brinera.eatproperly.food.FoodPool;
import com.brinera.eatproperly.food.FoodPoolSafety;
import com.brinera.eatproperly.food.OrderBookData;
import com.brinera.eatproperly.satiety.SatietyData;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandler;

/**
 * 一个物品 = 一份零食的语义集中在此：「草地可取零食」= 在女仆生效正食物池、
 * 饱食度 > 0、且不带有害效果。
 */
public final class SnackRaidFood {

    private SnackRaidFood() {}

    public static boolean isRaidFood(ItemStack stack, LivingEntity eater) {
        if (stack.m_41619_()) {
            return false;
        }
        // 女仆按所装备的订单簿计算有效食物池；其他实体只看基础食物池。
        if (eater instanceof EntityMaid maid) {
            if (!FoodPool.isInEffectivePool(stack, OrderBookData.findAllEquipped(maid))) {
                return false;
            }
        } else if (!FoodPool.isPoolItem(stack)) {
            return false;
        }
        FoodProperties food = stack.getFoodProperties(eater);
        // Missing food properties for this eater, or a food value of 0 or below, rule the stack
        // out before the harmful-effect check.
        if (food == null || food.m_38744_() <= 0) {
            return false;
        }
        return !FoodPoolSafety.hasHarmfulFoodEffect(food);
    }

    public static boolean hasBackpackFood(EntityMaid maid) {
        for (InteractionHand hand : InteractionHand.values()) {
            if (isRaidFood(maid.m_21120_(hand), maid)) {
                return true;
            }
        }
        IItemHandler inventory = maid.getAvailableBackpackInv();
        for (int i = 0; i < inventory.getSlots(); i++) {
            if (isRaidFood(inventory.getStackInSlot(i), maid)) {
                return true;
            }
        }
        return false;
    }

    /** 按食物的饱食度与饱和度计入女仆饱腹数据。 */
    public static void applyNutrition(EntityMaid maid, ItemStack eaten) {
        FoodProperties food = eaten.getFoodProperties(maid);
        if (food == null) {
            return;
        }
        // Passes the food and saturation values straight to SatietyData.eatFood; no raid-food
        // check is made here.
        SatietyData.eatFood(maid, food.m_38744_(), food.m_38745_());
    }
}
