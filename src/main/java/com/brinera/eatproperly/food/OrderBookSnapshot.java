/*
 * Immutable filter state of one order book; allows hands the check to OrderBookFilterRule.
 */
package com.brinera.eatproperly.food;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public record OrderBookSnapshot(OrderBookFilterMode mode, Set<String> listedIds) {
    public static final OrderBookSnapshot EMPTY_BLACKLIST =
            new OrderBookSnapshot(OrderBookFilterMode.BLACKLIST, Set.of());

    /**
     * A null mode becomes BLACKLIST and null ids become an empty set. Ids are copied into an
     * unmodifiable ordered set, so later changes to the caller's set do not alter the snapshot.
     */
    public OrderBookSnapshot {
        mode = mode == null ? OrderBookFilterMode.BLACKLIST : mode;
        listedIds = Collections.unmodifiableSet(new LinkedHashSet<>(
                listedIds == null ? Set.of() : listedIds));
    }

    public boolean allows(String candidateId) {
        return OrderBookFilterRule.allows(mode, listedIds, candidateId);
    }
}
