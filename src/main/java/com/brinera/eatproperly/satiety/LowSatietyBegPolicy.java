package com.brinera.eatproperly.satiety;

/** Low-satiety beg rules: satiety gate, owner range, approach tuning and give handling. */
public final class LowSatietyBegPolicy {
    /** Triggers when satiety is 0–7 (less than 8). */
    public static final int SATIETY_BELOW = 8;
    public static final double OWNER_RANGE = 6.0D;
    public static final float APPROACH_SPEED = 0.6F;
    public static final int CLOSE_ENOUGH = 2;

    public enum GiveAction {
        REJECT,
        /** Given food matches the current request. */
        COMPLETE_REQUEST,
        /** Effective-pool food that is not the current request; stowed only. */
        STOW_ONLY
    }

    private LowSatietyBegPolicy() {
    }

    public static boolean satietyAllows(int satiety) {
        return satiety < SATIETY_BELOW;
    }

    /**
     * Inclusive: exactly 6.0 blocks counts as in range.
     */
    public static boolean ownerInRange(double distanceToOwner) {
        return distanceToOwner <= OWNER_RANGE;
    }

    public static GiveAction decideGive(
            boolean beggingActive,
            boolean inEffectivePool,
            boolean matchesCurrentRequest) {
        // Outside an active beg, or for food outside the effective pool, the give is rejected.
        if (!beggingActive || !inEffectivePool) {
            return GiveAction.REJECT;
        }
        return matchesCurrentRequest ? GiveAction.COMPLETE_REQUEST : GiveAction.STOW_ONLY;
    }
}
