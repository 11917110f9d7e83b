// Stand-in for Minecraft's menu-type to screen registry, used when a menu opens on the client.
package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.MenuAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class MenuScreens {

    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

    public static <M extends AbstractContainerMenu, U extends Screen & MenuAccess<M>> void m_96206_(
            MenuType<? extends M> type, ScreenConstructor<M, U> constructor) {
        if (SCREENS.put(type, constructor) != null) {
            throw new IllegalStateException("Duplicate registration for " + type);
        }
    }

    /**
     * Stand-in harness for the client half of opening a menu: builds the screen registered for
     * the menu's type, makes the menu the local player's open menu and shows the screen with
     * Minecraft.setScreen. Returns the screen, or null when no screen is registered for the type
     * (the game then only logs a warning).
     */
    @SuppressWarnings("unchecked")
    public static <T extends AbstractContainerMenu> Screen create(MenuType<T> type, T menu, Inventory inventory,
            Component title) {
        ScreenConstructor<T, ?> constructor = (ScreenConstructor<T, ?>) SCREENS.get(type);
        if (constructor == null) {
            return null;
        }
        Screen screen = constructor.m_96214_(menu, inventory, title);
        Minecraft minecraft = Minecraft.m_91087_();
        minecraft.f_91074_.f_36096_ = menu;
        minecraft.m_91152_(screen);
        return screen;
    }

    @FunctionalInterface
    public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen & MenuAccess<T>> {

        U m_96214_(T menu, Inventory inventory, Component title);
    }
}
