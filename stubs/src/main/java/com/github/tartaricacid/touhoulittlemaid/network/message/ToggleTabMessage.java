// Stand-in for the maid mod's client-to-server message that switches the open maid screen to another tab.
package com.github.tartaricacid.touhoulittlemaid.network.message;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import java.util.function.Supplier;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkEvent;

public class ToggleTabMessage {
    private final int entityId;
    private final int index;

    public ToggleTabMessage(int entityId, int index) {
        this.entityId = entityId;
        this.index = index;
    }

    public static void encode(ToggleTabMessage message, FriendlyByteBuf buf) {
        buf.m_130130_(message.entityId);
        buf.m_130130_(message.index);
    }

    public static ToggleTabMessage decode(FriendlyByteBuf buf) {
        return new ToggleTabMessage(buf.m_130242_(), buf.m_130242_());
    }

    public static void handle(ToggleTabMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer sender = context.getSender();
            if (sender == null) {
                return;
            }
            Entity entity = sender.m_9236_().m_6815_(message.entityId);
            if (entity instanceof EntityMaid maid && maid.m_21830_(sender)) {
                maid.openMaidGui(sender, message.index);
            }
        });
        context.setPacketHandled(true);
    }
}
