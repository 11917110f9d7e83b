/*
 * Picks the raid approach speed: without food-permit mode it is always the fixed stealth speed,
 * and with it the configured speed is clamped into the stealth-to-maximum range.
 */
package com.brinera.eatproperly.snackraid;

/**
 * 草地靠近速度策略：普通靠近保持隐蔽慢速；食物许可模式使用配置速度，
 * 并限制在隐蔽速度与上限之间。
 */
public final class SnackRaidApproachPolicy {
    public static final float STEALTH_SPEED = 0.2f;
    public static final float DEFAULT_PERMIT_SPEED = 0.35f;
    public static final float MAX_PERMIT_SPEED = 0.6f;

    private SnackRaidApproachPolicy() {}

    public static float approachSpeed(boolean foodPermitMode, double configuredPermitSpeed) {
        if (!foodPermitMode) return STEALTH_SPEED;
        // Example: configured 0.1 gives max(0.2, 0.1) = 0.2, and configured 1.0 gives min(0.6,
        // 1.0) = 0.6.
        return (float) Math.min(MAX_PERMIT_SPEED,
                Math.max(STEALTH_SPEED, configuredPermitSpeed));
    }

    /** 食物许可模式下不播报隐蔽靠近文本。 */
    public static boolean shouldSpeakStealthApproach(boolean foodPermitMode) {
        return !foodPermitMode;
    }
}
