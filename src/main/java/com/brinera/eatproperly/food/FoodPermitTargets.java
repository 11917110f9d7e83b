/*
 * Finds the nearest marked container that a maid can fetch food from. Marks in the level's
 * dimension become positions, are kept only inside the search box around the maid, and are
 * deduplicated. They are then sorted by m_123331_ against the maid's m_20183_ position. Each
 * position is then checked for effective-pool food and a stand position, and the first that passes
 * is returned, or null if none does. A container counts as holding food when its item handler or
 * its Container slots hold a stack in the pool of the maid's equipped order books.
 */
package com.brinera.eatproperly.food;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.brinera.eatproperly.snackraid.SnackRaidContainers;
import com.brinera.eatproperly.snackraid.SnackRaidPathing;
import com.brinera.eatproperly.snackraid.SnackRaidTarget;

import java.util.Comparator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.IItemHandler;

public final class FoodPermitTargets {

    private FoodPermitTargets() {
    }

    public static SnackRaidTarget findNearestMarkedTarget(
        ServerLevel level,
        EntityMaid maid,
        List<FoodPermitMark> marks,
        int radius,
        int verticalRange
    ) {
        // After sorting, the stream hands positions on one at a time. targetAt therefore runs only
        // until the first non-null target, and farther marks are not inspected.
        return marks.stream()
            .filter(mark -> FoodPermitData.matchesDimension(mark, level))
            .map(FoodPermitData::toPos)
            .filter(pos -> SnackRaidContainers.isInsideSearchBox(maid.m_20183_(), pos, radius, verticalRange))
            .distinct()
            .sorted(Comparator.comparingDouble(pos -> pos.m_123331_(maid.m_20183_())))
            .map(pos -> targetAt(level, maid, pos))
            .filter(target -> target != null)
            .findFirst()
            .orElse(null);
    }

    private static SnackRaidTarget targetAt(ServerLevel level, EntityMaid maid, BlockPos pos) {
        BlockEntity blockEntity = level.m_7702_(pos);
        // A missing block entity or no effective-pool food rules the position out before any stand
        // position is looked up.
        if (blockEntity == null || !hasEffectivePoolFood(blockEntity, maid)) {
            return null;
        }
        BlockPos stand = SnackRaidPathing.pickStandPos(level, maid, pos);
        // The container is skipped when SnackRaidPathing finds no stand position for it.
        if (stand == null) {
            return null;
        }
        return new SnackRaidTarget(pos, stand);
    }

    public static boolean hasEffectivePoolFood(BlockEntity blockEntity, EntityMaid maid) {
        // The item handler capability is checked first, then the Container slots, so a block
        // entity that offers only one of the two can still count.
        IItemHandler handler = blockEntity.getCapability(ForgeCapabilities.ITEM_HANDLER, null).orElse(null);
        if (handler != null) {
            for (int i = 0; i < handler.getSlots(); i++) {
                if (isEffectivePoolFood(handler.getStackInSlot(i), maid)) {
                    return true;
                }
            }
        }
        if (blockEntity instanceof Container container) {
            for (int i = 0; i < container.m_6643_(); i++) {
                if (isEffectivePoolFood(container.m_8020_(i), maid)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isEffectivePoolFood(ItemStack stack, EntityMaid maid) {
        // The maid's equipped order books are looked up again for each stack checked.
        return FoodPool.isInEffectivePool(stack, OrderBookData.findAllEquipped(maid));
    }
}
