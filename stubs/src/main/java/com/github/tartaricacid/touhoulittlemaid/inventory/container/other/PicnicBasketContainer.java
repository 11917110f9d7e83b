// Stand-in for the maid mod's picnic basket menu: the basket held in the main hand (9 slots) and the player's inventory.
package com.github.tartaricacid.touhoulittlemaid.inventory.container.other;

import com.github.tartaricacid.touhoulittlemaid.item.ItemPicnicBasket;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.items.SlotItemHandler;

public class PicnicBasketContainer extends AbstractContainerMenu {
    public static final MenuType<PicnicBasketContainer> TYPE =
            IForgeMenuType.create((id, inventory, buf) -> new PicnicBasketContainer(id, inventory, inventory.f_35978_.m_21205_()));

    private final ItemStack basket;
    private final int basketSlots;

    public PicnicBasketContainer(int id, Inventory inventory, ItemStack basket) {
        super(TYPE, id);
        this.basket = basket;
        ItemStackHandler handler = ItemPicnicBasket.getContainer(basket);
        this.basketSlots = handler.getSlots();
        for (int i = 0; i < basketSlots; i++) {
            this.m_38897_(new SlotItemHandler(handler, i, 8 + i * 18, 18));
        }
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                this.m_38897_(new Slot(inventory, col + row * 9 + 9, 8 + col * 18, 50 + row * 18));
            }
        }
        for (int col = 0; col < 9; ++col) {
            this.m_38897_(new Slot(inventory, col, 8 + col * 18, 108));
        }
    }

    @Override
    public boolean m_6875_(Player player) {
        return player.m_21205_() == basket;
    }

    /** Shift-click moves between the basket and the player's inventory. */
    @Override
    public ItemStack m_7648_(Player player, int index) {
        return quickMoveAcross(index, basketSlots, false);
    }
}
