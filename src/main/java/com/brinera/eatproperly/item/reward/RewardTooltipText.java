/*
 * Shared reward NBT keys, plus helpers that build lore translation keys and the shown maid name.
 */
package com.brinera.eatproperly.item.reward;

final class RewardTooltipText {
    static final String REWARD_TAG = "EatProperlyReward";
    static final String SOURCE_MAID_NAME = "SourceMaidName";
    static final String SOURCE_MAID_UUID = "SourceMaidUuid";
    private RewardTooltipText() {
    }

    static String loreKey(String descriptionId, int line) {
        // For example, "item.x.letter" and 2 give "item.x.letter.lore.2".
        return descriptionId + ".lore." + line;
    }

    static String displaySourceName(String sourceMaidName) {
        // Blank or whitespace-only names show as "???".
        return sourceMaidName.isBlank() ? "???" : sourceMaidName;
    }
}
