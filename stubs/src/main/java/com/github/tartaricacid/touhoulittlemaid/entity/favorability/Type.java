// Stand-in for the maid mod's favorability sources: each has a name, default points, cooldown and direction.
package com.github.tartaricacid.touhoulittlemaid.entity.favorability;

public enum Type {
    HOME_MEAL("HomeMeal", 4, 6000, false),
    WORK_MEAL("WorkMeal", 2, 6000, false),
    ON_HOME_MEAL("OnHomeMeal", 1, 12000, false);

    private final String typeName;
    private final int point;
    private final int cooldown;
    private final boolean reduce;

    Type(String typeName, int point, int cooldown, boolean reduce) {
        this.typeName = typeName;
        this.point = point;
        this.cooldown = cooldown;
        this.reduce = reduce;
    }

    public String getTypeName() {
        return typeName;
    }

    public int getPoint() {
        return point;
    }

    /** Cooldown in ticks before this source can give points again. */
    public int getCooldown() {
        return cooldown;
    }

    public boolean isReduce() {
        return reduce;
    }
}
