/*
 * Listens for maid favorability level changes on the server and passes them to the advancement
 * logic. A rise grants the threshold advancements up to the new level. Every change, including a
 * drop, updates the owner's set of high-favor maids.
 */
package com.brinera.eatproperly.advancement;

import com.github.tartaricacid.touhoulittlemaid.api.event.MaidFavorabilityLevelChangeEvent;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.brinera.eatproperly.EatProperlyMod;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = EatProperlyMod.MOD_ID)
public final class AdvancementEvents {
    private AdvancementEvents() {}

    @SubscribeEvent
    public static void onFavorLevelChange(MaidFavorabilityLevelChangeEvent event) {
        EntityMaid maid = event.getMaid();
        // Client-side copies of the event are ignored, so advancements and player data are only
        // touched on the logical server.
        if (maid.m_9236_().m_5776_()) {
            return;
        }
        int newLevel = event.getNewLevel();
        // Only a player owner counts; any other owner, or none, stops the handler.
        if (!(maid.m_269323_() instanceof ServerPlayer serverPlayer)) {
            return;
        }
        // Threshold advancements are granted only on a rise; a drop never revokes them.
        if (newLevel > event.getOldLevel()) {
            EatProperlyAdvancements.onFavorLevelReached(serverPlayer, newLevel);
        }
        // Runs on drops as well, so a maid that falls below the wings threshold is removed from
        // the owner's tracked set.
        EatProperlyAdvancements.onMaidFavorForWings(serverPlayer, maid.m_20148_(), newLevel);
    }
}
