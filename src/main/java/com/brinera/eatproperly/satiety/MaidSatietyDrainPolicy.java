package com.brinera.eatproperly.satiety;

/** Pure policy for daily per-maid drain exemptions (no MC types — unit-testable). */
public final class MaidSatietyDrainPolicy {

    /** Maid task UID when idle. */
    public static final String IDLE_TASK_UID = "touhou_little_maid:idle";

    private MaidSatietyDrainPolicy() {
    }

    /** Daily settlement applies flat drain unless the maid is on the idle task. */
    public static boolean shouldApplyDailyDrain(boolean isIdleTask) {
        // Only the idle task is exempt. A null task UID is not idle, so it still drains.
        return !isIdleTask;
    }

    public static boolean isIdleTaskUid(String taskUid) {
        return IDLE_TASK_UID.equals(taskUid);
    }
}
