// Stand-in for Minecraft's render state calls; nothing is drawn here, so these do nothing.
package com.mojang.blaze3d.systems;

public final class RenderSystem {

    private RenderSystem() {
    }

    /**
     * Empty here, unlike Minecraft's, which switches the GL depth test.
     */
    public static void enableDepthTest() {
    }

    public static void disableDepthTest() {
    }
}
