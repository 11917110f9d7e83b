/*
 * Defines how several copies of one effect combine. ADDITIVE multiplies a per-unit value by the
 * count, while UNIQUE and MAX give the per-unit value once as soon as any copy is present.
 */
package com.brinera.eatproperly.trinket;

public enum StackPolicy {
    ADDITIVE,
    UNIQUE,
    MAX;

    public int mergeInt(int count, int perUnit) {
        int safeCount = Math.max(0, count);
        return switch (this) {
            case ADDITIVE -> safeCount * perUnit;
            // Example: with count 3 and perUnit 5, ADDITIVE gives 15 and UNIQUE or MAX give 5; a
            // negative count acts as zero.
            case UNIQUE, MAX -> safeCount > 0 ? perUnit : 0;
        };
    }

    public double mergeDouble(int count, double perUnit) {
        int safeCount = Math.max(0, count);
        return switch (this) {
            case ADDITIVE -> safeCount * perUnit;
            case UNIQUE, MAX -> safeCount > 0 ? perUnit : 0.0D;
        };
    }

    public boolean isActive(int count) {
        return count > 0;
    }

    /**
     * The result starts at zero, so negative values and an empty argument list both give 0.0.
     */
    public static double maxOf(double... values) {
        double result = 0.0D;
        for (double value : values) {
            result = Math.max(result, value);
        }
        return result;
    }
}
