/*
 * Gates TLM's MaidBegTask, targeted by class name, through one shared eatproperly$allowBeg check.
 * The task may not start when that check fails. After the task stops, a maid whose
 * LowSatietyBegData is active is set back to begging if begging is still allowed. The check
 * combines whether a snack raid is active with whether out-of-pool anger permits attraction.
 */
package com.brinera.eatproperly.mixin;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.brinera.eatproperly.food.AngerAttractionPolicy;
import com.brinera.eatproperly.food.OutOfPoolAngerData;
import com.brinera.eatproperly.satiety.LowSatietyBegData;
import com.brinera.eatproperly.snackraid.SnackRaidBegPolicy;
import com.brinera.eatproperly.snackraid.SnackRaidData;

import net.minecraft.server.level.ServerLevel;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(targets = "com.github.tartaricacid.touhoulittlemaid.entity.ai.brain.task.MaidBegTask", remap = false)
public abstract class MaidBegTaskMixin {

    @Inject(method = "checkExtraStartConditions(Lnet/minecraft/server/level/ServerLevel;Lcom/github/tartaricacid/touhoulittlemaid/entity/passive/EntityMaid;)Z",
            at = @At("HEAD"), cancellable = true, remap = false, require = 0)
    private void eatproperly$blockBegWhenBusy(ServerLevel level, EntityMaid maid, CallbackInfoReturnable<Boolean> cir) {
        // A false result blocks the start; a true one leaves the original start conditions to
        // decide.
        if (!eatproperly$allowBeg(maid)) {
            cir.setReturnValue(false);
        }
    }

    @Inject(method = "stop(Lnet/minecraft/server/level/ServerLevel;Lcom/github/tartaricacid/touhoulittlemaid/entity/passive/EntityMaid;J)V",
            at = @At("RETURN"), remap = false, require = 0)
    private void eatproperly$keepLowSatietyBegging(ServerLevel level, EntityMaid maid, long gameTime, CallbackInfo ci) {
        // Low-satiety begging outlasts the task's own stop, because begging is set back to true
        // right after stop returns.
        if (!LowSatietyBegData.isActive(maid)) {
            return;
        }
        if (eatproperly$allowBeg(maid)) {
            maid.setBegging(true);
        }
    }

    private static boolean eatproperly$allowBeg(EntityMaid maid) {
        // now is the level's m_46467_() value, passed to OutOfPoolAngerData.isAngry so anger is
        // judged against it.
        long now = maid.m_9236_().m_46467_();
        return SnackRaidBegPolicy.allowBeg(
                SnackRaidData.isActive(maid),
                AngerAttractionPolicy.shouldAllowAttraction(OutOfPoolAngerData.isAngry(maid, now)));
    }
}
