/*
 * Places a WallHangEntity against a side of the clicked block. The BANNER_HONEST_BOSS item is
 * treated as two blocks high and also needs WallHangPlacement to accept the support state of the
 * clicked block and the block below it. The hang position comes from WallHangPlacement.hangPos.
 * The entity checks its own placement before the server spawns it, and one item is then consumed
 * on both sides.
 */
package com.brinera.eatproperly.item.reward;

import com.brinera.eatproperly.entity.WallHangEntity;
import com.brinera.eatproperly.entity.WallHangPlacement;
import com.brinera.eatproperly.item.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.DiodeBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;

/** A prop that places {@link WallHangEntity} when used on a side face of a block. */
public class WallHangRewardItem extends BoundRewardItem {
    public WallHangRewardItem(Item.Properties properties, int loreLineCount) {
        super(properties, loreLineCount);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Direction face = context.m_43719_();
        BlockPos supportPos = context.m_8083_();
        Player player = context.m_43723_();
        ItemStack stack = context.m_43722_();
        // Faces whose axis passes m_122478_ fail, leaving the side faces named in the class
        // comment. The edit check targets the block in front of the clicked face.
        if (face.m_122434_().m_122478_()
            || (player != null && !player.m_36204_(supportPos.m_121945_(face), face, stack))) {
            return InteractionResult.FAIL;
        }

        // Only BANNER_HONEST_BOSS takes the two-high path; every other item hangs one block high.
        boolean twoHigh = stack.m_150930_(ModItems.BANNER_HONEST_BOSS.get());
        if (twoHigh && !WallHangPlacement.canHangTwoHigh(
            isHangSupport(context.m_43725_(), supportPos),
            isHangSupport(context.m_43725_(), supportPos.m_7495_()))) {
            return InteractionResult.FAIL;
        }

        // hangPos takes the support coordinates, the face's unit step on each axis and the height
        // flag, and returns an x, y, z array.
        int[] hang = WallHangPlacement.hangPos(supportPos.m_123341_(), supportPos.m_123342_(), supportPos.m_123343_(),
            face.m_122429_(), face.m_122430_(), face.m_122431_(), twoHigh);
        BlockPos hangPos = new BlockPos(hang[0], hang[1], hang[2]);

        Level level = context.m_43725_();
        WallHangEntity hanging = new WallHangEntity(level, hangPos, face, stack);
        // If the entity's own placement check fails, CONSUME is returned without spawning the
        // entity or using up the item.
        if (!hanging.m_7088_()) {
            return InteractionResult.CONSUME;
        }

        if (!level.f_46443_) {
            hanging.m_7084_();
            level.m_220400_(player, GameEvent.f_157810_, hanging.m_20182_());
            level.m_7967_(hanging);
        }
        stack.m_41774_(1);
        return InteractionResult.m_19078_(level.f_46443_);
    }

    private static boolean isHangSupport(Level level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        // A block counts as support if its state passes m_280296_ or passes DiodeBlock's check.
        return state.m_280296_() || DiodeBlock.m_52586_(state);
    }
}
