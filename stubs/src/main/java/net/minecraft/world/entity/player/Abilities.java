// Stand-in for Minecraft's player Abilities flags.
package net.minecraft.world.entity.player;

public class Abilities {
    /** invulnerable */
    public boolean f_35934_;
    /** instabuild: creative mode's instant building (no drops for the player, no item use up). */
    public boolean f_35937_;
    /** mayBuild */
    public boolean f_35938_ = true;
}
