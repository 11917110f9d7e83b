/*
 * Checks ToggleTrinketPanelPacket end to end. The client, connected as the world's owner, sends it
 * over ModNetwork.CHANNEL, and the server sets that player's PlayerTrinketPanel open state to the
 * value in the packet.
 */
package com.brinera.eatproperly.network;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brinera.eatproperly.example.ExampleWorld;
import com.brinera.eatproperly.inventory.TrinketContainer;
import com.brinera.eatproperly.trinket.PlayerTrinketPanel;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The two trinket packets, sent by the client through the mod's channel. */
class TrinketPacketsTest {
    private ExampleWorld world;

    @BeforeEach
    void connect() {
        world = ExampleWorld.create();
        // The client must be connected as the owner before any packet is sent, so sendToServer has
        // a player to act for.
        Minecraft.m_91087_().connect(world.owner);
    }

    @Test
    void toggleTrinketPanelPacketSetsTheServerPanelState() {
        ModNetwork.CHANNEL.sendToServer(new ToggleTrinketPanelPacket(true));
        assertTrue(PlayerTrinketPanel.isOpen(world.owner));

        // The state is set, not flipped: a repeated "open" keeps it open.
        ModNetwork.CHANNEL.sendToServer(new ToggleTrinketPanelPacket(true));
        assertTrue(PlayerTrinketPanel.isOpen(world.owner));

        ModNetwork.CHANNEL.sendToServer(new ToggleTrinketPanelPacket(false));
        assertFalse(PlayerTrinketPanel.isOpen(world.owner));
    }
}
