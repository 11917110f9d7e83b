// Stand-in for Minecraft's effect list: the effects the mod names plus HUNGER for the harmful food.
package net.minecraft.world.effect;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * Registered by ForgeRegistries as minecraft:<plain field name>; the SRG-named fields are aliases
 * of the same objects.
 */
public final class MobEffects {
    /**
     * Speed here changes no movement speed attribute, unlike Minecraft.
     */
    public static final MobEffect MOVEMENT_SPEED = new MobEffect(MobEffectCategory.BENEFICIAL, 0x33EBFF);
    public static final MobEffect NIGHT_VISION = new MobEffect(MobEffectCategory.BENEFICIAL, 0xC2FF66);
    public static final MobEffect ABSORPTION = new MobEffect(MobEffectCategory.BENEFICIAL, 0x2552A5);
    /** Hunger: players lose food faster, as exhaustion each tick. */
    public static final MobEffect HUNGER = new MobEffect(MobEffectCategory.HARMFUL, 0x587653) {
        @Override
        public void m_6742_(LivingEntity entity, int amplifier) {
            if (entity instanceof Player player) {
                player.m_36324_().m_38703_(0.005F * (amplifier + 1));
            }
        }

        @Override
        public boolean m_6584_(int duration, int amplifier) {
            return true;
        }
    };

    /** MOVEMENT_SPEED */
    public static final MobEffect f_19596_ = MOVEMENT_SPEED;
    /** NIGHT_VISION */
    public static final MobEffect f_19611_ = NIGHT_VISION;
    /** ABSORPTION */
    public static final MobEffect f_19617_ = ABSORPTION;

    private MobEffects() {
    }
}
