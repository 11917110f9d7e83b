// Stand-in for Minecraft's sound categories, as far as the code names them.
package net.minecraft.sounds;

public enum SoundSource {
    BLOCKS,
    PLAYERS
}
