// Stand-in for Minecraft's level renderer: line boxes are remembered instead of drawn.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.phys.AABB;

public class LevelRenderer {

    /** A box outline as it was asked for: the box and its colour. */
    public record LineBox(AABB box, float red, float green, float blue, float alpha) {
    }

    private static final List<LineBox> DRAWN = new ArrayList<>();

    public static void m_109646_(PoseStack poseStack, VertexConsumer consumer, AABB box,
            float red, float green, float blue, float alpha) {
        DRAWN.add(new LineBox(box, red, green, blue, alpha));
    }

    /** Stand-in harness: the boxes drawn since the last clear (Minecraft.render clears each frame). */
    public static List<LineBox> drawnLineBoxes() {
        return List.copyOf(DRAWN);
    }

    /** Stand-in harness: forgets the drawn boxes. */
    public static void clearDrawnLineBoxes() {
        DRAWN.clear();
    }
}
