// Stand-in for Minecraft's DamageType: a kind of damage and the damage-type tags it belongs to.
package net.minecraft.world.damagesource;

import java.util.Set;

import net.minecraft.tags.TagKey;

/**
 * The tags are held here, not by the registry as in Minecraft.
 */
public record DamageType(String msgId, Set<TagKey<DamageType>> tags) {
}
