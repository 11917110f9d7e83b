// Stand-in for Minecraft's kinds of menu clicks.
package net.minecraft.world.inventory;

/**
 * Only three of the game's seven click types exist in this stub.
 */
public enum ClickType {
    PICKUP,
    QUICK_MOVE,
    SWAP
}
