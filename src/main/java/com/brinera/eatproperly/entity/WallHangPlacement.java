package com.brinera.eatproperly.entity;

/**
 * Placement math for wall-mounted decorations (wall hang / banner), kept free of the MC level.
 */
public final class WallHangPlacement {
    private WallHangPlacement() {
    }

    /**
     * Entity position = the air block on the clicked face (clicked block + face normal).
     * Two-block banner: shifted one block down.
     */
    public static int[] hangPos(int clickedX, int clickedY, int clickedZ, int faceX, int faceY, int faceZ, boolean twoBlocksTall) {
        // Adds the face normal. For example, clicking (5,64,5) on the north face (0,0,-1) gives
        // (5,64,4).
        int airX = clickedX + faceX;
        int airY = clickedY + faceY;
        int airZ = clickedZ + faceZ;
        if (twoBlocksTall) {
            // The banner's entity block is one below the air block, so it covers the clicked block
            // and the block beneath it.
            return new int[]{airX, airY - 1, airZ};
        }
        return new int[]{airX, airY, airZ};
    }

    /**
     * A tall (banner) hang needs the clicked block AND the one below it to be solid.
     */
    public static boolean canHangTwoHigh(boolean clickedSupportSolid, boolean belowClickedSolid) {
        // Both supports must be solid; one alone is not enough.
        return clickedSupportSolid && belowClickedSolid;
    }

    /**
     * Pixel height of the hanging entity: 32 for a two-block banner, 12 otherwise.
     */
    public static int hangPixelHeight(boolean twoBlocksTall) {
        // These are pixel sizes: 32 is two blocks and 12 is three-quarters of a block.
        return twoBlocksTall ? 32 : 12;
    }

    public static int hangPixelWidth() {
        return 16;
    }
}
