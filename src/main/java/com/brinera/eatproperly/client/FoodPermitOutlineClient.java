/*
 * While the local player holds a food permit in the main hand, draws a green line box around each
 * block position stored on it that FoodPermitPrune still accepts. Runs at the
 * after-translucent-blocks stage, and returns early when there is no player, no level, no permit
 * or no marks.
 */
package com.brinera.eatproperly.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.brinera.eatproperly.food.FoodPermitData;
import com.brinera.eatproperly.food.FoodPermitMark;
import com.brinera.eatproperly.food.FoodPermitPrune;
import com.brinera.eatproperly.item.ModItems;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "touhou_maid_eat_properly", value = Dist.CLIENT)
public final class FoodPermitOutlineClient {

    /**
     * Line colour and alpha for the outlines.
     */
    private static final float R = 0.35F;
    private static final float G = 0.85F;
    private static final float B = 0.45F;
    private static final float A = 0.9F;

    private FoodPermitOutlineClient() {
    }

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        // The event fires for several stages; only this one draws.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        if (player == null || mc.f_91073_ == null) {
            return;
        }
        ItemStack main = player.m_21205_();
        if (!main.m_150930_(ModItems.FOOD_PERMIT.get())) {
            return;
        }
        // Marks are read straight from the held stack each frame, so changes to the stack show at
        // once.
        List<FoodPermitMark> marks = FoodPermitData.read(main);
        if (marks.isEmpty()) {
            return;
        }

        PoseStack pose = event.getPoseStack();
        MultiBufferSource.BufferSource buffer = mc.m_91269_().m_110104_();
        VertexConsumer lines = buffer.m_6299_(RenderType.m_110504_());
        Vec3 cam = event.getCamera().m_90583_();
        pose.m_85836_();
        // The boxes are in world coordinates, so the pose is shifted by the negated camera
        // position.
        pose.m_85837_(-cam.f_82479_, -cam.f_82480_, -cam.f_82481_);
        for (FoodPermitMark mark : marks) {
            // Marks whose block no longer qualifies are skipped here but stay stored on the stack.
            if (!FoodPermitPrune.isPresentMarkable(mc.f_91073_, mark)) {
                continue;
            }
            BlockPos pos = FoodPermitData.toPos(mark);
            // Inflating by 0.002 puts the lines just outside the block faces so the faces do not
            // hide them.
            AABB box = new AABB(pos).m_82400_(0.002);
            LevelRenderer.m_109646_(pose, lines, box, R, G, B, A);
        }
        pose.m_85849_();
        // Ends the lines batch now, so the outlines are drawn within this stage.
        buffer.m_109912_(RenderType.m_110504_());
    }
}
