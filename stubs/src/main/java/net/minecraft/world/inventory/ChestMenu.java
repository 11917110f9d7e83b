// Stand-in for Minecraft's ChestMenu: the rows of a container above the player's inventory.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ChestMenu extends AbstractContainerMenu {
    /** GENERIC_9x3 */
    public static final MenuType<ChestMenu> f_39959_ = new MenuType<>(
            (id, inventory) -> new ChestMenu(ChestMenu.f_39959_, id, inventory, new SimpleContainer(27), 3));

    private final Container container;
    private final int containerRows;

    /**
     * Unlike the game's ChestMenu, which checks that the container has at least rows times 9 slots
     * and calls its startOpen for the player (and stopOpen when the menu is removed), this stub
     * does none of these.
     */
    public ChestMenu(MenuType<?> type, int containerId, Inventory playerInventory, Container container, int rows) {
        super(type, containerId);
        this.container = container;
        this.containerRows = rows;
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < 9; col++) {
                this.m_38897_(new Slot(container, col + row * 9, 8 + col * 18, 18 + row * 18));
            }
        }
        int y = (rows - 4) * 18;
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                this.m_38897_(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, 103 + row * 18 + y));
            }
        }
        for (int col = 0; col < 9; col++) {
            this.m_38897_(new Slot(playerInventory, col, 8 + col * 18, 161 + y));
        }
    }

    /** threeRows */
    public static ChestMenu m_39237_(int containerId, Inventory playerInventory, Container container) {
        return new ChestMenu(f_39959_, containerId, playerInventory, container, 3);
    }

    @Override
    public boolean m_6875_(Player player) {
        return container.m_6542_(player);
    }

    /** quickMoveStack: between the container rows and the player's inventory. */
    @Override
    public ItemStack m_7648_(Player player, int index) {
        return quickMoveAcross(index, containerRows * 9, false);
    }
}
