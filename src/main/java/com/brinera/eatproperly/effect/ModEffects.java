/*
 * Registers the happiness effect under the id happiness in a deferred register for the
 * touhou_maid_eat_properly namespace. HAPPINESS.get() is called by the effect handlers and only
 * resolves after Forge registration has run.
 */
package com.brinera.eatproperly.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModEffects {
    public static final DeferredRegister<MobEffect> MOB_EFFECTS =
            DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "touhou_maid_eat_properly");

    public static final RegistryObject<MobEffect> HAPPINESS =
            MOB_EFFECTS.register("happiness", HappinessEffect::new);

    private ModEffects() {
    }
}
