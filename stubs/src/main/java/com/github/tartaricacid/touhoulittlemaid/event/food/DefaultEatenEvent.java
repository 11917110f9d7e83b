// Stand-in for the maid mod's listener that puts any other container a food leaves (e.g. a bottle) into the backpack.
package com.github.tartaricacid.touhoulittlemaid.event.food;

import com.github.tartaricacid.touhoulittlemaid.api.event.MaidAfterEatEvent;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.items.ItemHandlerHelper;

public final class DefaultEatenEvent {
    private DefaultEatenEvent() {
    }

    /** A non-food leftover other than a bowl (bowls are BowlFoodEvent's) goes to the backpack. */
    @SubscribeEvent
    public static void onAfterMaidEat(MaidAfterEatEvent event) {
        ItemStack leftover = event.getFoodAfterEat();
        if (leftover.m_41619_() || leftover.m_41614_() || leftover.m_150930_(Items.f_42399_)) {
            return;
        }
        ItemStack rest = ItemHandlerHelper.insertItemStacked(event.getMaid().getAvailableBackpackInv(), leftover.m_41777_(), false);
        leftover.m_41774_(leftover.m_41613_() - rest.m_41613_());
    }
}
