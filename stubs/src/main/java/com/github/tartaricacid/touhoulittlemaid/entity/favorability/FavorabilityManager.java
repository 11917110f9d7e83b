// Stand-in for the maid mod's favorability bookkeeping: points, levels and per-source cooldowns.
package com.github.tartaricacid.touhoulittlemaid.entity.favorability;

import com.github.tartaricacid.touhoulittlemaid.api.event.MaidFavorabilityLevelChangeEvent;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.common.MinecraftForge;

public class FavorabilityManager {
    /** The point cap; the literal 384 must stay in add/reduce/reduceWithoutLevel/max for a mixin. */
    private static final int MAX_POINT = 384;
    /** Points needed for levels 0..3. */
    private static final int[] LEVEL_POINTS = {0, 64, 192, 384};
    private static final int[] HEALTH_BY_LEVEL = {20, 30, 40, 50};
    private static final int[] ATTACK_BY_LEVEL = {2, 3, 4, 5};

    /** Not final: mixins shadow it without @Final. */
    private EntityMaid maid;
    /** Running cooldowns by source type name. */
    private final Map<String, Time> counter = new HashMap<>();

    public FavorabilityManager(EntityMaid maid) {
        this.maid = maid;
    }

    /** Counts every cooldown down by one tick and drops the finished ones. */
    public void tick() {
        counter.values().forEach(Time::tick);
        counter.values().removeIf(Time::isZero);
    }

    public boolean canAdd(String type) {
        Time time = counter.get(type);
        return time == null || time.isZero();
    }

    public void apply(Type type, int point) {
        if (canAdd(type.getTypeName())) {
            if (type.isReduce()) {
                reduce(point);
            } else {
                add(point);
            }
            addCooldown(type.getTypeName(), type.getCooldown());
        }
    }

    private void addCooldown(String type, int tick) {
        counter.put(type, new Time(tick));
    }

    public void add(int point) {
        int oldLevel = getLevel();
        maid.setFavorability(Math.min(maid.getFavorability() + point, MAX_POINT));
        checkLevelChange(oldLevel);
    }

    public void reduce(int point) {
        int oldLevel = getLevel();
        maid.setFavorability(Math.max(0, Math.min(maid.getFavorability() - point, MAX_POINT)));
        checkLevelChange(oldLevel);
    }

    /** Reduces points but never below the start of the current level. */
    public void reduceWithoutLevel(int point) {
        int floor = getPointByLevel(getLevel());
        maid.setFavorability(Math.max(floor, Math.min(maid.getFavorability() - point, MAX_POINT)));
    }

    public void max() {
        int oldLevel = getLevel();
        maid.setFavorability(MAX_POINT);
        checkLevelChange(oldLevel);
    }

    public int getLevel() {
        return getLevel(maid.getFavorability());
    }

    public int getLevel(int point) {
        int level = 0;
        for (int i = 1; i < LEVEL_POINTS.length; i++) {
            if (point >= LEVEL_POINTS[i]) {
                level = i;
            }
        }
        return level;
    }

    public int getPointByLevel(int level) {
        return LEVEL_POINTS[Math.max(0, Math.min(level, LEVEL_POINTS.length - 1))];
    }

    public int getHealthByLevel(int level) {
        return HEALTH_BY_LEVEL[Math.max(0, Math.min(level, HEALTH_BY_LEVEL.length - 1))];
    }

    public int getAttackByLevel(int level) {
        return ATTACK_BY_LEVEL[Math.max(0, Math.min(level, ATTACK_BY_LEVEL.length - 1))];
    }

    /** Progress from the current level's start toward the next level, in [0, 1); 0 at the top level. */
    public double getLevelPercent() {
        int level = getLevel();
        int start = getPointByLevel(level);
        int next = getPointByLevel(level + 1);
        if (next <= start) {
            return 0.0;
        }
        return (double) (maid.getFavorability() - start) / (next - start);
    }

    /** Points still needed for the next level; 0 at the top level. */
    public int nextLevelPoint() {
        return Math.max(0, getPointByLevel(getLevel() + 1) - maid.getFavorability());
    }

    /** As the maid mod does on a level change: her max health follows the new level, then the event. */
    public void onFavorabilityLevelChange(int oldLevel, int newLevel) {
        maid.m_21051_(Attributes.f_22276_).m_22100_(getHealthByLevel(newLevel));
        MinecraftForge.EVENT_BUS.post(new MaidFavorabilityLevelChangeEvent(maid, oldLevel, newLevel));
    }

    private void checkLevelChange(int oldLevel) {
        int newLevel = getLevel();
        if (oldLevel != newLevel) {
            onFavorabilityLevelChange(oldLevel, newLevel);
        }
    }

    /** A cooldown counting down in ticks. */
    public static class Time {
        private int tickCount;

        public Time(int tickCount) {
            this.tickCount = tickCount;
        }

        public int getTickCount() {
            return tickCount;
        }

        public void tick() {
            tickCount--;
        }

        public boolean isZero() {
            return tickCount <= 0;
        }
    }
}
