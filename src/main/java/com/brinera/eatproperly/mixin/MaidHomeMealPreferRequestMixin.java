package com.brinera.eatproperly.mixin;

import com.github.tartaricacid.touhoulittlemaid.entity.ai.brain.task.MaidHomeMealTask;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.brinera.eatproperly.food.FoodRequestData;
import com.brinera.eatproperly.food.FoodRequestHandler;
import com.brinera.eatproperly.food.HomeMealSlotPick;

import it.unimi.dsi.fastutil.ints.IntList;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandlerModifiable;
import net.minecraftforge.items.ItemStackHandler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.LocalCapture;

/**
 * Narrows the home-meal candidate food slots to the maid's <em>requested</em>
 * food before she picks one.
 *
 * <p>Injects before the first {@code IntList.size()} call in
 * {@code start(...)} and edits the captured candidate list in place. The vanilla
 * list is left untouched when there is no request, when no candidate matches,
 * or when every candidate already matches.
 */
@SuppressWarnings("deprecation")
@Mixin(value = MaidHomeMealTask.class, remap = false)
public abstract class MaidHomeMealPreferRequestMixin {
    /**
     * CAPTURE_FAILHARD makes a mismatch in the captured local list fail loudly at load time
     * instead of silently binding the wrong locals; the parameters after ci must match the
     * method's locals in slot order up to the first size() call.
     */
    @Inject(
            method = "start(Lnet/minecraft/server/level/ServerLevel;Lcom/github/tartaricacid/touhoulittlemaid/entity/passive/EntityMaid;J)V",
            at = @At(value = "INVOKE", target = "Lit/unimi/dsi/fastutil/ints/IntList;size()I", ordinal = 0),
            locals = LocalCapture.CAPTURE_FAILHARD
    )
    private void eatproperly$preferRequestedFood(ServerLevel serverLevel, EntityMaid maid, long gameTime,
            CallbackInfo ci,
            // locals declared before the anchor call, in slot order
            List<?> maidMeals, InteractionHand eatingHand, ItemStack itemInHand,
            IItemHandlerModifiable availableInv, ItemStack handItemCopy,
            ItemStack leftoverStack, ItemStackHandler handler, IntList candidateFood) {
        // Any missing piece leaves vanilla's candidate list exactly as it was.
        if (!FoodRequestData.hasRequest(maid) || candidateFood == null || candidateFood.isEmpty() || handler == null) {
            return;
        }
        ItemStack wanted = FoodRequestData.getRequestStack(maid);
        if (wanted.m_41619_()) {
            return;
        }

        // Find the candidates matching the request, then rebuild the list in
        // place with only those slots, in their original relative order.
        boolean[] matches = new boolean[candidateFood.size()];
        // matches[i] lines up with candidateFood position i, not with the inventory slot number
        // the entry holds.
        for (int i = 0; i < candidateFood.size(); i++) {
            matches[i] = FoodRequestHandler.matchesRequest(handler.getStackInSlot(candidateFood.getInt(i)), wanted);
        }
        // Returns positions into the candidate list, kept in ascending order so relative order
        // survives the rebuild.
        int[] candIdx = HomeMealSlotPick.candidateIndices(matches);
        // Filtering is skipped both when nothing matches (the maid still eats something) and when
        // everything matches (the list would be unchanged).
        if (candIdx.length == 0 || candIdx.length == matches.length) {
            // No matching food at home, or all food already matches.
            return;
        }

        // Slots are copied out before clear(), because the candidate list is the one being
        // rebuilt. Example: candidates [3,7,9] with only 7 and 9 matching become [7,9].
        int[] preferredSlots = new int[candIdx.length];
        for (int i = 0; i < candIdx.length; i++) {
            preferredSlots[i] = candidateFood.getInt(candIdx[i]);
        }
        candidateFood.clear();
        for (int s : preferredSlots) {
            candidateFood.add(s);
        }
    }
}
