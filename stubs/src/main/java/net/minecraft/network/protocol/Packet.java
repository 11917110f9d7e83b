// Stand-in for Minecraft's packet type; packets are only passed around as values here.
package net.minecraft.network.protocol;

import net.minecraft.network.PacketListener;

public interface Packet<T extends PacketListener> {
}
