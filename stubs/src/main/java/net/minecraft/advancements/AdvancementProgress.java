// Stand-in for Minecraft's AdvancementProgress: which criteria of one advancement a player has obtained.
package net.minecraft.advancements;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AdvancementProgress {
    private final Map<String, Boolean> criteria = new LinkedHashMap<>();
    private final String[][] requirements;

    public AdvancementProgress(Advancement advancement) {
        for (String name : advancement.criterionNames()) {
            criteria.put(name, false);
        }
        this.requirements = advancement.m_138329_();
    }

    /** Done when every requirement group has at least one obtained criterion; never for no requirements. */
    public boolean m_8193_() {
        if (requirements.length == 0) {
            return false;
        }
        for (String[] group : requirements) {
            boolean met = false;
            for (String name : group) {
                if (criteria.getOrDefault(name, false)) {
                    met = true;
                    break;
                }
            }
            if (!met) {
                return false;
            }
        }
        return true;
    }

    /** Marks the criterion obtained; true if it exists and was not obtained before. */
    public boolean m_8196_(String criterion) {
        Boolean done = criteria.get(criterion);
        if (done == null || done) {
            return false;
        }
        criteria.put(criterion, true);
        return true;
    }

    public Iterable<String> m_8219_() {
        List<String> remaining = new ArrayList<>();
        criteria.forEach((name, done) -> {
            if (!done) {
                remaining.add(name);
            }
        });
        return remaining;
    }
}
