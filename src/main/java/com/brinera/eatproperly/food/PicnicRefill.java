/*
 * Moves edible pool food that a maid carries into the picnic mat she is sitting on for a home
 * meal. findSeatedHomeMealMat resolves the mat from her EntitySit seat. matHasPoolFood and
 * carriesPoolFood let callers decide whether a transfer is needed, and flushCarriedFoodInto
 * performs it. The transfer visits both native hands first and then the backpack slots in order,
 * sharing one running count against maxTake. Each source is drained through moveStackInto one item
 * at a time and is reduced only by what the mat accepted, and the mat is refreshed once at the end
 * if anything moved.
 */
package com.brinera.eatproperly.food;

import com.github.tartaricacid.touhoulittlemaid.entity.favorability.Type;
import com.github.tartaricacid.touhoulittlemaid.entity.item.EntitySit;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.tileentity.TileEntityPicnicMat;
import com.github.tartaricacid.touhoulittlemaid.util.HandUtils;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemHandlerHelper;

/**
 * 野餐垫补货的物品转移工具：女仆若正坐（[EntitySit]）在一张野餐垫上，就把手上/包裹里
 * 有效的可吃食品转移到这张野餐垫池里。
 */
public final class PicnicRefill {

    private PicnicRefill() {}

    /**
     * 返回女仆当前以"回家吃饭"方式坐着的、关联位置上的野餐垫；不是这种坐姿或该处没有
     * 野餐垫时返回null。
     */
    public static TileEntityPicnicMat findSeatedHomeMealMat(EntityMaid maid) {
        // A seat that is not an EntitySit, or one whose joy type is not the home-meal type, both
        // count as not being at a home meal, so callers see null in either case.
        if (!(maid.m_20202_() instanceof EntitySit sit)) {
            return null;
        }
        if (!Type.ON_HOME_MEAL.getTypeName().equals(sit.getJoyType())) {
            return null;
        }
        Level level = maid.m_9236_();
        BlockPos pos = sit.getAssociatedBlockPos();
        if (level == null || pos == null) {
            return null;
        }
        BlockEntity blockEntity = level.m_7702_(pos);
        // Once the mat is broken or replaced, the associated position may hold another block
        // entity or none, so the instanceof test yields null rather than a wrong type.
        return blockEntity instanceof TileEntityPicnicMat mat ? mat : null;
    }

    public static boolean isRestingOnHomeMeal(EntityMaid maid) {
        return findSeatedHomeMealMat(maid) != null;
    }

    public static boolean matHasPoolFood(EntityMaid maid, TileEntityPicnicMat mat) {
        if (mat == null) {
            return false;
        }
        IItemHandler handler = mat.getHandler();
        // Returns on the first slot holding effective pool food, so the contents of the remaining
        // slots never matter.
        for (int i = 0; i < handler.getSlots(); i++) {
            if (FoodPermitTargets.isEffectivePoolFood(handler.getStackInSlot(i), maid)) {
                return true;
            }
        }
        return false;
    }

    public static boolean carriesPoolFood(EntityMaid maid) {
        // Hands are checked before the backpack, and the first match short-circuits, so a
        // food-carrying hand skips the backpack scan entirely.
        for (InteractionHand hand : HandUtils.NATIVE_HANDS) {
            if (FoodPermitTargets.isEffectivePoolFood(maid.m_21120_(hand), maid)) {
                return true;
            }
        }
        IItemHandler inv = maid.getAvailableBackpackInv();
        for (int i = 0; i < inv.getSlots(); i++) {
            if (FoodPermitTargets.isEffectivePoolFood(inv.getStackInSlot(i), maid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 把女仆两只手与包裹里的有效池食物（见[FoodPermitTargets#isEffectivePoolFood]）
     * 转移到野餐垫池里，合计不超过maxTake个物品。返回实际转移的个数。
     * <p>
     * 池子塞不下的部分留在原处：背包侧只从源槽取出已放进池里的数量，手持侧把剩余部分
     * 写回手上。
     */
    public static int flushCarriedFoodInto(EntityMaid maid, TileEntityPicnicMat mat, int maxTake) {
        // A zero or negative budget moves nothing and also skips the refresh below.
        if (mat == null || maxTake <= 0) {
            return 0;
        }
        IItemHandler dest = mat.getHandler();
        int moved = 0;
        for (InteractionHand hand : HandUtils.NATIVE_HANDS) {
            // Hands and backpack draw from one budget: with maxTake 5, if a hand gives 3, the
            // backpack slots together get a limit of 2.
            if (moved >= maxTake) {
                break;
            }
            ItemStack held = maid.m_21120_(hand);
            if (!FoodPermitTargets.isEffectivePoolFood(held, maid)) {
                continue;
            }
            moved += drainHandInto(dest, maid, hand, maxTake - moved);
        }
        IItemHandler backpack = maid.getAvailableBackpackInv();
        // The loop condition also stops mid-backpack once the budget is spent, so later slots are
        // left untouched.
        for (int i = 0; i < backpack.getSlots() && moved < maxTake; i++) {
            ItemStack stack = backpack.getStackInSlot(i);
            if (FoodPermitTargets.isEffectivePoolFood(stack, maid)) {
                moved += drainHandlerSlotInto(dest, backpack, i, maxTake - moved);
            }
        }
        // The mat is refreshed only when its pool actually changed.
        if (moved > 0) {
            mat.refresh();
        }
        return moved;
    }

    private static int drainHandInto(IItemHandler dest, EntityMaid maid, InteractionHand hand, int limit) {
        ItemStack held = maid.m_21120_(hand);
        if (held.m_41619_() || limit <= 0) {
            return 0;
        }
        // Insertion runs on a separate stack built from the held one. The hand is then rewritten
        // as the held stack minus the accepted count: with 10 held and limit 4, 4 go in and the
        // hand is set to 6. If nothing is left, the hand gets the empty-stack constant.
        int moved = moveStackInto(dest, held.m_41777_(), limit);
        if (moved > 0) {
            ItemStack remaining = held.m_41777_();
            remaining.m_41774_(moved);
            maid.m_21008_(hand, remaining.m_41619_() ? ItemStack.f_41583_ : remaining);
        }
        return moved;
    }

    /** 把source的指定槽位转移到池里，直到达到limit或池子装不下为止，返回实际转移的个数。 */
    private static int drainHandlerSlotInto(IItemHandler dest, IItemHandler source, int slot, int limit) {
        ItemStack stack = source.getStackInSlot(slot);
        if (stack.m_41619_() || limit <= 0) {
            return 0;
        }
        int moved = moveStackInto(dest, stack.m_41777_(), limit);
        if (moved > 0) {
            // The insert has already happened for real, so exactly the accepted count is extracted
            // from the slot. A slot of 16 whose pool stops accepting after 7 keeps 9.
            source.extractItem(slot, moved, false);
        }
        return moved;
    }

    /**
     * Inserts single items, so a nearly full pool stops at the first refused item instead of
     * bouncing a whole stack. Because insertItemStacked runs with simulate false, the returned
     * count is already in dest, and callers must remove that same count from the source or items
     * would be duplicated. The result never exceeds limit.
     */
    private static int moveStackInto(IItemHandler dest, ItemStack working, int limit) {
        int moved = 0;
        while (moved < limit && !working.m_41619_()) {
            ItemStack one = working.m_255036_(1);
            ItemStack leftover = ItemHandlerHelper.insertItemStacked(dest, one, false);
            if (!leftover.m_41619_()) {
                break;
            }
            working.m_41774_(1);
            moved++;
        }
        return moved;
    }
}
