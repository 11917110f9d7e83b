/*
 * Text search over listed entries: a blank query matches everything, and otherwise the trimmed,
 * lowercased query must appear in the item id or the display name.
 */
package com.brinera.eatproperly.food;

import java.util.Locale;

/**
 * 点餐台已登记列表筛选（无 Minecraft 依赖）。
 */
public final class OrderBookListFilter {
    private OrderBookListFilter() {
    }

    public static boolean matches(String query, String itemId, String displayName) {
        if (query == null || query.isBlank()) {
            return true;
        }
        // Example: " Apple " becomes "apple", which matches "minecraft:apple".
        String q = query.trim().toLowerCase(Locale.ROOT);
        return containsIgnoreCase(itemId, q) || containsIgnoreCase(displayName, q);
    }

    private static boolean containsIgnoreCase(String haystack, String needleLower) {
        // A null or empty field never matches a non-blank query.
        if (haystack == null || haystack.isEmpty()) {
            return false;
        }
        return haystack.toLowerCase(Locale.ROOT).contains(needleLower);
    }
}
