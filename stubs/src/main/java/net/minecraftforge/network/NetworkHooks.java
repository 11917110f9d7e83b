// Stand-in for Forge's network hooks: opening menus with extra data, entity spawn packets.
package net.minecraftforge.network;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerSynchronizer;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import net.minecraftforge.fml.loading.FMLEnvironment;

public class NetworkHooks {
    private static int windowCounter;

    public static void openScreen(ServerPlayer player, MenuProvider containerSupplier) {
        openScreen(player, containerSupplier, buf -> { });
    }

    /**
     * Opens the provider's menu for the player on the server (closing any other open menu and
     * posting PlayerContainerEvent.Open). On the client side, when that player is the one the
     * client is connected as, the client half follows at once: the menu type's factory builds
     * the client menu from the extra data and the screen registered for the type is shown.
     */
    public static void openScreen(ServerPlayer player, MenuProvider containerSupplier, Consumer<FriendlyByteBuf> extraDataWriter) {
        if (player.m_9236_().m_5776_()) {
            return;
        }
        if (player.f_36096_ != player.f_36095_) {
            player.m_6915_();
        }
        // One counter is shared by all players here and cycles 1 to 100; Forge advances the
        // player's own counter.
        windowCounter = windowCounter % 100 + 1;
        int windowId = windowCounter;
        // Forge throws when the extra data, with its length prefix, passes 32600 bytes; this stub
        // checks no size.
        FriendlyByteBuf extraData = new FriendlyByteBuf();
        extraDataWriter.accept(extraData);
        AbstractContainerMenu menu = containerSupplier.m_7208_(windowId, player.m_150109_(), player);
        if (menu == null) {
            return;
        }
        player.f_36096_ = menu;
        MinecraftForge.EVENT_BUS.post(new PlayerContainerEvent.Open(player, menu));
        if (FMLEnvironment.dist == Dist.CLIENT) {
            LocalPlayer local = Minecraft.m_91087_().f_91074_;
            if (local != null && local.serverPlayer() == player) {
                openClientScreen(menu, windowId, local, extraData, containerSupplier.m_5446_());
            }
        }
    }

    /** The client menu is built from the extra data; from then on the server menu sends it its changes. */
    @SuppressWarnings("unchecked")
    private static <T extends AbstractContainerMenu> void openClientScreen(AbstractContainerMenu menu, int windowId,
            LocalPlayer local, FriendlyByteBuf extraData, Component title) {
        MenuType<T> type = (MenuType<T>) menu.m_6772_();
        T clientMenu = type.create(windowId, local.m_150109_(), extraData);
        menu.m_150416_(new ContainerSynchronizer() {
            @Override
            public void m_142074_(AbstractContainerMenu server, int slot, ItemStack stack) {
                // Slots over the player's inventory already show the very same stacks on the client.
                if (clientMenu.m_38853_(slot).m_7993_() != server.m_38853_(slot).m_7993_()) {
                    clientMenu.m_182406_(slot, 0, stack);
                }
            }

            @Override
            public void m_142529_(AbstractContainerMenu server, ItemStack stack) {
                clientMenu.m_142503_(stack);
            }

            @Override
            public void m_142145_(AbstractContainerMenu server, int id, int value) {
                clientMenu.m_7511_(id, value);
            }
        });
        MenuScreens.create(type, clientMenu, local.m_150109_(), title);
    }

    /**
     * Client and server share the one level here, so no spawn packet is ever sent; the entity's
     * extra spawn data is not needed and there is no packet to return.
     */
    public static Packet<ClientGamePacketListener> getEntitySpawningPacket(Entity entity) {
        return null;
    }
}
