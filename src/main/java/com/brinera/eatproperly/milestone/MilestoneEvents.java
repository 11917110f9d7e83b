package com.brinera.eatproperly.milestone;

import com.github.tartaricacid.touhoulittlemaid.api.event.MaidFavorabilityLevelChangeEvent;

import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "touhou_maid_eat_properly")
public final class MilestoneEvents {
    private MilestoneEvents() {
    }

    @SubscribeEvent
    public static void onFavorLevelChange(MaidFavorabilityLevelChangeEvent event) {
        // Forwards the favorability change; all filtering of level drops and milestone levels
        // happens in the registry.
        MilestoneRegistry.onFavorLevelChange(event.getMaid(), event.getOldLevel(), event.getNewLevel());
    }
}
