// Stand-in for the optional affection mod's kiss handler: per-tier cooldown and effect amplifier.
package com.github.touhoumaidaffection.handler;

public class KissMaidHandler {
    /** Cooldown in ticks for favor tier 1..3; any other level gets the untiered default. */
    public static int getCooldownForLevel(int level) {
        return switch (level) {
            case 1 -> 4800;
            case 2 -> 3600;
            case 3 -> 2400;
            default -> 6000;
        };
    }

    /** Effect amplifier for favor tier 1..3; any other level gets none. */
    public static int getAmplifierForLevel(int level) {
        return switch (level) {
            case 2 -> 1;
            case 3 -> 2;
            default -> 0;
        };
    }
}
