// Stand-in for Minecraft's widget tooltip: the text shown on hover, which is never drawn here.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class Tooltip {

    private Tooltip() {
    }

    public static Tooltip m_257550_(Component message) {
        // The message is not kept.
        return new Tooltip();
    }
}
