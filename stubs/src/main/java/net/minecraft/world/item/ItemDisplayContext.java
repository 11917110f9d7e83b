// Stand-in for Minecraft's item display contexts (where an item model is drawn).
package net.minecraft.world.item;

public enum ItemDisplayContext {
    NONE
}
