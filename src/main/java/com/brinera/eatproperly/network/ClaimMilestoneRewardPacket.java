/*
 * Client-to-server request to claim a milestone reward for a maid at a given level. The handler
 * acts only when the sender has an EatProperlyContainer open for that same maid. It then delegates
 * to MilestoneRewards.claimFirst and compares the result with the UI mode read just before the
 * claim.
 */
package com.brinera.eatproperly.network;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.brinera.eatproperly.inventory.EatProperlyContainer;
import com.brinera.eatproperly.milestone.MilestoneRewards;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

public record ClaimMilestoneRewardPacket(int maidEntityId, int level) {

    /**
     * The fields are written as maid id then level, and decode reads them back in that order, so
     * the two methods must change together.
     */
    public static void encode(ClaimMilestoneRewardPacket packet, FriendlyByteBuf buf) {
        buf.m_130130_(packet.maidEntityId);
        buf.m_130130_(packet.level);
    }

    public static ClaimMilestoneRewardPacket decode(FriendlyByteBuf buf) {
        return new ClaimMilestoneRewardPacket(buf.m_130242_(), buf.m_130242_());
    }

    public static void handle(ClaimMilestoneRewardPacket packet, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // The lookup and the claim run in the queued task on the server thread, not on the network
        // thread that received the packet.
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null) {
                return;
            }
            // The id is resolved only in the sender's own level, so an id from another dimension
            // finds nothing and the packet is dropped.
            Entity entity = player.m_9236_().m_6815_(packet.maidEntityId);
            if (entity instanceof EntityMaid maid) {
                AbstractContainerMenu openMenu = player.f_36096_;
                // Both the open menu and its maid must match the id sent, so a stale or forged id
                // for a maid whose screen is not open does nothing.
                if (openMenu instanceof EatProperlyContainer menu && menu.getMaid() == maid) {
                    // The mode is read before claimFirst because the claim may change it, and the
                    // hint below depends on the state as it was beforehand.
                    int modeBefore = MilestoneRewards.uiMode(maid);
                    ItemStack granted = MilestoneRewards.claimFirst(maid, player, packet.level);
                    // An empty result while the mode was waiting gets an action-bar hint instead of
                    // silence.
                    if (granted.m_41619_() && modeBefore == MilestoneRewards.MODE_WAITING) {
                        player.m_5661_(Component.m_237115_("gui.touhou_maid_eat_properly.milestone_care_more"), true);
                    }
                }
            }
        });
        ctx.setPacketHandled(true);
    }
}
