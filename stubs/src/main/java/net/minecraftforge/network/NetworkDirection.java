// Stand-in for Forge's packet direction.
package net.minecraftforge.network;

public enum NetworkDirection {
    /**
     * Forge also has PLAY_TO_CLIENT and login directions.
     */
    PLAY_TO_SERVER
}
