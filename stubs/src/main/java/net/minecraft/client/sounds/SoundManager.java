// Stand-in for Minecraft's sound manager: nothing is heard, so playing a sound does nothing.
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SoundInstance;

public class SoundManager {

    public void m_120367_(SoundInstance sound) {
    }
}
