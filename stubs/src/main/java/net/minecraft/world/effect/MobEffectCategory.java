// Stand-in for Minecraft's effect categories.
package net.minecraft.world.effect;

/**
 * There is no NEUTRAL, which Minecraft also has.
 */
public enum MobEffectCategory {
    BENEFICIAL,
    HARMFUL
}
