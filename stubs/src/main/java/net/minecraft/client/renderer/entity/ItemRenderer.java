// Stand-in for Minecraft's item renderer: remembers which stack was drawn with which model.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class ItemRenderer {

    /** One item draw: the stack, the display context and the model used. */
    public record Draw(ItemStack stack, ItemDisplayContext context, BakedModel model) {
    }

    private final List<Draw> drawn = new ArrayList<>();

    public void m_115143_(ItemStack stack, ItemDisplayContext context, boolean leftHand, PoseStack poseStack,
            MultiBufferSource buffer, int packedLight, int packedOverlay, BakedModel model) {
        drawn.add(new Draw(stack, context, model));
    }

    /** Stand-in harness: every item drawn so far, oldest first. */
    public List<Draw> drawn() {
        return List.copyOf(drawn);
    }
}
