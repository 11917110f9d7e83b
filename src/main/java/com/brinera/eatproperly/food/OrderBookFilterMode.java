/*
 * Order-book filter modes, parsed case-insensitively, with the given fallback returned for a null,
 * empty or unknown name.
 */
package com.brinera.eatproperly.food;

public enum OrderBookFilterMode {
    WHITELIST,
    BLACKLIST;

    public static OrderBookFilterMode fromName(String name, OrderBookFilterMode fallback) {
        if (name == null || name.isEmpty()) {
            return fallback;
        }
        for (OrderBookFilterMode mode : values()) {
            if (mode.name().equalsIgnoreCase(name)) {
                return mode;
            }
        }
        return fallback;
    }
}
