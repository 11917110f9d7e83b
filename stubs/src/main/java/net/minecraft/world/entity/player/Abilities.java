// Stand-in for Minecraft's player Abilities flags.
package net.minecraft.world.entity.player;

public class Abilities {
    /** instabuild: creative mode's instant building (nothing in the stand-in sets it). */
    public boolean f_35937_;
}
