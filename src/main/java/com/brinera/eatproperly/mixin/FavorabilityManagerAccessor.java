/*
 * Exposes FavorabilityManager's private counter map, keyed by String with FavorabilityManager.Time
 * values, through a getter that Mixin generates on the target class.
 */
package com.brinera.eatproperly.mixin;

import com.github.tartaricacid.touhoulittlemaid.entity.favorability.FavorabilityManager;

import java.util.Map;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(value = FavorabilityManager.class, remap = false)
public interface FavorabilityManagerAccessor {
    @Accessor("counter")
    Map<String, FavorabilityManager.Time> eatproperly$getCounter();
}
