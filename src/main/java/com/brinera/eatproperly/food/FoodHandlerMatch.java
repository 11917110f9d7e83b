/*
 * Reports whether any slot item id equals the wanted id. A null or empty id on either side never
 * counts as a match.
 */
package com.brinera.eatproperly.food;

public final class FoodHandlerMatch {

    private FoodHandlerMatch() {
    }

    public static boolean containsWanted(String[] slotItemIds, String wantedId) {
        if (wantedId == null || wantedId.isEmpty() || slotItemIds == null) {
            return false;
        }
        for (String id : slotItemIds) {
            if (id != null && !id.isEmpty() && wantedId.equals(id)) {
                return true;
            }
        }
        return false;
    }
}
