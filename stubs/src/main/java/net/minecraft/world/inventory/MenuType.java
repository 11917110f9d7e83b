// Stand-in for Minecraft's menu type: the factory that builds a menu on the client side.
package net.minecraft.world.inventory;

import javax.annotation.Nullable;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.network.IContainerFactory;

public class MenuType<T extends AbstractContainerMenu> implements IForgeMenuType<T> {
    private final MenuSupplier<T> constructor;

    /** The game also takes the feature flags that enable the menu; all are enabled here. */
    public MenuType(MenuSupplier<T> constructor) {
        this.constructor = constructor;
    }

    /** Forge: builds the menu from the extra data the server wrote, when the factory reads any. */
    @Override
    public T create(int containerId, Inventory inventory, @Nullable FriendlyByteBuf extraData) {
        if (constructor instanceof IContainerFactory<T> factory) {
            return factory.create(containerId, inventory, extraData);
        }
        return constructor.m_39994_(containerId, inventory);
    }

    @FunctionalInterface
    public interface MenuSupplier<T extends AbstractContainerMenu> {
        /** create */
        T m_39994_(int containerId, Inventory inventory);
    }
}
