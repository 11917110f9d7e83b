// Stand-in for the maid mod's tab button at the top of maid screens; `left` holds the tab index.
package com.github.tartaricacid.touhoulittlemaid.client.gui.widget.button;

import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class MaidTabButton extends Button {
    private static final int WIDTH = 24;
    private static final int HEIGHT = 26;

    private final int left;

    public MaidTabButton(int x, int y, int left, String name, Button.OnPress onPress) {
        super(x, y, WIDTH, HEIGHT, Component.m_237115_("gui.touhou_little_maid.tab." + name), onPress, Button.f_252438_);
        this.left = left;
    }
}
