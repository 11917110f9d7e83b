/*
 * List helpers for permit marks, where toggle refuses to add once the list holds MAX (eight)
 * entries.
 */
package com.brinera.eatproperly.food;

import java.util.List;

public final class FoodPermitMarks {

    public enum ToggleResult {
        ADDED,
        REMOVED,
        FULL
    }

    public static final int MAX = 8;

    private FoodPermitMarks() {
    }

    /**
     * Matches by record equality. A mark already present is removed even when the list is full. A
     * new mark is refused with FULL once the list holds MAX entries.
     */
    public static ToggleResult toggle(List<FoodPermitMark> marks, FoodPermitMark mark) {
        int index = marks.indexOf(mark);
        if (index >= 0) {
            marks.remove(index);
            return ToggleResult.REMOVED;
        }
        if (marks.size() >= MAX) {
            return ToggleResult.FULL;
        }
        marks.add(mark);
        return ToggleResult.ADDED;
    }

    public static void clear(List<FoodPermitMark> marks) {
        marks.clear();
    }

    /**
     * 仅当当前目标位置是可标记容器时保留 mark。
     */
    public static boolean shouldKeepMark(boolean markableContainerPresent) {
        return markableContainerPresent;
    }

    /**
     * 用 {@code validByIndex} 判定每个标记是否仍有效，移除无效的。
     *
     * @return 若有删除返回 true（调用方据此写回制品）。
     */
    public static boolean removeInvalid(List<FoodPermitMark> marks, boolean[] validByIndex) {
        // A null input or a length mismatch leaves the list unchanged and returns false.
        if (marks == null || validByIndex == null || marks.size() != validByIndex.length) {
            return false;
        }
        boolean changed = false;
        // The loop walks backwards so that removals do not shift indices not yet checked. For
        // example, flags {true, false, false} remove index 2 first, then index 1.
        for (int i = marks.size() - 1; i >= 0; i--) {
            if (!validByIndex[i]) {
                marks.remove(i);
                changed = true;
            }
        }
        return changed;
    }
}
