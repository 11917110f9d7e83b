/*
 * Places a FloorDecorEntity on the clicked block when the item is used on a block's upward face.
 * The space above must be replaceable and, if there is a player, editable by them. On the server,
 * the entity is spawned with a yaw from FloorDecorPlacement, a game event is sent and a sound is
 * played. One item is consumed on both sides.
 */
package com.brinera.eatproperly.item.reward;

import com.brinera.eatproperly.entity.FloorDecorEntity;
import com.brinera.eatproperly.entity.FloorDecorPlacement;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;

/** A prop that places {@link FloorDecorEntity} when used on the top face of a block. */
public class FloorDecorRewardItem extends BoundRewardItem {
    public FloorDecorRewardItem(Item.Properties properties, int loreLineCount) {
        super(properties, loreLineCount);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        // Every face other than UP fails at once.
        if (context.m_43719_() != Direction.UP) {
            return InteractionResult.FAIL;
        }

        BlockPos top = context.m_8083_();
        BlockPos above = top.m_7494_();
        Player player = context.m_43723_();
        ItemStack stack = context.m_43722_();

        Level level = context.m_43725_();
        // The block above must pass m_247087_. A null player skips only the edit check, not the
        // replaceability check.
        if (!level.m_8055_(above).m_247087_()
            || (player != null && !player.m_36204_(above, Direction.UP, stack))) {
            return InteractionResult.FAIL;
        }

        // With no player, a yaw of 0 is passed to yawFacingPlayer.
        float yaw = FloorDecorPlacement.yawFacingPlayer(player == null ? 0.0F : player.m_146908_());
        if (!level.f_46443_) {
            FloorDecorEntity floorDecor = new FloorDecorEntity(level, top, yaw, stack);
            level.m_7967_(floorDecor);
            level.m_220400_(player, GameEvent.f_157810_, floorDecor.m_20182_());
            floorDecor.m_5496_(SoundEvents.f_12015_, 1.0F, 1.0F);
        }

        stack.m_41774_(1);
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
