// Stand-in for Minecraft's render types; only the line type the mod draws with.
package net.minecraft.client.renderer;

public class RenderType {

    private static final RenderType LINES = new RenderType();

    private RenderType() {
    }

    public static RenderType m_110504_() {
        return LINES;
    }
}
