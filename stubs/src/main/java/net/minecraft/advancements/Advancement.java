// Stand-in for Minecraft's Advancement: its criterion names, requirements and chat title (criterion triggers are left out).
package net.minecraft.advancements;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import java.util.List;

public class Advancement {
    private final List<String> criteria;
    private final String[][] requirements;
    private final Component chatTitle;

    /**
     * Each requirement is a group of criterion names of which one must be done; all groups must be met.
     * The chat title is null when completing it is not announced in chat.
     */
    public Advancement(ResourceLocation id, List<String> criteria, String[][] requirements, Component chatTitle) {
        this.criteria = List.copyOf(criteria);
        this.requirements = requirements;
        this.chatTitle = chatTitle;
    }

    /** Stand-in: the criterion names (the real getCriteria maps them to their triggers). */
    public List<String> criterionNames() {
        return criteria;
    }

    public String[][] m_138329_() {
        return requirements;
    }

    /** Stand-in: the display title announced in chat on completion, or null if not announced. */
    public Component chatTitle() {
        return chatTitle;
    }
}
