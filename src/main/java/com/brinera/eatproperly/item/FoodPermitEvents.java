package com.brinera.eatproperly.item;

import com.brinera.eatproperly.snackraid.SnackRaidContainers;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Keeps markable containers from opening when right-clicked with a food permit in the main hand. */
@Mod.EventBusSubscriber(modid = "touhou_maid_eat_properly")
public final class FoodPermitEvents {
    private FoodPermitEvents() {}

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        // Only main-hand clicks are intercepted, matching the item, which ignores off-hand use on
        // blocks.
        if (event.getHand() != InteractionHand.MAIN_HAND) return;
        if (!(event.getItemStack().m_41720_() instanceof FoodPermitItem)) return;

        BlockEntity be = event.getLevel().m_7702_(event.getPos());
        // Deny the block use on markable containers so the permit item handles the click.
        if (be != null && SnackRaidContainers.isMarkableContainer(be)) {
            // Denying only the block use leaves item use allowed, so the permit's useOn still runs
            // and toggles the mark.
            event.setUseBlock(Event.Result.DENY);
            return;
        }
    }
}
