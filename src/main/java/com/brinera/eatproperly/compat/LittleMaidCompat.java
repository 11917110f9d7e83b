/*
 * Registers eleven of the mod's items as maid baubles through the Touhou Little Maid extension
 * hook. bindMaidBauble looks up each item from ModItems and hands it to the BaubleManager. Every
 * item is paired with the single PASSIVE instance, which overrides nothing.
 */
package com.brinera.eatproperly.compat;

import com.github.tartaricacid.touhoulittlemaid.api.ILittleMaid;
import com.github.tartaricacid.touhoulittlemaid.api.LittleMaidExtension;
import com.github.tartaricacid.touhoulittlemaid.api.bauble.IMaidBauble;
import com.github.tartaricacid.touhoulittlemaid.item.bauble.BaubleManager;
import com.brinera.eatproperly.item.ModItems;

import net.minecraft.world.item.Item;

/**
 * 车万女仆扩展入口：带 @LittleMaidExtension，把本模组的饰品注册为女仆饰品。
 */
@LittleMaidExtension
public class LittleMaidCompat implements ILittleMaid {

    /** 不带额外行为的饰品实现，仅让物品可作为女仆饰品佩戴。 */
    private static final IMaidBauble PASSIVE = new IMaidBauble() {};

    @Override
    public void bindMaidBauble(BaubleManager manager) {
        // Each item shares PASSIVE, so adding another plain bauble takes one more bind line, while
        // an item with its own behaviour needs its own IMaidBauble.
        manager.bind(ModItems.HEART_SEASONING.get(), PASSIVE);
        manager.bind(ModItems.INSULATED_MEAL_BAG.get(), PASSIVE);
        manager.bind(ModItems.MOON_APPLE_CANDY.get(), PASSIVE);
        manager.bind(ModItems.SCARLET_AMULET.get(), PASSIVE);
        manager.bind(ModItems.SWEET_SOFT_CANDY.get(), PASSIVE);
        manager.bind(ModItems.ONSEN_MANJU_BAG.get(), PASSIVE);
        manager.bind(ModItems.SOBERING_RAISIN.get(), PASSIVE);
        manager.bind(ModItems.LAKE_FAIRY_KEEPSAKE.get(), PASSIVE);
        manager.bind(ModItems.SILVER_BELL_CHARM.get(), PASSIVE);
        manager.bind(ModItems.ORDER_BOOK.get(), PASSIVE);
        manager.bind(ModItems.FOOD_PERMIT.get(), PASSIVE);
    }

}
