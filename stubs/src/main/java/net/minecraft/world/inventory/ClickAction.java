// Stand-in for Minecraft's mouse click actions in menus.
package net.minecraft.world.inventory;

public enum ClickAction {
    PRIMARY,
    SECONDARY
}
