/*
 * Turns a rise in a maid's favorability level into milestone rewards: each crossed level that has
 * a reward category and is neither claimed nor pending gets one item drawn from its pool and
 * queued as pending, with a chat bubble the first time each item is announced. A level whose pool
 * has nothing left is closed as claimed with an empty-gift bubble instead. parseConfigured
 * separately reads configured milestone lines into MilestoneEntry records.
 */
package com.brinera.eatproperly.milestone;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.brinera.eatproperly.config.EatProperlyConfig;
import com.brinera.eatproperly.food.MaidSpeech;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.OptionalInt;

import net.minecraft.resources.ResourceLocation;

public final class MilestoneRegistry {
    private MilestoneRegistry() {
    }

    public static List<MilestoneEntry> parseConfigured() {
        List<String> raw = EatProperlyConfig.milestoneEntries();
        if (raw.isEmpty()) {
            return Collections.emptyList();
        }
        List<MilestoneEntry> parsed = new ArrayList<>(raw.size());
        for (String line : raw) {
            if (line == null || line.isBlank()) {
                continue;
            }
            parsed.add(MilestoneEntry.parse(line.trim()));
        }
        return Collections.unmodifiableList(parsed);
    }

    /** 好感升级时按固定档位抽卡，不读取配置项。 */
    public static void onFavorLevelChange(EntityMaid maid, int oldLevel, int newLevel) {
        // Drops and unchanged levels grant nothing.
        if (newLevel <= oldLevel) {
            return;
        }
        // Every crossed level is handled: going from 8 to 21 checks 9 through 21, and only 10 and
        // 20 have categories.
        for (int level = oldLevel + 1; level <= newLevel; level++) {
            Optional<RewardCategory> category = RewardPools.categoryForLevel(level);
            if (category.isEmpty() || MilestoneData.hasClaimedLevel(maid, level) || MilestoneData.hasPendingLevel(maid, level)) {
                continue;
            }
            // The exclusion set is reread on each pass, so an item queued for an earlier level in
            // this loop cannot be drawn again.
            Optional<ResourceLocation> item = RewardPools.pick(category.get(), MilestoneData.getExcludedItems(maid), maid.m_217043_());
            if (item.isEmpty()) {
                MilestoneData.markClaimedEmpty(maid, level);
                String empty = MaidSpeech.formatMilestoneEmpty(maid, maid.m_217043_());
                if (!empty.isEmpty()) {
                    MaidSpeech.bubbleToOwnerIfNear(maid, empty);
                }
                continue;
            }
            MilestoneData.addPending(maid, level, item.get());
            // Announcement is tracked per item id, so the gift bubble shows at most once per item
            // for this maid.
            if (!MilestoneRewards.wasChatAnnounced(maid, item.get())) {
                String gift = MaidSpeech.formatMilestoneGift(maid, maid.m_217043_());
                if (!gift.isEmpty()) {
                    MaidSpeech.bubbleToOwnerIfNear(maid, gift);
                }
                MilestoneRewards.markChatAnnounced(maid, item.get());
                // Recording the time pushes the reminder in tickBubbleNag back by its full
                // interval.
                MilestoneRewards.setLastBubbleGameTime(maid, maid.m_9236_().m_46467_());
            }
        }
    }

    public record MilestoneEntry(OptionalInt level, String raw, String rewardId) {

        /**
         * '20' gives level 20 and reward 'none'; 'level=30; reward=cake' gives level 30 and
         * 'cake'; 'abc' or 'level=x' leaves the level empty. Keys ignore case, unknown keys and
         * parts without '=' are skipped, and a repeated key keeps its last value.
         */
        public static MilestoneEntry parse(String raw) {
            String reward = "none";
            OptionalInt level = OptionalInt.empty();
            if (!raw.contains("=") && !raw.contains(";")) {
                try {
                    level = OptionalInt.of(Integer.parseInt(raw));
                } catch (NumberFormatException ignored) {
                    // level stays empty
                }
            } else {
                for (String part : raw.split(";")) {
                    String[] kv = part.split("=", 2);
                    if (kv.length != 2) {
                        continue;
                    }
                    String key = kv[0].trim().toLowerCase(Locale.ROOT);
                    String value = kv[1].trim();
                    switch (key) {
                        case "level" -> {
                            try {
                                level = OptionalInt.of(Integer.parseInt(value));
                            } catch (NumberFormatException ignored) {
                                // ignore malformed level
                            }
                        }
                        case "reward" -> reward = value;
                    }
                }
            }
            return new MilestoneEntry(level, raw, reward);
        }

        /**
         * A level of 20 counts and 15 does not, since only levels with a reward category do.
         */
        public boolean hasEffect() {
            return level.isPresent()
                    && RewardPools.isMilestoneLevel(level.getAsInt());
        }
    }
}
