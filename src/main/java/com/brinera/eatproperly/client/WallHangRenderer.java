/*
 * Renders each wall-hung entity as a 3D item model. It turns the pose by the entity's facing,
 * shifts it against the wall with separate offsets for banners and certificates, then draws the
 * chosen baked model with display context NONE. The entity's isBanner flag picks both the offset
 * branch and the model.
 */
package com.brinera.eatproperly.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.brinera.eatproperly.entity.WallHangEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * 壁挂通用渲染器。所有 WallHangEntity 共用一份，按 isBanner 选模型：
 * 上墙证书 / 横幅，均以 3D 物品模型渲染。
 */
@OnlyIn(Dist.CLIENT)
public class WallHangRenderer extends EntityRenderer<WallHangEntity> {
    private static final ModelResourceLocation CERT_3D = new ModelResourceLocation(
            new ResourceLocation("touhou_maid_eat_properly", "praise_certificate_3d"), "inventory");
    private static final ModelResourceLocation BANNER_3D = new ModelResourceLocation(
            new ResourceLocation("touhou_maid_eat_properly", "banner_honest_boss_3d"), "inventory");
    /**
     * Both branches add this -1/32 block to their z offset.
     */
    private static final double WALL_FACE_LOCAL_Z = -0.03125D;
    private static final double BANNER_CLOTH_Z = -0.25D;
    private final ItemRenderer itemRenderer;

    public WallHangRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        this.itemRenderer = ctx.m_174025_();
    }

    @Override
    public void m_7392_(WallHangEntity entity, float entityYaw, float partialTick, PoseStack poseStack,
            MultiBufferSource buffer, int packedLight) {
        ItemStack stack = entity.getItem();
        // Returning here skips every pose change and also super's call.
        if (stack.m_41619_()) return;
        poseStack.m_85836_();

        // 按实体朝向转到墙面方向
        Direction dir = entity.m_6350_();
        // The turn is 180 minus m_122435_ of the facing, about f_252436_. A value of 90 gives a
        // 90-degree turn.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F - dir.m_122435_()));

        boolean banner = entity.isBanner();
        // m_7068_ is divided by 32, so a value of 16 lowers the model by 0.5.
        double halfH = entity.m_7068_() / 32.0;

        // 横幅与证书各自贴墙的偏移
        if (banner) {
            // z works out to -0.25 + 0.5 - 0.03125 = 0.21875. With the shared 0.5 shift below, the
            // net offset is x 0, y 0.5 - halfH and z 0.71875.
            poseStack.m_85837_(-0.5D, -halfH, BANNER_CLOTH_Z + 0.5D + WALL_FACE_LOCAL_Z);
        } else {
            poseStack.m_85837_(0.5D, -halfH, -1.0D + WALL_FACE_LOCAL_Z);
            // The extra -90 turn means the shared 0.5 shift below moves along the turned axes for
            // certificates.
            poseStack.m_252781_(Axis.f_252436_.m_252977_(-90.0F));
        }
        poseStack.m_85837_(0.5D, 0.5D, 0.5D);

        // The model is fetched by its "inventory" ModelResourceLocation and not taken from the
        // stack's item, so the 3D model is what m_115143_ draws.
        BakedModel model = Minecraft.m_91087_().m_91304_()
                .m_119422_(banner ? BANNER_3D : CERT_3D);
        // 以 NONE 显示上下文渲染选定的 3D 模型
        itemRenderer.m_115143_(stack, ItemDisplayContext.NONE, false,
                poseStack, buffer, packedLight, OverlayTexture.f_118083_, model);

        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(WallHangEntity entity) {
        // Both banners and certificates return the certificate texture path.
        return new ResourceLocation("touhou_maid_eat_properly", "textures/item/praise_certificate_3d.png");
    }
}
