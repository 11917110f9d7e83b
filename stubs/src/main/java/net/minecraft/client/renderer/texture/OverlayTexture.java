// Stand-in for Minecraft's overlay texture constants.
package net.minecraft.client.renderer.texture;

public class OverlayTexture {

    /** Packed (u 0, v 10), as in the game. */
    public static final int f_118083_ = 10 << 16;
}
