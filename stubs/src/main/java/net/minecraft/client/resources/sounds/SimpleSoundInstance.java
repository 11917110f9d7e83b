// Stand-in for Minecraft's simple sound instance; sounds are not played here, so it keeps nothing.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;

public class SimpleSoundInstance implements SoundInstance {

    private SimpleSoundInstance() {
    }

    public static SimpleSoundInstance m_119752_(SoundEvent sound, float pitch) {
        return new SimpleSoundInstance();
    }
}
