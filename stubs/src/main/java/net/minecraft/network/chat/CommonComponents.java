// Stand-in for Minecraft's shared components.
package net.minecraft.network.chat;

public final class CommonComponents {
    /** SPACE */
    public static final Component f_263701_ = Component.m_237113_(" ");

    private CommonComponents() {
    }
}
