package com.brinera.eatproperly.trinket;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Server-side lifecycle hooks for player trinkets: they drop on death (unless the
 * keepInventory gamerule says otherwise) and are carried over on a player clone.
 */
@Mod.EventBusSubscriber(modid = "touhou_maid_eat_properly")
public final class TrinketEvents {
    private TrinketEvents() {}

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // With keepInventory on, trinkets stay equipped and are carried over by the clone hook.
        if (player.m_9236_().m_46469_().m_46207_(GameRules.f_46133_)) {
            return;
        }
        List<ItemStack> equipped = PlayerTrinketData.getEquipped(player);
        if (equipped.isEmpty()) {
            return;
        }
        // Spawn each trinket as an item at the player's position; trinkets are not part
        // of the main inventory, so the normal death drop doesn't cover them.
        for (ItemStack stack : equipped) {
            // Spawns the stack in the world at the player; the list is cleared right after so the
            // same items don't also come back on clone.
            player.m_19983_(stack);
        }
        // Without this clear the clone hook would copy the dropped trinkets back, duplicating
        // them.
        PlayerTrinketData.clear(player);
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        if (!(event.getEntity() instanceof ServerPlayer newPlayer)) {
            return;
        }
        if (!(event.getOriginal() instanceof ServerPlayer oldPlayer)) {
            return;
        }
        // Runs on every clone, including returning from the End, not only on respawn after death.
        PlayerTrinketData.copyToNewPlayer(oldPlayer, newPlayer);
    }
}
