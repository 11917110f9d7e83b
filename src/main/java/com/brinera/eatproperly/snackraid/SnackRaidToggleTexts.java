/*
 * Holds the translation keys for the snack-raid toggle's feedback message, button label and
 * tooltip. Each lookup picks between an allowed and a disallowed key from one boolean.
 */
package com.brinera.eatproperly.snackraid;

public final class SnackRaidToggleTexts {
    public static final String ALLOWED_KEY = "gui.touhou_maid_eat_properly.snack_raid_allowed";
    public static final String DISALLOWED_KEY = "gui.touhou_maid_eat_properly.snack_raid_disallowed";
    public static final String BUTTON_ALLOWED_KEY = "gui.touhou_maid_eat_properly.snack_raid_button_allowed";
    public static final String BUTTON_DISALLOWED_KEY = "gui.touhou_maid_eat_properly.snack_raid_button_disallowed";
    public static final String TOOLTIP_ALLOWED_KEY = "gui.touhou_maid_eat_properly.snack_raid_tooltip_allowed";
    public static final String TOOLTIP_DISALLOWED_KEY = "gui.touhou_maid_eat_properly.snack_raid_tooltip_disallowed";
    /**
     * No method returns this key; it is a separate tooltip key beside the allowed and disallowed
     * pair.
     */
    public static final String TOOLTIP_DISABLED_BY_CONFIG_KEY = "gui.touhou_maid_eat_properly.snack_raid_tooltip_disabled_by_config";

    private SnackRaidToggleTexts() {
    }

    /**
     * The toggle starts in the allowed state when nothing else sets it.
     */
    public static boolean defaultAllowed() {
        return true;
    }

    /**
     * true returns ALLOWED_KEY and false returns DISALLOWED_KEY. buttonKey and tooltipKey follow
     * the same mapping with their own keys.
     */
    public static String feedbackKey(boolean allowed) {
        return allowed ? ALLOWED_KEY : DISALLOWED_KEY;
    }

    public static String buttonKey(boolean allowed) {
        return allowed ? BUTTON_ALLOWED_KEY : BUTTON_DISALLOWED_KEY;
    }

    public static String tooltipKey(boolean allowed) {
        return allowed ? TOOLTIP_ALLOWED_KEY : TOOLTIP_DISALLOWED_KEY;
    }
}
