// Stand-in for Minecraft's screen: title, size, child widgets, focus, input dispatch and Forge's init events.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;

public abstract class Screen implements Renderable {

    private static final int KEY_ESCAPE = 256;

    protected final Component f_96539_;
    private final List<GuiEventListener> children = new ArrayList<>();
    private final List<Renderable> renderables = new ArrayList<>();
    protected Minecraft f_96541_;
    protected Font f_96547_;
    public int f_96543_;
    public int f_96544_;
    private boolean initialized;
    private GuiEventListener focused;

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    /**
     * Sets the screen up for a window size: (re)builds its widgets with init, then posts Forge's
     * ScreenEvent.Init.Post so listeners can add widgets.
     */
    public final void m_6575_(Minecraft minecraft, int width, int height) {
        this.f_96541_ = minecraft;
        this.f_96547_ = minecraft.f_91062_;
        this.f_96543_ = width;
        this.f_96544_ = height;
        if (initialized) {
            m_169413_();
            m_7522_(null);
        }
        m_7856_();
        // Only the Post event is posted here; Forge also posts ScreenEvent.Init.Pre before init,
        // and a listener that cancels it skips init.
        MinecraftForge.EVENT_BUS.post(new ScreenEvent.Init.Post(this, children, this::addEventWidget));
        initialized = true;
    }

    protected void m_7856_() {
    }

    public void m_86600_() {
    }

    public void m_7861_() {
    }

    public void m_7379_() {
        this.f_96541_.m_91152_(null);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (Renderable renderable : List.copyOf(renderables)) {
            renderable.m_88315_(graphics, mouseX, mouseY, partialTick);
        }
    }

    public void m_280273_(GuiGraphics graphics) {
    }

    public List<? extends GuiEventListener> m_6702_() {
        return children;
    }

    protected <T extends GuiEventListener & Renderable> T m_142416_(T widget) {
        renderables.add(widget);
        children.add(widget);
        return widget;
    }

    protected void m_169413_() {
        renderables.clear();
        children.clear();
    }

    private void addEventWidget(GuiEventListener widget) {
        if (widget instanceof Renderable renderable) {
            renderables.add(renderable);
        }
        children.add(widget);
    }

    public void m_7522_(GuiEventListener listener) {
        if (focused != null) {
            focused.m_93692_(false);
        }
        if (listener != null) {
            listener.m_93692_(true);
        }
        focused = listener;
    }

    /** The first child that takes the click gets the focus. */
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        for (GuiEventListener child : List.copyOf(children)) {
            if (child.m_6375_(mouseX, mouseY, button)) {
                m_7522_(child);
                return true;
            }
        }
        return false;
    }

    /** Escape closes the screen; other keys go to the focused child. */
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Escape always closes here; the game first checks shouldCloseOnEsc and also moves focus
        // with Tab and the arrow keys, which this stub ignores.
        if (keyCode == KEY_ESCAPE) {
            m_7379_();
            return true;
        }
        return focused != null && focused.m_7933_(keyCode, scanCode, modifiers);
    }

    public boolean m_5534_(char codePoint, int modifiers) {
        return focused != null && focused.m_5534_(codePoint, modifiers);
    }
}
