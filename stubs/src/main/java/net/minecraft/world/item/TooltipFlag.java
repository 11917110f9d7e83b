// Stand-in for Minecraft's tooltip flag (normal or advanced tooltips).
package net.minecraft.world.item;

public interface TooltipFlag {
    /** NORMAL */
    TooltipFlag f_256752_ = new TooltipFlag() {
    };
}
