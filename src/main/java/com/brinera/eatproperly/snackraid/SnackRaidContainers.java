/*
 * Finds, inspects and draws from the containers a snack raid can target. A block entity qualifies
 * if it is a Container or has the Forge item-handler capability. Slot scans read the handler view
 * first and fall back to the Container view, and extraction follows the same order while
 * re-checking the food rule at the slot. Target search tries the cached chest first, then scans
 * the box around the maid nearest-first, and pairs the first container with snacks with a stand
 * position from SnackRaidPathing.
 */
package com.brinera.eatproperly.snackraid;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.IItemHandler;

/**
 * 草地目标容器的语义集中在此：原版 Container，
 * 以及仅有 ITEM_HANDLER 能力的模组容器。
 */
public final class SnackRaidContainers {

    private SnackRaidContainers() {}

    /** 箱中是否有可取零食（正食物池 + 能喂饱 + 无有害效果）。 */
    public static boolean hasRaidFood(BlockEntity blockEntity, EntityMaid maid) {
        return findFirstRaidFoodSlot(blockEntity, maid) >= 0;
    }

    /** 取 1 个零食。取空返回 EMPTY。 */
    public static ItemStack extractOneRaidFood(BlockEntity blockEntity, EntityMaid maid) {
        int slot = findFirstRaidFoodSlot(blockEntity, maid);
        if (slot < 0) {
            return ItemStack.f_41583_;
        }
        // extractFromSlot re-checks the food rule at this slot before taking one item, and returns
        // the empty stack if neither view yields one.
        return extractFromSlot(blockEntity, maid, slot);
    }

    /**
     * 在女仆当前位置周围的搜索盒内寻找最近的含零食箱子。
     *
     * @param cachedChest 上次成功的箱子缓存（可 BlockPos.ZERO），命中有效且含零食时直接复用
     */
    public static SnackRaidTarget findNearestTarget(ServerLevel level, EntityMaid maid,
            int radius, int verticalRange, int maxContainers, BlockPos cachedChest) {
        return findNearestTarget(level, maid, radius, verticalRange, maxContainers, cachedChest, Set.of());
    }

    /**
     * 带排除集合的搜索：excluded 中的箱子不会被选中，缓存命中同样尊重排除。
     * 最多检查 maxContainers 个容器。
     */
    public static SnackRaidTarget findNearestTarget(ServerLevel level, EntityMaid maid,
            int radius, int verticalRange, int maxContainers, BlockPos cachedChest,
            Set<BlockPos> excluded) {
        // The cache is skipped when it is null, equals the unset-position sentinel that
        // SnackRaidData returns for a missing key, or is excluded. A cached chest that has lost
        // its snacks or has no stand position falls through to the full scan.
        if (cachedChest != null && !cachedChest.equals(BlockPos.f_121853_)
                && !excluded.contains(cachedChest)) {
            SnackRaidTarget cached = targetAt(level, maid, cachedChest);
            if (cached != null) {
                return cached;
            }
        }
        // Sorted ascending by each container's distance to the maid's block position, so the
        // nearest container is tried first.
        final List<BlockEntity> containers = collectContainers(level, maid, radius, verticalRange);
        containers.sort(Comparator.comparingDouble(be -> be.m_58899_().m_123331_(maid.m_20183_())));
        // Only non-excluded raid containers count toward maxContainers, and each one counts
        // whether or not it holds food. With maxContainers 0, nothing is inspected and null is
        // returned unless the cache hit.
        int inspected = 0;
        for (BlockEntity blockEntity : containers) {
            if (inspected >= maxContainers) {
                break;
            }
            if (!isRaidContainer(blockEntity) || excluded.contains(blockEntity.m_58899_())) {
                continue;
            }
            inspected++;
            if (!hasRaidFood(blockEntity, maid)) {
                continue;
            }
            // targetAt re-reads the block entity and re-checks food, then needs a stand position.
            // If there is none, the loop moves on to the next container instead of stopping.
            SnackRaidTarget target = targetAt(level, maid, blockEntity.m_58899_());
            if (target != null) {
                return target;
            }
        }
        return null;
    }

    /** 为指定箱子计算有效目标；无零食或无站位返回 null。 */
    private static SnackRaidTarget targetAt(ServerLevel level, EntityMaid maid, BlockPos containerPos) {
        final BlockEntity blockEntity = level.m_7702_(containerPos);
        if (blockEntity == null || !isRaidContainer(blockEntity) || !hasRaidFood(blockEntity, maid)) {
            return null;
        }
        final BlockPos stand = SnackRaidPathing.pickStandPos(level, maid, containerPos);
        if (stand == null) {
            return null;
        }
        return new SnackRaidTarget(containerPos, stand);
    }

    /**
     * Every position between the two corner offsets is looked up, so the cost grows with the box
     * volume and not with maxContainers.
     */
    private static List<BlockEntity> collectContainers(ServerLevel level, EntityMaid maid,
            int radius, int verticalRange) {
        final BlockPos center = maid.m_20183_();
        final BlockPos min = center.m_7918_(-radius, -verticalRange, -radius);
        final BlockPos max = center.m_7918_(radius, verticalRange, radius);
        final List<BlockEntity> list = new ArrayList<>();
        BlockPos.m_121990_(min, max).forEach(pos -> {
            final BlockEntity blockEntity = level.m_7702_(pos);
            if (blockEntity != null && isRaidContainer(blockEntity)) {
                list.add(blockEntity);
            }
        });
        return list;
    }

    /** 标记入口：判定一个方块实体是否可成为草地目标（判定不带副作用）。 */
    public static boolean isMarkableContainer(BlockEntity blockEntity) {
        return isRaidContainer(blockEntity);
    }

    /**
     * Container instances qualify without a capability lookup. Other block entities qualify only
     * if the item-handler capability is present for a null side.
     */
    static boolean isRaidContainer(BlockEntity blockEntity) {
        if (blockEntity instanceof Container) {
            return true;
        }
        return blockEntity.getCapability(ForgeCapabilities.ITEM_HANDLER, null).isPresent();
    }

    /**
     * Returns the first snack slot in the handler view if any, otherwise the first in the
     * Container view, otherwise -1. When a block entity has both views, the index may belong to
     * either.
     */
    private static int findFirstRaidFoodSlot(BlockEntity blockEntity, EntityMaid maid) {
        final IItemHandler handler = blockEntity
                .getCapability(ForgeCapabilities.ITEM_HANDLER, null).orElse(null);
        if (handler != null) {
            for (int i = 0; i < handler.getSlots(); i++) {
                if (SnackRaidFood.isRaidFood(handler.getStackInSlot(i), maid)) {
                    return i;
                }
            }
        }
        if (blockEntity instanceof Container container) {
            for (int i = 0; i < container.m_6643_(); i++) {
                if (SnackRaidFood.isRaidFood(container.m_8020_(i), maid)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Tries the handler at this slot first. A slot beyond its size, a non-food stack or an empty
     * extraction falls through to the Container view, and if that also fails the empty stack is
     * returned.
     */
    private static ItemStack extractFromSlot(BlockEntity blockEntity, EntityMaid maid, int slot) {
        final IItemHandler handler = blockEntity
                .getCapability(ForgeCapabilities.ITEM_HANDLER, null).orElse(null);
        if (handler != null && slot < handler.getSlots()) {
            final ItemStack stack = handler.getStackInSlot(slot);
            if (SnackRaidFood.isRaidFood(stack, maid)) {
                // The false argument makes this a real extraction, not a simulation, so one item
                // leaves the handler here.
                final ItemStack extracted = handler.extractItem(slot, 1, false);
                if (!extracted.m_41619_()) {
                    markChanged(blockEntity);
                    return extracted;
                }
            }
        }
        if (blockEntity instanceof Container container && slot < container.m_6643_()) {
            final ItemStack stack = container.m_8020_(slot);
            if (SnackRaidFood.isRaidFood(stack, maid)) {
                // Takes one item directly off the stack read from the slot.
                final ItemStack taken = stack.m_41620_(1);
                if (!taken.m_41619_()) {
                    markChanged(blockEntity);
                    return taken;
                }
            }
        }
        return ItemStack.f_41583_;
    }

    /** 显式标脏：取出 1 个零食后通知方块更新以便同步。 */
    private static void markChanged(BlockEntity blockEntity) {
        blockEntity.m_6596_();
        if (blockEntity instanceof RandomizableContainerBlockEntity randomizable) {
            randomizable.m_6596_();
        }
        if (blockEntity.m_58904_() != null) {
            final BlockPos pos = blockEntity.m_58899_();
            // Sends a block update with the same state as both old and new, using flag 3, only
            // when the block entity is attached to a level.
            blockEntity.m_58904_().m_7260_(pos, blockEntity.m_58900_(), blockEntity.m_58900_(), 3);
        }
    }

    public static boolean isInsideSearchBox(BlockPos maidPos, BlockPos pos, int radius, int verticalRange) {
        return SnackRaidSearchBounds.contains(maidPos.m_123341_(), maidPos.m_123342_(), maidPos.m_123343_(),
                pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), radius, verticalRange);
    }

    /**
     * The max corner adds 1 on each axis so the box covers the full edge blocks; for example,
     * radius 2 around x = 10 spans x from 8 to 13.
     */
    static AABB searchBox(BlockPos center, int radius, int verticalRange) {
        return new AABB(
                center.m_123341_() - radius, center.m_123342_() - verticalRange, center.m_123343_() - radius,
                center.m_123341_() + radius + 1, center.m_123342_() + verticalRange + 1, center.m_123343_() + radius + 1);
    }
}
