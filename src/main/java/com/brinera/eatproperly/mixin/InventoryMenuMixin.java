/*
 * After InventoryMenu's constructor finishes, appends PlayerTrinketData.SLOT_COUNT slots backed by
 * the ItemStackHandler from PlayerTrinketData.createHandler, placed in a column at
 * PlayerTrinketPanel.SLOT_X. Each slot checks PlayerTrinketPanel.isSlotActive for the menu's
 * player, and that check gates both putting items in and taking them out. Each slot holds at most
 * one trinket.
 */
package com.brinera.eatproperly.mixin;

import com.brinera.eatproperly.trinket.PlayerTrinketData;
import com.brinera.eatproperly.trinket.PlayerTrinketPanel;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.items.SlotItemHandler;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 在玩家背包界面左侧追加纵向 3 格饰品栏。
 */
@Mixin(InventoryMenu.class)
public abstract class InventoryMenuMixin extends AbstractContainerMenu {

    /**
     * Exists only to satisfy the superclass constructor so this class can extend
     * AbstractContainerMenu and call its inherited slot methods.
     */
    protected InventoryMenuMixin(@Nullable MenuType<?> menuType, int containerId) {
        super(menuType, containerId);
    }

    @Inject(method = "<init>", at = @At("RETURN"))
    private void eatproperly$addTrinketSlots(Inventory playerInv, boolean active, Player player, CallbackInfo ci) {
        ItemStackHandler handler = PlayerTrinketData.createHandler(player);
        // The slots are added after InventoryMenu's own, so their indices follow the original
        // ones. Slot i sits at SLOT_Y0 + i * SLOT_STRIDE; for example, slot 2 is two strides below
        // slot 0.
        for (int i = 0; i < PlayerTrinketData.SLOT_COUNT; i++) {

            m_38897_(new SlotItemHandler(handler, i, PlayerTrinketPanel.SLOT_X, PlayerTrinketPanel.SLOT_Y0 + i * PlayerTrinketPanel.SLOT_STRIDE) {
                @Override
                public boolean m_5857_(ItemStack stack) {
                    // m_6659_ is this slot's activity check defined below, so an inactive panel
                    // blocks insertion as well as taking items out.
                    return this.m_6659_() && PlayerTrinketData.isTrinket(stack);
                }

                @Override
                public int m_6641_() {
                    return 1;
                }

                @Override
                public boolean m_6659_() {
                    return PlayerTrinketPanel.isSlotActive(player);
                }

                @Override
                public boolean m_8010_(Player p) {
                    return this.m_6659_() && super.m_8010_(p);
                }
            });
        }
    }
}
