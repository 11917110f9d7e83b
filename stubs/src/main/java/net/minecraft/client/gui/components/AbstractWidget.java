// Stand-in for Minecraft's widget base: bounds, active/visible flags, hover, focus and clicks.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget implements Renderable, GuiEventListener {

    protected int f_93618_;
    protected int f_93619_;
    private int x;
    private int y;
    protected boolean f_93622_;
    public boolean f_93623_ = true;
    public boolean f_93624_ = true;
    private boolean focused;

    /**
     * The message is not kept, so there is no getMessage as in the game.
     */
    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.f_93618_ = width;
        this.f_93619_ = height;
    }

    /** Works out hover from the mouse, then draws the widget (the drawing itself does nothing). */
    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (!this.f_93624_) {
            return;
        }
        // The game sets hover from the bounds alone; here an inactive widget is never hovered.
        this.f_93622_ = m_5953_(mouseX, mouseY);
        m_87963_(graphics, mouseX, mouseY, partialTick);
    }

    protected abstract void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick);

    /** A left click inside an active, visible widget plays the click sound and runs onClick. */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (this.f_93623_ && this.f_93624_ && button == 0 && m_5953_(mouseX, mouseY)) {
            m_7435_(Minecraft.m_91087_().m_91106_());
            m_5716_(mouseX, mouseY);
            return true;
        }
        return false;
    }

    public void m_5716_(double mouseX, double mouseY) {
    }

    /** The click sound; not modelled here, so it plays nothing. */
    public void m_7435_(SoundManager soundManager) {
    }

    public boolean m_5953_(double mouseX, double mouseY) {
        return this.f_93623_ && this.f_93624_ && mouseX >= this.x && mouseY >= this.y
                && mouseX < this.x + this.f_93618_ && mouseY < this.y + this.f_93619_;
    }

    public boolean m_198029_() {
        return this.f_93622_ || this.focused;
    }

    @Override
    public void m_93692_(boolean focused) {
        this.focused = focused;
    }

    @Override
    public boolean m_93696_() {
        return this.focused;
    }

    public int m_252754_() {
        return this.x;
    }

    public int m_252907_() {
        return this.y;
    }

    public void m_252865_(int x) {
        this.x = x;
    }

    public void m_253211_(int y) {
        this.y = y;
    }

    /** setMessage: the text is only drawn, and nothing is drawn here. */
    public void m_93666_(Component message) {
    }

    /** setTooltip: shown only on hover in a drawn frame, so not kept. */
    public void m_257544_(Tooltip tooltip) {
    }
}
