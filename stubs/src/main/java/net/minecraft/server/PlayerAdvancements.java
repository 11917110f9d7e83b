// Stand-in for Minecraft's PlayerAdvancements: one player's progress on each advancement.
package net.minecraft.server;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import java.util.HashMap;
import java.util.Map;

public class PlayerAdvancements {
    private final ServerPlayer player;
    private final Map<Advancement, AdvancementProgress> progress = new HashMap<>();

    public PlayerAdvancements(ServerPlayer player) {
        this.player = player;
    }

    public AdvancementProgress m_135996_(Advancement advancement) {
        return progress.computeIfAbsent(advancement, AdvancementProgress::new);
    }

    /**
     * Grants one criterion; true if it was newly obtained. When this completes the advancement and it
     * announces to chat, the player is told (the game tells every player).
     */
    public boolean m_135988_(Advancement advancement, String criterion) {
        AdvancementProgress p = m_135996_(advancement);
        boolean wasDone = p.m_8193_();
        if (!p.m_8196_(criterion)) {
            return false;
        }
        // No rewards are granted on completion here, unlike the game, which grants the
        // advancement's rewards.
        if (!wasDone && p.m_8193_() && advancement.chatTitle() != null) {
            player.m_213846_(Component.m_237113_(player.m_5446_().getString() + " has made the advancement ["
                    + advancement.chatTitle().getString() + "]"));
        }
        return true;
    }
}
