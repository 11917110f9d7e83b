// Stand-in for the maid mod's meal kinds.
package com.github.tartaricacid.touhoulittlemaid.api.task.meal;

public enum MaidMealType {
    WORK_MEAL,
    HOME_MEAL,
    HEAL_MEAL
}
