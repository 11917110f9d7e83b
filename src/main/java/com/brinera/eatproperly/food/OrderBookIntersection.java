/*
 * Combines several order books: a candidate passes only when every book allows it.
 */
package com.brinera.eatproperly.food;

import java.util.Collection;

/**
 * 多册点餐台许可为集合交集：每册都允许才交集允许。
 */
public final class OrderBookIntersection {
    private OrderBookIntersection() {
    }

    public static boolean allowsAll(Collection<OrderBookSnapshot> books, String candidateId) {
        // No books means no restriction.
        if (books == null || books.isEmpty()) {
            return true;
        }
        for (OrderBookSnapshot book : books) {
            // A null book rejects the candidate.
            if (book == null || !book.allows(candidateId)) {
                return false;
            }
        }
        return true;
    }
}
