/*
 * Redirects the leftover insert in the maid's after-eat handlers so leftovers are first offered to
 * the picnic mat area, and only what remains goes through the original insertItemStacked into the
 * inventory.
 */
package com.brinera.eatproperly.mixin;

import com.github.tartaricacid.touhoulittlemaid.api.event.MaidAfterEatEvent;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.event.food.BowlFoodEvent;
import com.github.tartaricacid.touhoulittlemaid.event.food.DefaultEatenEvent;
import com.brinera.eatproperly.food.PicnicLeftoverPlacement;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemHandlerHelper;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Tries to place eat leftovers near the picnic mat before the normal maid
 * backpack fallback.
 */
@SuppressWarnings("deprecation")
@Mixin(value = {
        DefaultEatenEvent.class,
        BowlFoodEvent.class
}, remap = false)
public abstract class PicnicLeftoverContainerMixin {
    // The trailing event parameter is the target method's own argument, which the redirect
    // receives after the call's three arguments.
    @Redirect(method = "onAfterMaidEat",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraftforge/items/ItemHandlerHelper;insertItemStacked(Lnet/minecraftforge/items/IItemHandler;Lnet/minecraft/world/item/ItemStack;Z)Lnet/minecraft/world/item/ItemStack;"))
    private static ItemStack eatproperly$nearbyContainersFirst(IItemHandler inventory, ItemStack stack,
                                                               boolean simulate, MaidAfterEatEvent event) {
        ItemStack remaining = stack;
        // Simulated inserts skip placement so a dry run never moves items into the world.
        if (!simulate && !remaining.m_41619_()) {
            EntityMaid maid = event.getMaid();
            // The returned stack is what could not be placed and becomes the input to the later
            // backpack insert.
            remaining = PicnicLeftoverPlacement.tryPlaceNearPicnicMat(maid, remaining);
            if (remaining.m_41619_()) {
                // Everything was placed, so the caller gets an empty stack and the inventory
                // insert is skipped.
                return ItemStack.f_41583_;
            }
        }
        // Runs with the unplaced rest, or with the untouched stack when simulating.
        return ItemHandlerHelper.insertItemStacked(inventory, remaining, simulate);
    }
}
