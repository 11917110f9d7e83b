// Stand-in for Minecraft's particle types the mod shows.
package net.minecraft.core.particles;

public final class ParticleTypes {
    /** HEART */
    public static final SimpleParticleType f_123750_ = new SimpleParticleType();

    private ParticleTypes() {
    }
}
