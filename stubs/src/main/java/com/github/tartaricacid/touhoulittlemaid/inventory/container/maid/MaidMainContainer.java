// Stand-in for the maid mod's main maid screen (her inventory): the player's slots, then her backpack slots.
package com.github.tartaricacid.touhoulittlemaid.inventory.container.maid;

import com.github.tartaricacid.touhoulittlemaid.inventory.container.AbstractMaidContainer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.items.SlotItemHandler;

public class MaidMainContainer extends AbstractMaidContainer {
    public static final MenuType<MaidMainContainer> TYPE =
            IForgeMenuType.create((id, inventory, buf) -> new MaidMainContainer(id, inventory, buf.readInt()));
    private static final int PLAYER_SLOTS = 36;

    public MaidMainContainer(int id, Inventory inventory, int entityId) {
        super(TYPE, id, inventory, entityId);
        if (maid != null) {
            for (int i = 0; i < maid.getMaidInv().getSlots(); i++) {
                this.m_38897_(new SlotItemHandler(maid.getMaidInv(), i, 143 + (i % 6) * 18, 57 + (i / 6) * 18));
            }
        }
    }

    public static MenuProvider create(int entityId) {
        return new MenuProvider() {
            @Override
            public Component m_5446_() {
                return Component.m_237113_("Maid");
            }

            @Override
            public AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player) {
                return new MaidMainContainer(id, inventory, entityId);
            }
        };
    }

    /** Shift-click moves between the player's inventory and the maid's backpack. */
    @Override
    public ItemStack m_7648_(Player player, int index) {
        return quickMoveAcross(index, PLAYER_SLOTS, true);
    }
}
