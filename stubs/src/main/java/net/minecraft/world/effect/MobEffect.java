// Stand-in for Minecraft's status effect type: category and per-tick behaviour.
package net.minecraft.world.effect;

import net.minecraft.world.entity.LivingEntity;

/**
 * Attribute modifiers are not supported here, unlike Minecraft's MobEffect.
 */
public class MobEffect {
    private final MobEffectCategory category;

    /** The colour only tints particles and icons, which the stand-in does not draw. */
    protected MobEffect(MobEffectCategory category, int color) {
        this.category = category;
    }

    /** applyEffectTick: what the effect does on a tick it is due (nothing by default). */
    public void m_6742_(LivingEntity entity, int amplifier) {
    }

    /** isDurationEffectTick: whether applyEffectTick runs at this remaining duration (never by default). */
    public boolean m_6584_(int duration, int amplifier) {
        return false;
    }

    /** getCategory */
    public MobEffectCategory m_19483_() {
        return category;
    }
}
