// Stand-in for Forge's menu type extension: menu types whose client side reads extra data the server wrote.
package net.minecraftforge.common.extensions;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.network.IContainerFactory;

public interface IForgeMenuType<T> {

    static <T extends AbstractContainerMenu> MenuType<T> create(IContainerFactory<T> factory) {
        return new MenuType<>(factory);
    }

    /** Builds the client-side menu from the buffer written by NetworkHooks.openScreen. */
    T create(int windowId, Inventory playerInv, FriendlyByteBuf extraData);
}
