/*
 * Returns the GUI tab id to use: a non-negative id stored through cacheTabId is returned as is,
 * otherwise the id is one above the highest id other tabs take, which is 4, or 207 when
 * touhou_maid_affection is loaded.
 */
package com.brinera.eatproperly.gui;

import net.minecraftforge.fml.ModList;

public final class EatProperlyGuiTabs {
    private static final int FALLBACK_TAB_ID = 5;
    private static final int AFFECTION_BOND_TAB_ID = 207;
    private static volatile int cachedTabId = -1;

    private EatProperlyGuiTabs() {
    }

    public static int tabId() {
        int id = cachedTabId;
        return id >= 0 ? id : allocateFallbackTabId();
    }

    public static void cacheTabId(int id) {
        cachedTabId = id;
    }

    public static boolean isOurTab(int id) {
        return id == tabId();
    }

    public static int knownForeignTabIdCeiling() {
        int max = 4;
        if (ModList.get().isLoaded("touhou_maid_affection")) {
            max = Math.max(max, AFFECTION_BOND_TAB_ID);
        }
        return max;
    }

    private static int allocateFallbackTabId() {
        // Gives 5 alone, or 208 with that mod present, and it is recomputed on each call until an
        // id is cached.
        return Math.max(FALLBACK_TAB_ID, knownForeignTabIdCeiling() + 1);
    }
}
