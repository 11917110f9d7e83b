// Stand-in for Minecraft's AdvancementProgress: which criteria of one advancement a player has obtained.
package net.minecraft.advancements;

import java.util.Arrays;
import java.util.LinkedHashMap;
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
        return requirements.length > 0 && Arrays.stream(requirements)
                .allMatch(group -> Arrays.stream(group).anyMatch(name -> criteria.getOrDefault(name, false)));
    }

    /** Marks the criterion obtained; true if it exists and was not obtained before. */
    public boolean m_8196_(String criterion) {
        return criteria.replace(criterion, false, true);
    }

    public Iterable<String> m_8219_() {
        return criteria.keySet().stream().filter(name -> !criteria.get(name)).toList();
    }
}
