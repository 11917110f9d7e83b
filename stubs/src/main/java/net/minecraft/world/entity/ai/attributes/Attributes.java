// Stand-in for Minecraft's attribute constants that living entities carry.
package net.minecraft.world.entity.ai.attributes;

public final class Attributes {
    /** MAX_HEALTH */
    public static final Attribute f_22276_ = new Attribute(20.0D);
    /** MOVEMENT_SPEED: blocks per tick at walk speed 1 in the stand-in's simple movement. */
    public static final Attribute f_22279_ = new Attribute(0.25D);

    private Attributes() {
    }
}
