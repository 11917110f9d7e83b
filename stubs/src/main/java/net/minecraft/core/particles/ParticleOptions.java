// Stand-in for Minecraft's particle options (what a level is asked to show).
package net.minecraft.core.particles;

public interface ParticleOptions {
}
