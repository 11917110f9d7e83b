// Stand-in for Minecraft's camera: where the frame is seen from.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

public class Camera {

    private final Vec3 position;

    /** Stand-in harness: a camera at this position (the game moves its camera each frame). */
    public Camera(Vec3 position) {
        this.position = position;
    }

    public Vec3 m_90583_() {
        return position;
    }
}
