// Stand-in for the maid mod's client events fired by maid screens.
package com.github.tartaricacid.touhoulittlemaid.api.event.client;

import com.github.tartaricacid.touhoulittlemaid.client.gui.entity.maid.AbstractMaidContainerGui;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.client.gui.components.Button;
import net.minecraftforge.eventbus.api.Event;

public abstract class MaidContainerGuiEvent extends Event {
    private final AbstractMaidContainerGui<?> gui;
    private final int leftPos;
    private final int topPos;
    /** Buttons listeners add, by key; the screen adds them as widgets after the event. */
    private final Map<String, Button> buttons = new LinkedHashMap<>();

    protected MaidContainerGuiEvent(AbstractMaidContainerGui<?> gui, int leftPos, int topPos) {
        this.gui = gui;
        this.leftPos = leftPos;
        this.topPos = topPos;
    }

    public AbstractMaidContainerGui<?> getGui() {
        return gui;
    }

    public int getLeftPos() {
        return leftPos;
    }

    public int getTopPos() {
        return topPos;
    }

    public static class Init extends MaidContainerGuiEvent {
        public Init(AbstractMaidContainerGui<?> gui, int leftPos, int topPos) {
            super(gui, leftPos, topPos);
        }

        public void addButton(String key, Button button) {
            ((MaidContainerGuiEvent) this).buttons.put(key, button);
        }

        public Map<String, Button> getButtons() {
            return ((MaidContainerGuiEvent) this).buttons;
        }
    }
}
