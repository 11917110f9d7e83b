package com.brinera.eatproperly.debug;

import java.util.Map;

/**
 * One structured debug line per call in the game log. Called on hot server paths, so it formats
 * nothing unless debug logging is on, and it never throws.
 */
public final class AgentDebugLog {
    private static final System.Logger LOGGER = System.getLogger("touhou_maid_eat_properly");

    private AgentDebugLog() {
    }

    public static void log(String hypothesisId, String location, String message, Map<String, Object> data) {
        try {
            // Checked first, so the arguments are never formatted into a message while debug
            // output is off.
            if (LOGGER.isLoggable(System.Logger.Level.DEBUG)) {
                // {0} to {3} are filled with the four arguments in order; a null data map prints
                // as null.
                LOGGER.log(System.Logger.Level.DEBUG, "hypothesis={0} location={1} message={2} data={3}",
                        hypothesisId, location, message, data);
            }
        } catch (RuntimeException ignored) {
            // Debug output must never break the game path that called it.
        }
    }
}
