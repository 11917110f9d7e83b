// Stand-in for the maid mod's work schedule (day shift, night shift, all day).
package com.github.tartaricacid.touhoulittlemaid.entity.ai.brain;

public enum MaidSchedule {
    DAY,
    NIGHT,
    ALL
}
