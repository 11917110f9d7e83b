/*
 * Tracks whether a player's trinket panel is open as a boolean flag in the persistent-data
 * compound that PlayerTrinketData also uses, and holds the panel's slot layout offsets.
 * isSlotActive reads the flag from that data on the server, but asks the client tracker when the
 * player is in a client-side level.
 */
package com.brinera.eatproperly.trinket;

import com.brinera.eatproperly.client.TrinketPanelClient;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;

public final class PlayerTrinketPanel {
    private static final String ROOT = "BrineRaEatProperly";
    private static final String PANEL_OPEN = "TrinketPanelOpen";

    /**
     * Slot i sits at x = -26 and y = 8 + 18 × i, so the three slots are at y 8, 26 and 44.
     */
    public static final int SLOT_X = -26;
    public static final int SLOT_Y0 = 8;
    public static final int SLOT_STRIDE = 18;

    private PlayerTrinketPanel() {
    }

    public static boolean isOpen(Player player) {
        CompoundTag root = root(player);
        // A missing entry, or one that is not a byte, reads as closed.
        return root.m_128425_(PANEL_OPEN, Tag.TAG_BYTE) && root.m_128471_(PANEL_OPEN);
    }

    public static void setOpen(Player player, boolean open) {
        root(player).m_128379_(PANEL_OPEN, open);
    }

    public static void toggle(Player player) {
        setOpen(player, !isOpen(player));
    }

    /**
     * Both checks are needed: on a dedicated server the client branch is never taken, and in an
     * integrated game the server-side player still falls through to persistent data.
     */
    public static boolean isSlotActive(Player player) {
        // On the client side, the panel state comes from the client-side tracker rather than persistent data
        if (FMLEnvironment.dist == Dist.CLIENT && player.m_9236_().m_5776_()) {
            return ClientPanelOpen.isOpen();
        }
        return isOpen(player);
    }

    private static CompoundTag root(Player player) {
        CompoundTag persistent = player.getPersistentData();
        if (!persistent.m_128425_(ROOT, Tag.TAG_COMPOUND)) {
            persistent.m_128365_(ROOT, new CompoundTag());
        }
        return persistent.m_128469_(ROOT);
    }

    /**
     * This nested holder keeps the TrinketPanelClient reference in a separate class, which is
     * reached only after the client check passes.
     */
    static final class ClientPanelOpen {
        private ClientPanelOpen() {
        }

        static boolean isOpen() {
            return TrinketPanelClient.isOpen();
        }
    }
}
