package com.brinera.eatproperly.network;

import com.brinera.eatproperly.trinket.PlayerTrinketData;
import com.brinera.eatproperly.trinket.PlayerTrinketPanel;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.Slot;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.items.SlotItemHandler;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client report of the inventory trinket panel's new state, so the server's trinket slots are
 * active exactly while the client shows the panel.
 */
public record ToggleTrinketPanelPacket(boolean open) {

    public static void encode(ToggleTrinketPanelPacket packet, FriendlyByteBuf buf) {
        // One boolean each way. Encode and decode must read and write in the same order.
        buf.writeBoolean(packet.open);
    }

    public static ToggleTrinketPanelPacket decode(FriendlyByteBuf buf) {
        return new ToggleTrinketPanelPacket(buf.readBoolean());
    }

    public static void handle(ToggleTrinketPanelPacket packet, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player != null) {
                // The new state is set, not flipped, so a repeated packet cannot desync the sides.
                PlayerTrinketPanel.setOpen(player, packet.open);
                // The inventory panel's handler is reloaded from the saved trinkets, which the
                // trinket menu, death, cloning and loading change without it.
                for (Slot slot : player.f_36095_.f_38839_) {
                    // Only item-handler slots backed by an ItemStackHandler are refreshed. The
                    // contents are copied in through NBT, so the slot keeps its own handler
                    // object.
                    if (slot instanceof SlotItemHandler panelSlot
                            && panelSlot.getItemHandler() instanceof ItemStackHandler handler) {
                        // A fresh handler is built from the saved trinkets for each matching slot.
                        handler.deserializeNBT(PlayerTrinketData.createHandler(player).serializeNBT());
                    }
                }
            }
        });
        ctx.setPacketHandled(true);
    }
}
