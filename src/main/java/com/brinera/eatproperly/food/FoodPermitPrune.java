/*
 * Removes marks from a permit stack when their position no longer holds a markable container block
 * entity. It can also test a single mark the same way. pruneStack reads the marks, builds one
 * validity flag per index, removes the invalid ones through FoodPermitMarks, and writes the list
 * back only when something was removed.
 */
package com.brinera.eatproperly.food;

import com.brinera.eatproperly.snackraid.SnackRaidContainers;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public final class FoodPermitPrune {

    private FoodPermitPrune() {
    }

    /**
     * 删除制品上已无效的标记（可交互方块容器消失）。
     *
     * @return 若有删除返回 true（调用方应回写制品）。
     */
    public static boolean pruneStack(ItemStack stack, Level level) {
        // A null stack, a null level, or a stack for which m_41619_ is true is left untouched.
        if (stack == null || stack.m_41619_() || level == null) {
            return false;
        }
        List<FoodPermitMark> marks = FoodPermitData.read(stack);
        if (marks.isEmpty()) {
            return false;
        }
        boolean[] valid = new boolean[marks.size()];
        for (int i = 0; i < marks.size(); i++) {
            FoodPermitMark mark = marks.get(i);
            if (!FoodPermitData.matchesDimension(mark, level)) {
                // 跨维度保守保留，避免误删其他维度的标记
                valid[i] = true;
            } else {
                BlockPos pos = FoodPermitData.toPos(mark);
                // The mark is kept only if a block entity exists here and SnackRaidContainers
                // accepts it as markable.
                BlockEntity be = level.m_7702_(pos);
                valid[i] = FoodPermitMarks.shouldKeepMark(
                        be != null && SnackRaidContainers.isMarkableContainer(be));
            }
        }
        // When nothing was removed, nothing is written, so the stack's tag stays as it was.
        if (!FoodPermitMarks.removeInvalid(marks, valid)) {
            return false;
        }
        FoodPermitData.write(stack, marks);
        return true;
    }

    public static boolean isPresentMarkable(Level level, FoodPermitMark mark) {
        // Unlike in pruneStack, a mark in another dimension counts as not present here.
        if (level == null || mark == null || !FoodPermitData.matchesDimension(mark, level)) {
            return false;
        }
        BlockEntity be = level.m_7702_(FoodPermitData.toPos(mark));
        return FoodPermitMarks.shouldKeepMark(be != null && SnackRaidContainers.isMarkableContainer(be));
    }
}
