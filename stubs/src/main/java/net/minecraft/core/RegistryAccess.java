// Stand-in for Minecraft's access to the dynamic registries, passed to recipe methods.
package net.minecraft.core;

public interface RegistryAccess {
}
