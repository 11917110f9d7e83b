// Stand-in for Minecraft's SlotAccess: access to one stack (e.g. the cursor); nothing here reads or writes through it.
package net.minecraft.world.entity;

public interface SlotAccess {
}
