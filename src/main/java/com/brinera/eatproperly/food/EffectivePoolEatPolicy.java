/*
 * Eating is allowed exactly when the item lies in the effective pool.
 */
package com.brinera.eatproperly.food;

public final class EffectivePoolEatPolicy {

    private EffectivePoolEatPolicy() {
    }

    public static boolean allows(boolean inEffectivePool) {
        return inEffectivePool;
    }
}
