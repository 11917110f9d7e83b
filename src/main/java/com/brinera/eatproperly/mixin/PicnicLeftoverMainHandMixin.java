package com.brinera.eatproperly.mixin;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.brinera.eatproperly.food.PicnicLeftoverEatContext;
import com.brinera.eatproperly.food.PicnicLeftoverPlacement;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.ItemHandlerHelper;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Narrow hook around the maid finishing an item use ({@code m_8095_}): a copy of
 * the item being eaten is remembered at the start, and if what is left in the
 * main hand afterwards is a leftover of it, that leftover is placed near the
 * picnic mat, with any rest going to the backpack.
 */
@SuppressWarnings("deprecation")
@Mixin(value = EntityMaid.class, remap = false)
public abstract class PicnicLeftoverMainHandMixin {

    /**
     * HEAD records the eaten item before vanilla finishes using it and changes the hand.
     */
    @Inject(method = "m_8095_", at = @At("HEAD"))
    private void eatproperly$markEatingHand(CallbackInfo ci) {
        EntityMaid maid = (EntityMaid) (Object) this;
        if (maid.m_9236_() == null || maid.m_9236_().m_5776_()) {
            return;
        }
        InteractionHand hand = maid.m_7655_();
        ItemStack using = maid.m_21211_();
        // The item in use must be the very stack in the hand (identity, not equality), so a
        // swapped or replaced stack is not tracked.
        if (maid.m_6117_() && !using.m_41619_() && using == maid.m_21120_(hand)) {
            // A copy is kept because the live stack is changed while the use finishes.
            PicnicLeftoverEatContext.begin(maid, hand, using.m_41777_());
        }
    }

    /**
     * TAIL sees the hand after vanilla has replaced the eaten item with any leftover.
     */
    @Inject(method = "m_8095_", at = @At("TAIL"))
    private void eatproperly$placeMainHandLeftoverAfterEat(CallbackInfo ci) {
        EntityMaid maid = (EntityMaid) (Object) this;
        if (maid.m_9236_() == null || maid.m_9236_().m_5776_()) {
            return;
        }
        ItemStack main = maid.m_21205_();
        boolean leftover = PicnicLeftoverEatContext.isLeftoverOf(maid, InteractionHand.MAIN_HAND, main);
        // The context is ended before any early return, so a maid never carries state into her
        // next use.
        PicnicLeftoverEatContext.end(maid);

        if (!leftover) {
            // Not a leftover of the eaten item; leave the hand to vanilla.
            return;
        }
        // A copy is passed so the hand stack stays unchanged until the result is known.
        ItemStack remaining = PicnicLeftoverPlacement.tryPlaceNearPicnicMat(maid, main.m_41777_());
        if (remaining.m_41619_()) {
            maid.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
            return;
        }
        // A count no smaller than before means nothing was placed.
        if (remaining.m_41613_() >= main.m_41613_()) {
            // Nothing could be placed; the hand stays as it is.
            return;
        }

        // Part was placed: move the rest into the backpack.
        ItemStack afterBackpack = ItemHandlerHelper.insertItemStacked(maid.getAvailableBackpackInv(), remaining, false);
        // Whatever the backpack cannot take stays in the main hand; an empty result empties the
        // hand.
        maid.m_21008_(InteractionHand.MAIN_HAND, afterBackpack.m_41619_() ? ItemStack.f_41583_ : afterBackpack);
    }
}
