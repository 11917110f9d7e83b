/*
 * Client request to flip whether a maid may snack-raid. It has the same guards as the milestone
 * packet: a real sender, an EatProperlyContainer open, and that menu's maid equal to the id sent.
 * The server toggles the local setting on the maid and shows the new state as an action-bar
 * message.
 */
package com.brinera.eatproperly.network;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.brinera.eatproperly.inventory.EatProperlyContainer;
import com.brinera.eatproperly.snackraid.SnackRaidData;
import com.brinera.eatproperly.snackraid.SnackRaidToggleTexts;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraftforge.network.NetworkEvent;

public record ToggleSnackRaidPacket(int maidEntityId) {

    public static void encode(ToggleSnackRaidPacket packet, FriendlyByteBuf buf) {
        buf.m_130130_(packet.maidEntityId);
    }

    public static ToggleSnackRaidPacket decode(FriendlyByteBuf buf) {
        return new ToggleSnackRaidPacket(buf.m_130242_());
    }

    public static void handle(ToggleSnackRaidPacket packet, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null) {
                return;
            }
            Entity entity = player.m_9236_().m_6815_(packet.maidEntityId);
            if (entity instanceof EntityMaid maid) {
                AbstractContainerMenu openMenu = player.f_36096_;
                if (openMenu instanceof EatProperlyContainer menu && menu.getMaid() == maid) {
                    // The return value is the state after the toggle, and it picks the feedback
                    // key. The player therefore sees the result, not the request.
                    boolean allowed = SnackRaidData.toggleAllowedLocally(maid);
                    player.m_5661_(Component.m_237115_(SnackRaidToggleTexts.feedbackKey(allowed)), true);
                }
            }
        });
        ctx.setPacketHandled(true);
    }
}
