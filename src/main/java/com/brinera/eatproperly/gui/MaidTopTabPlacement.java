package com.brinera.eatproperly.gui;

/**
 * Where one more tab goes in the top row of the maid screen; pure, so it can be used on both sides.
 */
public final class MaidTopTabPlacement {
    /** Width of one top-row tab, the same as the tab button drawn on the client. */
    public static final int TAB_WIDTH = 24;

    private MaidTopTabPlacement() {
    }

    /**
     * The new tab goes right after the rightmost existing top tab, or at the screen's left edge when
     * the row is empty, so it overlaps none of them.
     */
    public static int nextTopTabX(int leftPos, int[] existingTopTabXs) {
        int x = leftPos;
        for (int existing : existingTopTabXs) {
            // Example: leftPos 100 with tabs at 124 and 160 gives 184. An empty array returns
            // leftPos, and a tab left of leftPos never moves the result back.
            x = Math.max(x, existing + TAB_WIDTH);
        }
        return x;
    }
}
