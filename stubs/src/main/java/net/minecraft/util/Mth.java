// Stand-in for Minecraft's math helpers.
package net.minecraft.util;

public final class Mth {
    private Mth() {
    }

    /** clamp */
    public static int m_14045_(int value, int min, int max) {
        return Math.min(Math.max(value, min), max);
    }

    /** clamp */
    public static float m_14036_(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }
}
