/*
 * Shared caps for the order book save packet: at most 2048 listed ids, each at most 256
 * characters. The encoder, the decoder and the server handler all use the same limits.
 */
package com.brinera.eatproperly.network;

import java.util.List;
import java.util.Set;

public final class OrderBookProtocolLimits {

    public static final int MAX_LISTED_IDS = 2048;
    public static final int MAX_ID_STRING_LENGTH = 256;

    private OrderBookProtocolLimits() {
    }

    public static boolean isValidListedIdCount(int size) {
        return size >= 0 && size <= MAX_LISTED_IDS;
    }

    public static List<String> boundedListedIds(Set<String> ids) {
        if (ids.size() <= MAX_LISTED_IDS) {
            return List.copyOf(ids);
        }
        // Over the cap, the first 2048 ids in the set's iteration order are kept and the rest are
        // dropped.
        return ids.stream().limit(MAX_LISTED_IDS).toList();
    }
}
