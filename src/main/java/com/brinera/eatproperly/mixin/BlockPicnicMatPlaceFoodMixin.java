/*
 * Hooks the return of BlockPicnicMat.placeFood so that, once a player's placement has returned
 * SUCCESS, the mat's item handler is passed to FoodRequestDeliveryEvents.onPicnicMatFoodPlaced
 * together with that player.
 */
package com.brinera.eatproperly.mixin;

import com.github.tartaricacid.touhoulittlemaid.block.BlockPicnicMat;
import com.github.tartaricacid.touhoulittlemaid.tileentity.TileEntityPicnicMat;
import com.brinera.eatproperly.food.FoodRequestDeliveryEvents;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * 在野餐垫上成功放置食物后，通知食物请求的交付逻辑。
 */
@Mixin(value = BlockPicnicMat.class, remap = false)
public abstract class BlockPicnicMatPlaceFoodMixin {

    @Inject(method = "placeFood", at = @At("RETURN"))
    private static void eatproperly$completeRequestOnPlace(
            ItemStack stack, Player player, TileEntityPicnicMat picnicMat,
            CallbackInfoReturnable<InteractionResult> cir) {
        // Only a SUCCESS result goes on to delivery; any other result returns without notifying
        // anything.
        if (cir.getReturnValue() != InteractionResult.SUCCESS) {
            return;
        }
        // Returns when the player's m_9236_().m_5776_() is true or no mat entity was given, so
        // getHandler is never called on a null mat.
        if (player.m_9236_().m_5776_() || picnicMat == null) {
            return;
        }
        FoodRequestDeliveryEvents.onPicnicMatFoodPlaced(player, picnicMat.getHandler());
    }
}
