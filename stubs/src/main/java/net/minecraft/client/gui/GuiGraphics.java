// Stand-in for Minecraft's GUI drawing context; it draws nothing, but keeps the text and items of its frame.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    /** Harness: the text drawn in this frame, in order, so a test can see what a screen shows. */
    public final List<String> drawnText = new ArrayList<>();
    /** Harness: the item stacks drawn in this frame, in order. */
    public final List<ItemStack> drawnItems = new ArrayList<>();

    public GuiGraphics(Minecraft minecraft, MultiBufferSource.BufferSource bufferSource) {
    }

    public void m_280246_(float red, float green, float blue, float alpha) {
    }

    public void m_280509_(int minX, int minY, int maxX, int maxY, int color) {
    }

    public void m_280218_(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
    }

    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height,
            int textureWidth, int textureHeight) {
    }

    public void m_280411_(ResourceLocation texture, int x, int y, int width, int height, float u, float v,
            int uWidth, int vHeight, int textureWidth, int textureHeight) {
    }

    /** Returns the x just past the text, as the game does. */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean dropShadow) {
        drawnText.add(text);
        return x + font.m_92895_(text);
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        drawnText.add(text.getString());
        return x + font.m_92852_(text);
    }

    public void m_280137_(Font font, String text, int x, int y, int color) {
        drawnText.add(text);
    }

    public void m_280554_(Font font, FormattedText text, int x, int y, int lineWidth, int color) {
        // The whole text is kept as one entry, where the game wraps it into lines.
        drawnText.add(text.getString());
    }

    public void m_280480_(ItemStack stack, int x, int y) {
        drawnItems.add(stack);
    }

    public void m_280370_(Font font, ItemStack stack, int x, int y) {
    }

    /**
     * Item and text tooltips are not kept in drawnText.
     */
    public void m_280153_(Font font, ItemStack stack, int mouseX, int mouseY) {
    }

    public void m_280557_(Font font, Component text, int mouseX, int mouseY) {
    }
}
