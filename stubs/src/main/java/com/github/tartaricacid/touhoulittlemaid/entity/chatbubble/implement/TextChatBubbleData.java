// Stand-in for the maid mod's text speech bubble: text, background, priority and remaining ticks.
package com.github.tartaricacid.touhoulittlemaid.entity.chatbubble.implement;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class TextChatBubbleData {
    private final Component text;
    private final ResourceLocation bg;
    private final int priority;
    private int existTick;

    private TextChatBubbleData(int existTick, Component text, ResourceLocation bg, int priority) {
        this.existTick = existTick;
        this.text = text;
        this.bg = bg;
        this.priority = priority;
    }

    public static TextChatBubbleData create(int existTick, Component text, ResourceLocation bg, int priority) {
        return new TextChatBubbleData(existTick, text, bg, priority);
    }

    public Component getText() {
        return text;
    }

    public ResourceLocation getBg() {
        return bg;
    }

    public int getPriority() {
        return priority;
    }

    public int getExistTick() {
        return existTick;
    }

    /** Counts one tick down; returns true while the bubble is still shown. */
    public boolean tick() {
        return --existTick > 0;
    }
}
