/*
 * Replaces the mat found by MaidFindHomeMealTask.findPicnicMat with the maid's recorded home mat
 * when PicnicRefillPolicy asks for that. The policy decides from the refill seeking state, whether
 * pool food is carried and whether a home mat is recorded. The override applies only when the home
 * position is set, its dimension matches or is blank, and a picnic mat block entity still stands
 * there; otherwise the original result is kept.
 */
package com.brinera.eatproperly.mixin;

import com.github.tartaricacid.touhoulittlemaid.entity.ai.brain.task.MaidFindHomeMealTask;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.tileentity.TileEntityPicnicMat;
import com.brinera.eatproperly.food.PicnicRefill;
import com.brinera.eatproperly.food.PicnicRefillData;
import com.brinera.eatproperly.food.PicnicRefillPolicy;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * 按补货状态、是否携带池内食物以及是否记有原野餐垫，决定优先返回原垫。
 */
@Mixin(value = MaidFindHomeMealTask.class, remap = false)
public abstract class MaidFindHomeMealPreferOriginalMixin {

    @Inject(method = "findPicnicMat", at = @At("RETURN"), cancellable = true)
    private void eatproperly$preferOriginalMat(ServerLevel level, EntityMaid maid,
                                               CallbackInfoReturnable<BlockPos> cir) {
        if (!PicnicRefillPolicy.shouldForceOriginalMat(PicnicRefillData.isSeeking(maid),
                PicnicRefill.carriesPoolFood(maid), PicnicRefillData.hasHomeMat(maid))) {
            return;
        }
        BlockPos home = PicnicRefillData.getHomeMatPos(maid);
        if (home == null) {
            return;
        }
        String dim = PicnicRefillData.getHomeMatDimension(maid);
        // An empty stored dimension matches any level; otherwise it must equal the level's
        // m_46472_().m_135782_() string, so a recorded mat in another dimension is never returned.
        if (!dim.isEmpty() && !dim.equals(level.m_46472_().m_135782_().toString())) {
            return;
        }
        BlockEntity be = level.m_7702_(home);
        if (!(be instanceof TileEntityPicnicMat)) {
            return;
        }
        cir.setReturnValue(home);
    }
}
