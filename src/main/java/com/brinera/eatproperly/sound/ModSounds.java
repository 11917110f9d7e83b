/*
 * Registers one sound event, silver_bell_chime, under the touhou_maid_eat_properly namespace
 * through a Forge deferred register; SOUND_EVENTS only takes effect once it is registered on a mod
 * event bus.
 */
package com.brinera.eatproperly.sound;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModSounds {
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "touhou_maid_eat_properly");

    /**
     * The registry name and the sound event's own location use the same path, so the sound
     * resolves to the id it is registered under.
     */
    public static final RegistryObject<SoundEvent> SILVER_BELL_CHIME = SOUND_EVENTS.register("silver_bell_chime",
            () -> SoundEvent.m_262824_(ResourceLocation.fromNamespaceAndPath("touhou_maid_eat_properly", "silver_bell_chime")));

    private ModSounds() {
    }
}
