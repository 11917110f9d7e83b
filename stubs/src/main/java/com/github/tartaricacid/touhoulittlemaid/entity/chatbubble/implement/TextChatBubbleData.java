// Stand-in for the maid mod's text speech bubble: its text and remaining ticks (background and priority only shape drawing).
package com.github.tartaricacid.touhoulittlemaid.entity.chatbubble.implement;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class TextChatBubbleData {
    private final Component text;
    private int existTick;

    private TextChatBubbleData(int existTick, Component text) {
        this.existTick = existTick;
        this.text = text;
    }

    public static TextChatBubbleData create(int existTick, Component text, ResourceLocation bg, int priority) {
        // Drops bg and priority, unlike the maid mod.
        return new TextChatBubbleData(existTick, text);
    }

    public Component getText() {
        return text;
    }

    /** Counts one tick down; returns true while the bubble is still shown. */
    public boolean tick() {
        return --existTick > 0;
    }
}
