// Stand-in for Minecraft's ServerLevel: the server's level, with entity lookup by UUID and the tick.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    /** Harness: every particle sent with sendParticles, oldest first (nothing is drawn). */
    public final List<ParticleOptions> sentParticles = new ArrayList<>();

    public ServerLevel() {
        super(false, null);
    }

    /** getEntity by UUID */
    @Nullable
    public Entity m_8791_(UUID uuid) {
        for (Entity entity : this.m_8583_()) {
            if (entity.m_20148_().equals(uuid)) {
                return entity;
            }
        }
        return null;
    }

    /** getAllEntities */
    public Iterable<Entity> m_8583_() {
        return this.entities();
    }

    /** sendParticles: nothing is drawn in the stand-in; the particle is kept in {@link #sentParticles}. */
    public int m_8767_(ParticleOptions particle, double x, double y, double z, int count,
                       double dx, double dy, double dz, double speed) {
        sentParticles.add(particle);
        // Always 0 here; the game returns how many players the particles were sent to.
        return 0;
    }

    /** setDayTime */
    public void m_8615_(long time) {
        this.setDayTimeValue(time);
    }

    /**
     * Harness (the game's tick): game time and day time advance by one, then every entity that
     * is not removed gets its tickCount incremented and ticks.
     */
    public void tick() {
        this.advanceTime();
        for (Entity entity : this.entities()) {
            if (!entity.m_213877_()) {
                entity.f_19797_++;
                entity.m_8119_();
            }
        }
    }
}
