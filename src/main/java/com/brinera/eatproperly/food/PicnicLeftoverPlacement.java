/*
 * Moves a leftover stack into containers within six blocks of the picnic mat the maid is sitting
 * at, then within six blocks of the maid, and returns what did not fit. Placement happens only on
 * the server and only while she rides a seat whose joy type is the home-meal type, because the mat
 * lookup also requires that seat. Containers are tried nearest first. Each is filled through its
 * item-handler capability when present, otherwise through plain Container slots. The caller's
 * stack is copied before any insertion.
 */
package com.brinera.eatproperly.food;

import com.github.tartaricacid.touhoulittlemaid.entity.favorability.Type;
import com.github.tartaricacid.touhoulittlemaid.entity.item.EntitySit;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.tileentity.TileEntityPicnicMat;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemHandlerHelper;

/**
 * Puts eat-finish leftovers into containers near the maid's picnic mat, then
 * near the maid herself when she sits on a HOME_MEAL seat.
 */
public final class PicnicLeftoverPlacement {
    private PicnicLeftoverPlacement() {
    }

    public static ItemStack tryPlaceNearPicnicMat(EntityMaid maid, ItemStack leftover) {
        if (leftover.m_41619_()) {
            return leftover;
        }
        // On the client the leftover is returned untouched.
        if (!(maid.m_9236_() instanceof ServerLevel level)) {
            return leftover;
        }
        BlockPos matPos = findPicnicMatPos(maid);
        boolean onHomeMealSit = isOnHomeMealSit(maid);
        // matPos is non-null only when onHomeMealSit is true, so in practice this proceeds only
        // for a maid on a home-meal seat, as the policy allows.
        if (!PicnicLeftoverPolicy.shouldAttemptPlacement(matPos != null || onHomeMealSit, leftover.m_41619_())) {
            return leftover;
        }
        ItemStack remaining = leftover.m_41777_();
        if (matPos != null) {
            remaining = placeAround(level, matPos, remaining);
        }
        // The maid's own surroundings take whatever the mat's containers could not, and are the
        // only target when no mat was found.
        if (!remaining.m_41619_() && onHomeMealSit) {
            remaining = placeAround(level, maid.m_20183_(), remaining);
        }
        return remaining;
    }

    private static ItemStack placeAround(ServerLevel level, BlockPos center, ItemStack leftover) {
        List<BlockEntity> containers = collectContainers(level, center, 6);
        // Nearest first by squared distance from the center block; Java's list sort is stable, so
        // equal distances keep the scan order.
        containers.sort(Comparator.comparingDouble(be -> be.m_58899_().m_123331_(center)));
        ItemStack remaining = leftover.m_41777_();
        for (BlockEntity be : containers) {
            if (remaining.m_41619_()) {
                break;
            }
            // The mat's own block entity is skipped even if it exposes items.
            if (be instanceof TileEntityPicnicMat) {
                continue;
            }
            remaining = insertInto(be, remaining);
        }
        return remaining;
    }

    static boolean isOnHomeMealSit(EntityMaid maid) {
        Entity vehicle = maid.m_20202_();
        if (vehicle instanceof EntitySit sit) {
            return Type.ON_HOME_MEAL.getTypeName().equals(sit.getJoyType());
        }
        return false;
    }

    static BlockPos findPicnicMatPos(EntityMaid maid) {
        if (!isOnHomeMealSit(maid)) {
            return null;
        }
        // The cast holds because isOnHomeMealSit has just confirmed that the vehicle is an
        // EntitySit.
        EntitySit sit = (EntitySit) maid.m_20202_();
        BlockPos associated = sit.getAssociatedBlockPos();
        // The seat's associated block is tried first; mats are searched within eight blocks of the
        // maid only if that block is not a picnic mat.
        BlockPos fromAssociated = resolvePicnicMatCenter(maid.m_9236_(), associated);
        if (fromAssociated != null) {
            return fromAssociated;
        }
        return findNearbyPicnicMatCenter(maid.m_9236_(), maid.m_20183_(), 8);
    }

    static BlockPos resolvePicnicMatCenter(Level level, BlockPos pos) {
        if (pos == null || level == null) {
            return null;
        }
        BlockEntity be = level.m_7702_(pos);
        if (be instanceof TileEntityPicnicMat mat) {
            BlockPos center = mat.getCenterPos();
            if (PicnicLeftoverPolicy.shouldUseTileCenter(center != null)) {
                return center;
            }
            // Falls back to the queried block itself when the policy rejects the tile's center.
            return pos;
        }
        return null;
    }

    static BlockPos findNearbyPicnicMatCenter(Level level, BlockPos origin, int radius) {
        if (level == null || origin == null) {
            return null;
        }
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        BlockPos best = null;
        int bestDist = Integer.MAX_VALUE;
        for (int dx = -radius; dx <= radius; ++dx) {
            for (int dy = -radius; dy <= radius; ++dy) {
                for (int dz = -radius; dz <= radius; ++dz) {
                    if (!PicnicLeftoverPolicy.isWithinRadius(dx, dy, dz, radius)) {
                        continue;
                    }
                    cursor.m_122178_(origin.m_123341_() + dx, origin.m_123342_() + dy, origin.m_123343_() + dz);
                    BlockEntity be = level.m_7702_(cursor);
                    if (!(be instanceof TileEntityPicnicMat mat)) {
                        continue;
                    }
                    // cursor is reused on every iteration, so it is copied before it can be kept
                    // as the best result.
                    BlockPos center = mat.getCenterPos() != null ? mat.getCenterPos() : cursor.m_7949_();
                    // Distance is the largest of the three offsets, so a mat at offset (3, 1, -2)
                    // scores 3. The strict comparison keeps the first mat found at a given
                    // distance, in dx, dy, dz scan order.
                    int dist = Math.max(Math.max(Math.abs(dx), Math.abs(dy)), Math.abs(dz));
                    if (dist < bestDist) {
                        bestDist = dist;
                        best = center;
                    }
                }
            }
        }
        return best;
    }

    private static List<BlockEntity> collectContainers(ServerLevel level, BlockPos center, int radius) {
        List<BlockEntity> list = new ArrayList<>();
        BlockPos.m_121990_(
                center.m_7918_(-radius, -radius, -radius),
                center.m_7918_(radius, radius, radius))
                .forEach(pos -> {
                    // The box iteration yields one reused mutable position, so each one is copied
                    // before it is stored.
                    BlockPos immutable = pos.m_7949_();
                    int dx = immutable.m_123341_() - center.m_123341_();
                    int dy = immutable.m_123342_() - center.m_123342_();
                    int dz = immutable.m_123343_() - center.m_123343_();
                    if (!PicnicLeftoverPolicy.isWithinRadius(dx, dy, dz, radius)) {
                        return;
                    }
                    BlockEntity be = level.m_7702_(immutable);
                    // A block counts as a container if it implements Container or offers the
                    // item-handler capability.
                    if (be == null || !isContainer(be)) {
                        return;
                    }
                    list.add(be);
                });
        return list;
    }

    private static boolean isContainer(BlockEntity be) {
        if (be instanceof Container) {
            return true;
        }
        return be.getCapability(ForgeCapabilities.ITEM_HANDLER, null).isPresent();
    }

    private static ItemStack insertInto(BlockEntity be, ItemStack stack) {
        IItemHandler handler = be.getCapability(ForgeCapabilities.ITEM_HANDLER, null).orElse(null);
        if (handler != null) {
            ItemStack afterCap = ItemHandlerHelper.insertItemStacked(handler, stack, false);
            // A partial move through the capability is accepted as is; the Container path runs
            // only when the capability moved nothing or is absent.
            if (afterCap.m_41613_() < stack.m_41613_()) {
                return afterCap;
            }
            if (afterCap.m_41619_()) {
                return afterCap;
            }
        }
        if (be instanceof Container container) {
            return insertIntoContainer(container, stack);
        }
        return stack;
    }

    private static ItemStack insertIntoContainer(Container container, ItemStack stack) {
        ItemStack remaining = stack.m_41777_();
        for (int slot = 0; slot < container.m_6643_() && !remaining.m_41619_(); ++slot) {
            ItemStack inSlot = container.m_8020_(slot);
            if (inSlot.m_41619_()) {
                // An empty slot that accepts the item takes the whole remainder in one set, which
                // ends the search.
                if (container.m_7013_(slot, remaining)) {
                    container.m_6836_(slot, remaining.m_41777_());
                    container.m_6596_();
                    return ItemStack.f_41583_;
                }
                continue;
            }
            if (ItemStack.m_150942_(inSlot, remaining)) {
                // Example: a slot holding 60 with a limit of 64 and 10 remaining moves 4 and
                // leaves 6 for later slots.
                int max = Math.min(container.m_6893_(), inSlot.m_41741_());
                int space = max - inSlot.m_41613_();
                if (space > 0) {
                    int move = Math.min(space, remaining.m_41613_());
                    // The slot's stack is grown in place, and the container is then marked
                    // changed.
                    inSlot.m_41769_(move);
                    remaining.m_41774_(move);
                    container.m_6596_();
                }
            }
        }
        return remaining;
    }
}
