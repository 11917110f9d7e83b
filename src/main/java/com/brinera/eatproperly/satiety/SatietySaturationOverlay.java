package com.brinera.eatproperly.satiety;

/**
 * Pure draw-interval math for splitting a maid saturation icon into a full frame or a left half
 * frame with a normal-cake underlay on the right.
 */
public final class SatietySaturationOverlay {

    public enum Kind {
        /** No saturation frame at this slot. */
        NONE,
        /** Full cake frame. */
        FULL,
        /** Left half frame. */
        HALF_LEFT
    }

    private SatietySaturationOverlay() {
    }

    /**
     * Kind for one icon slot. Each icon covers two saturation points:
     * {@code sat > 2*i+1} -> full, else {@code sat > 2*i} -> half-left.
     */
    public static Kind kindForIcon(float saturation, int iconIndex) {
        // Each icon covers 2 points. Example: icon 1 with sat 3.5 is FULL, and with sat 2.5 is
        // HALF_LEFT. Exactly 3.0 is HALF_LEFT and exactly 2.0 is NONE.
        if (saturation > iconIndex * 2 + 1) {
            return Kind.FULL;
        }
        if (saturation > iconIndex * 2) {
            return Kind.HALF_LEFT;
        }
        return Kind.NONE;
    }

    /** Destination GUI width for {@link Kind} at {@code iconSize}. */
    public static int destWidth(Kind kind, int iconSize) {
        return switch (kind) {
            case NONE -> 0;
            case FULL -> iconSize;
            // For odd sizes the half width rounds down. Example: 9 gives 4.
            case HALF_LEFT -> iconSize / 2;
        };
    }

    /** Source texture UV width for {@link Kind} at {@code srcSize}. 0 = no saturation frame. */
    public static int srcWidth(Kind kind, int srcSize) {
        return switch (kind) {
            case NONE -> 0;
            case FULL -> srcSize;
            case HALF_LEFT -> srcSize / 2;
        };
    }

    public static boolean needsNormalCakeRightUnderlay(Kind kind) {
        return kind == Kind.HALF_LEFT;
    }

    /** Half cake occupies the left half of {@code iconSize}; underlay starts at the right half. */
    public static int halfDestOffset(int iconSize) {
        // This matches destWidth for HALF_LEFT, so the underlay starts where the half frame ends.
        return iconSize / 2;
    }

    /** Underlay U offset into the source texture (right half of the frame). */
    public static int halfSrcUOffset(int srcSize) {
        return srcSize / 2;
    }

    public static boolean usesFullCakeUv(Kind kind) {
        // HALF_LEFT also samples the full-cake texture, cropped by srcWidth to its left half.
        return kind == Kind.FULL || kind == Kind.HALF_LEFT;
    }
}
