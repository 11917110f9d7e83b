// Stand-in for Minecraft's ray hit result.
package net.minecraft.world.phys;

public abstract class HitResult {
}
