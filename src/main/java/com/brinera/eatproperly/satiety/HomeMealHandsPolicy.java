package com.brinera.eatproperly.satiety;

public final class HomeMealHandsPolicy {
    private HomeMealHandsPolicy() {
    }

    /** A home meal is never aborted because the hands are full. */
    public static boolean shouldAbortForHandFull(boolean simulateStowLeftoverNonEmpty) {
        return false;
    }

    /** The stow leftover is cleared only when simulating. */
    public static boolean shouldClearSimulateLeftover(boolean simulate) {
        return simulate;
    }
}
