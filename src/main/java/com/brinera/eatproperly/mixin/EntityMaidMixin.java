/*
 * Intercepts two maid GUI entry points for tab indices that EatProperlyGuiTabs.isOurTab accepts
 * and leaves every other index to the original code. getGuiProvider is answered with an
 * EatProperlyContainer provider built from the maid's m_19879_() id. openMaidGui, for a
 * ServerPlayer, reads the maid's food request, milestone preview and snack-raid state and opens
 * the screen itself through NetworkHooks. For these tabs it always cancels the original method and
 * returns true.
 */
package com.brinera.eatproperly.mixin;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.brinera.eatproperly.food.FoodRequestData;
import com.brinera.eatproperly.gui.EatProperlyGuiTabs;
import com.brinera.eatproperly.inventory.EatProperlyContainer;
import com.brinera.eatproperly.milestone.MilestoneRewards;
import com.brinera.eatproperly.snackraid.SnackRaidData;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkHooks;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Opens this mod's GUI when one of its tabs is requested from the maid GUI.
 */
@Mixin(EntityMaid.class)
public abstract class EntityMaidMixin {

    @Inject(method = "getGuiProvider", at = @At("HEAD"), cancellable = true, remap = false)
    private void eatproperly$getGuiProvider(int index, CallbackInfoReturnable<MenuProvider> cir) {
        if (!EatProperlyGuiTabs.isOurTab(index)) {
            return;
        }
        EntityMaid maid = (EntityMaid) (Object) this;
        cir.setReturnValue(EatProperlyContainer.create(maid.m_19879_()));
    }

    @Inject(method = "openMaidGui(Lnet/minecraft/world/entity/player/Player;I)Z", at = @At("HEAD"), cancellable = true, remap = false)
    private void eatproperly$openMaidGui(Player player, int index, CallbackInfoReturnable<Boolean> cir) {
        // Indices outside this mod's tabs fall through to TLM's own GUI handling unchanged.
        if (!EatProperlyGuiTabs.isOurTab(index)) {
            return;
        }
        // NetworkHooks.openScreen needs a ServerPlayer, so any other player opens nothing here,
        // yet true is still returned so the original does not try to open the tab.
        if (!(player instanceof ServerPlayer serverPlayer)) {
            cir.setReturnValue(true);
            return;
        }
        EntityMaid maid = (EntityMaid) (Object) this;
        // When m_5803_() is true no screen opens, but true is still returned so the original
        // method is skipped.
        if (maid.m_5803_()) {
            cir.setReturnValue(true);
            return;
        }
        maid.m_21573_().m_26573_();
        // Every value is read into a local before openScreen, so the lambda that writes the extra
        // data captures effectively final values taken at the moment the screen is opened.
        ItemStack requestStack = FoodRequestData.getRequestStack(maid);
        ItemStack pendingStack = MilestoneRewards.previewStack(maid);
        int uiMode = MilestoneRewards.uiMode(maid);
        int pendingLevel = MilestoneRewards.previewLevel(maid);
        boolean forgotten = FoodRequestData.isForgotten(maid);
        boolean snackRaidAllowed = SnackRaidData.isAllowedLocally(maid);
        MenuProvider provider = EatProperlyContainer.create(maid.m_19879_());
        NetworkHooks.openScreen(serverPlayer, provider, buf ->
                EatProperlyContainer.writeExtraData(buf, maid.m_19879_(), requestStack, pendingStack, uiMode, pendingLevel, forgotten, snackRaidAllowed));
        cir.setReturnValue(true);
    }
}
