package com.brinera.eatproperly.example;

import com.github.tartaricacid.touhoulittlemaid.entity.chatbubble.implement.TextChatBubbleData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;

/**
 * Boots the mod, builds the example scene, then runs each line of standard input as a chat command
 * typed by the owner (permission level 2), printing its replies, and advances the world 20 ticks.
 * What the owner sees (chat, action bar, the maid's speech bubbles, a menu a command opens) is printed
 * as it happens.
 */
public final class EatProperlyExample {
    private EatProperlyExample() {
    }

    public static void main(String[] args) throws IOException {
        // Installed before the world is built, so every message the owner receives from here on,
        // including any sent while the scene is set up, is printed indented.
        ServerPlayer.messageListener = line -> System.out.println("  " + line);
        ExampleWorld world = ExampleWorld.create();
        System.out.println("touhou_maid_eat_properly booted: owner " + world.owner.m_20148_()
                + ", maid " + world.maid.m_20148_() + ", chest at " + ExampleWorld.CHEST_POS.m_123344_());
        // Commands run at permission level 2. Their replies go straight to standard output,
        // indented like the owner's messages.
        CommandSourceStack source = new CommandSourceStack(world.owner, 2,
                reply -> System.out.println("  " + reply.getString()));
        // Ids of bubbles already printed. A bubble stays in the maid's collection over several
        // ticks, and without this set it would be printed again on each of them.
        Set<Long> shownBubbles = new HashSet<>();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (line.isBlank()) {
                continue;
            }
            System.out.println("> " + line);
            // Remembered so a menu is reported only when this command changed it, and not when the
            // change was back to the f_36096_ menu being f_36095_.
            AbstractContainerMenu menuBefore = world.owner.f_36096_;
            world.server.m_129892_().performCommand(source, line);
            if (world.owner.f_36096_ != menuBefore && world.owner.f_36096_ != world.owner.f_36095_) {
                System.out.println("  [menu] " + world.owner.f_36096_.getClass().getSimpleName() + " opened");
            }
            // The world is ticked one tick at a time, with a bubble check after each, so a bubble
            // that appears and goes within the 20 ticks is still printed.
            for (int i = 0; i < 20; i++) {
                world.tick(1);
                for (Map.Entry<Long, TextChatBubbleData> bubble
                        : world.maid.getChatBubbleManager().getChatBubbleDataCollection().entrySet()) {
                    if (shownBubbles.add(bubble.getKey())) {
                        System.out.println("  [bubble] " + bubble.getValue().getText().getString());
                    }
                }
            }
        }
    }
}
