/*
 * Checks one candidate id against one list: a whitelist allows only listed ids, and a blacklist
 * allows every id except listed ones.
 */
package com.brinera.eatproperly.food;

import java.util.Set;

/**
 * 点餐台白/黑名单判定（无 Minecraft ItemStack 依赖）。
 */
public final class OrderBookFilterRule {
    private OrderBookFilterRule() {
    }

    public static boolean allows(OrderBookFilterMode mode, Set<String> listedIds, String candidateId) {
        boolean listed = listedIds.contains(candidateId);
        // So an empty whitelist allows nothing, while an empty blacklist allows everything.
        return mode == OrderBookFilterMode.WHITELIST ? listed : !listed;
    }
}
