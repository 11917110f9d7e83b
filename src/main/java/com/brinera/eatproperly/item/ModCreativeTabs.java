/*
 * Registers one creative tab, "main", through the TABS DeferredRegister, using a lunchbox stack as
 * its icon. Its display lambda lists five fixed items first and then every entry of
 * ModItems.REWARD_ITEMS in that list's order.
 */
package com.brinera.eatproperly.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/**
 * 创造模式标签页：以便当盒为图标，列出本模组的全部物品。
 */
public final class ModCreativeTabs {

    public static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(
            Registries.f_279569_, "touhou_maid_eat_properly");

    /**
     * Icon and display lambdas run only when the tab is built for display, after items are
     * registered, so the RegistryObject.get() calls here resolve. Tab order follows the order of
     * the accept calls.
     */
    public static final RegistryObject<CreativeModeTab> MAIN = TABS.register("main", () -> CreativeModeTab.builder()
            .m_257941_(Component.m_237115_("itemGroup.touhou_maid_eat_properly"))
            .m_257737_(() -> new ItemStack(ModItems.LUNCHBOX.get()))
            .m_257501_((params, output) -> {
                // 便当盒 + 食谱 + 食物许可 + 额外用餐令 + 催眠笔记，之后是全部奖励物品
                output.m_246326_(ModItems.LUNCHBOX.get());
                output.m_246326_(ModItems.ORDER_BOOK.get());
                output.m_246326_(ModItems.FOOD_PERMIT.get());
                output.m_246326_(ModItems.EXTRA_MEAL_PERMIT.get());
                output.m_246326_(ModItems.HYPNOSIS_NOTE.get());
                // REWARD_ITEMS is filled in ModItems field order, so reordering those fields
                // reorders this part of the tab.
                for (RegistryObject<Item> ro : ModItems.REWARD_ITEMS) {
                    output.m_246326_(ro.get());
                }
            })
            .m_257652_());

    /**
     * Holds only static registration fields, so no instances are made.
     */
    private ModCreativeTabs() {}
}
