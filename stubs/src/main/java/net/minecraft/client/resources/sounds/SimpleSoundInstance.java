// Stand-in for Minecraft's simple sound instance: which sound, at which pitch.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;

public class SimpleSoundInstance implements SoundInstance {

    private final SoundEvent sound;
    private final float pitch;

    private SimpleSoundInstance(SoundEvent sound, float pitch) {
        this.sound = sound;
        this.pitch = pitch;
    }

    public static SimpleSoundInstance m_119752_(SoundEvent sound, float pitch) {
        return new SimpleSoundInstance(sound, pitch);
    }

    /** Stand-in harness: the sound event. */
    public SoundEvent sound() {
        return sound;
    }

    /** Stand-in harness: the pitch. */
    public float pitch() {
        return pitch;
    }
}
