/*
 * Renders a FloorDecorEntity as its held item using one fixed baked model, turned by the entity's
 * decor yaw and lifted slightly off the floor. An entity with an empty item draws nothing at all,
 * not even the base renderer's part.
 */
package com.brinera.eatproperly.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.brinera.eatproperly.entity.FloorDecorEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class FloorDecorRenderer extends EntityRenderer<FloorDecorEntity> {

    /**
     * The model is looked up by this fixed location for every entity, whatever item the stack
     * holds.
     */
    private static final ModelResourceLocation FIGURINE_3D = new ModelResourceLocation(
            new ResourceLocation("touhou_maid_eat_properly", "block_figurine_3d"), "inventory");
    private static final double FOOT_LIFT = 1.0D / 16.0D;

    private final ItemRenderer itemRenderer;

    public FloorDecorRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.itemRenderer = context.m_174025_();
    }

    @Override
    public void m_7392_(FloorDecorEntity entity, float entityYaw, float partialTick, PoseStack poseStack,
                      MultiBufferSource buffer, int packedLight) {
        ItemStack stack = entity.getItem();
        // An empty stack returns before the base render call as well.
        if (stack.m_41619_()) return;

        poseStack.m_85836_();
        // The rotation comes first, so the translations below run in the turned frame. They cancel
        // on x and z, leaving a straight upward shift of 0.5 + 1/16 = 0.5625 that centres the
        // model on the entity and raises it 1/16 block.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(-entity.getDecorYaw()));
        poseStack.m_85837_(-0.5D, FOOT_LIFT, -0.5D);
        poseStack.m_85837_(0.5D, 0.5D, 0.5D);
        BakedModel model = Minecraft.m_91087_().m_91304_().m_119422_(FIGURINE_3D);
        // The stack is drawn with the fixed model in place of its own, with no overlay tint.
        this.itemRenderer.m_115143_(stack, ItemDisplayContext.NONE, false, poseStack, buffer, packedLight,
                OverlayTexture.f_118083_, model);
        // The pose is popped before the base call, so that call gets the untransformed pose.
        poseStack.m_85849_();

        super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(FloorDecorEntity entity) {
        // Returns the same texture for every entity.
        return new ResourceLocation("touhou_maid_eat_properly", "textures/item/block_figurine_3d.png");
    }
}
