// Stand-in for Minecraft's active effect: effect, remaining duration, amplifier and display flags.
package net.minecraft.world.effect;

import net.minecraft.world.entity.LivingEntity;

public class MobEffectInstance {
    private final MobEffect effect;
    private int duration;
    private int amplifier;
    private boolean ambient;
    private boolean visible;
    private boolean showIcon;

    public MobEffectInstance(MobEffect effect, int duration) {
        this(effect, duration, 0);
    }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier) {
        this(effect, duration, amplifier, false, true, true);
    }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible,
            boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.visible = visible;
        this.showIcon = showIcon;
    }

    public MobEffectInstance(MobEffectInstance other) {
        this(other.effect, other.duration, other.amplifier, other.ambient, other.visible, other.showIcon);
    }

    /**
     * update: merges a new instance of the same effect; a stronger one replaces this one, an equal
     * one extends the duration. Returns whether anything changed.
     */
    public boolean m_19558_(MobEffectInstance other) {
        boolean changed = false;
        // A weaker but longer effect is dropped here, where Minecraft keeps it hidden and resumes
        // it once this one ends.
        if (other.amplifier > amplifier) {
            amplifier = other.amplifier;
            duration = other.duration;
            changed = true;
        } else if (other.amplifier == amplifier && duration < other.duration) {
            duration = other.duration;
            changed = true;
        }
        if (!other.ambient && ambient || changed) {
            ambient = other.ambient;
            changed = true;
        }
        if (other.visible != visible) {
            visible = other.visible;
            changed = true;
        }
        if (other.showIcon != showIcon) {
            showIcon = other.showIcon;
            changed = true;
        }
        return changed;
    }

    /**
     * tick: applies the effect when its type says this duration is due, then counts down. Returns
     * whether time is left.
     */
    public boolean m_19552_(LivingEntity entity) {
        if (duration > 0) {
            if (effect.m_6584_(duration, amplifier)) {
                effect.m_6742_(entity, amplifier);
            }
            duration--;
        }
        return duration > 0;
    }

    /** getEffect */
    public MobEffect m_19544_() {
        return effect;
    }

    /** getDuration */
    public int m_19557_() {
        return duration;
    }

    /** getAmplifier */
    public int m_19564_() {
        return amplifier;
    }

    /** isAmbient */
    public boolean m_19571_() {
        return ambient;
    }

    /** isVisible */
    public boolean m_19572_() {
        return visible;
    }

    /** showIcon */
    public boolean m_19575_() {
        return showIcon;
    }
}
