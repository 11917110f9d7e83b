// Stand-in for the maid mod's speech bubble list above a maid; bubbles expire after their ticks.
package com.github.tartaricacid.touhoulittlemaid.entity.chatbubble;

import com.github.tartaricacid.touhoulittlemaid.entity.chatbubble.implement.TextChatBubbleData;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.network.chat.Component;

public class ChatBubbleManager {
    /** Ticks a bubble added by key stays; also the minimum gap between two keyed bubbles. */
    private static final int DEFAULT_EXIST_TICK = 100;

    /** Not final: a mixin shadows it without @Final. */
    private EntityMaid maid;
    /** Shown bubbles by id, oldest first. */
    private final Map<Long, TextChatBubbleData> bubbles = new LinkedHashMap<>();
    private long nextId;

    public ChatBubbleManager(EntityMaid maid) {
        this.maid = maid;
    }

    /** Shows a bubble and returns its id (ids grow, so a reader can tell new bubbles apart). */
    public long addChatBubble(TextChatBubbleData data) {
        long id = nextId++;
        bubbles.put(id, data);
        return id;
    }

    /**
     * Adds a translated bubble for {@code key} when at least the default bubble time has passed
     * since {@code timeStamp}; returns the game time it was added at, or the old time stamp.
     */
    public long addTextChatBubbleIfTimeout(String key, long timeStamp) {
        long gameTime = maid.m_9236_().m_46467_();
        if (gameTime - timeStamp < DEFAULT_EXIST_TICK) {
            return timeStamp;
        }
        addChatBubble(TextChatBubbleData.create(DEFAULT_EXIST_TICK, Component.m_237115_(key), null, 0));
        return gameTime;
    }

    public Map<Long, TextChatBubbleData> getChatBubbleDataCollection() {
        return Collections.unmodifiableMap(bubbles);
    }

    public void tick() {
        bubbles.values().removeIf(bubble -> !bubble.tick());
    }
}
