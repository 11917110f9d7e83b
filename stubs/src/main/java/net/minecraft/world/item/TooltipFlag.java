// Stand-in for Minecraft's tooltip flag (normal or advanced tooltips).
package net.minecraft.world.item;

public interface TooltipFlag {
    /** NORMAL */
    Default f_256752_ = new Default(false);

    /** isAdvanced */
    boolean m_7050_();

    record Default(boolean advanced) implements TooltipFlag {
        @Override
        public boolean m_7050_() {
            return advanced;
        }
    }
}
