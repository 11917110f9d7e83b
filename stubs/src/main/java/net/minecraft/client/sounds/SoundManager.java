// Stand-in for Minecraft's sound manager: nothing is heard, played sounds are remembered.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SoundInstance;

public class SoundManager {

    private final List<SoundInstance> played = new ArrayList<>();

    public void m_120367_(SoundInstance sound) {
        played.add(sound);
    }

    /** Stand-in harness: every sound played so far, oldest first. */
    public List<SoundInstance> played() {
        return List.copyOf(played);
    }
}
