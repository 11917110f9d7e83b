package com.brinera.eatproperly.entity;

/**
 * Placement math for floor-standing decorations, kept free of the MC level.
 */
public final class FloorDecorPlacement {
    private FloorDecorPlacement() {
    }

    /**
     * The decoration's yaw: the player's yaw turned by 180 degrees so it faces the placing player.
     */
    public static float yawFacingPlayer(float playerYRot) {
        // Gives values outside 0–360 as-is. For example, 270 becomes 450, and no wrapping is
        // applied.
        return playerYRot + 180.0F;
    }

    /**
     * Feet position for a floor decoration on the given block — centered on the block's
     * horizontal center, standing on its top face (y = block y + 1).
     */
    public static double[] feetOnBlockTop(int blockX, int blockY, int blockZ) {
        // Centres on x/z and rests on the top face. For example, block (0,10,0) gives
        // (0.5,11,0.5).
        return new double[]{blockX + 0.5D, blockY + 1.0D, blockZ + 0.5D};
    }
}
