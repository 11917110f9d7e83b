/*
 * Attraction is allowed only when the angry flag is false.
 */
package com.brinera.eatproperly.food;

public final class AngerAttractionPolicy {

    private AngerAttractionPolicy() {
    }

    public static boolean shouldAllowAttraction(boolean angry) {
        return !angry;
    }
}
