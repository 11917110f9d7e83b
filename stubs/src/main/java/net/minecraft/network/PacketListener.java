// Stand-in for Minecraft's packet listener (the side that handles packets).
package net.minecraft.network;

public interface PacketListener {
}
