// Stand-in for Minecraft's sound event: sounds are not played here, so it is only an identity to pass around.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvent {

    private SoundEvent() {
    }

    /** createVariableRangeEvent */
    public static SoundEvent m_262824_(ResourceLocation location) {
        // The location is dropped, unlike the game's event.
        return new SoundEvent();
    }
}
