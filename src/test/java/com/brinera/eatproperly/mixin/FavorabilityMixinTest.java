/*
 * Checks two changes to the maid mod's favourability manager. A maid whose satiety is below the
 * binge threshold can gain home-meal favour despite its cooldown. Levels also continue past three,
 * up to a configured maximum, with a fixed number of points for each level. Each test starts from
 * a fresh example maid with satiety data initialised.
 */
package com.brinera.eatproperly.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brinera.eatproperly.config.EatProperlyConfig;
import com.brinera.eatproperly.example.ExampleWorld;
import com.brinera.eatproperly.satiety.SatietyData;
import com.github.tartaricacid.touhoulittlemaid.entity.favorability.FavorabilityManager;
import com.github.tartaricacid.touhoulittlemaid.entity.favorability.Type;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The maid mod's favourability manager, as changed by FavorabilityManagerMixin. */
class FavorabilityMixinTest {
    private EntityMaid maid;
    private FavorabilityManager manager;

    @BeforeEach
    void scene() {
        maid = ExampleWorld.create().maid;
        manager = maid.getFavorabilityManager();
        // Satiety data must exist before setSatiety is called.
        SatietyData.ensureInitialized(maid);
    }

    @Test
    void aVeryHungryMaidIgnoresTheMealCooldown() {
        int bingeUntil = EatProperlyConfig.HUNGRY_BINGE_UNTIL_SATIETY.get();
        // Applying home-meal favour starts that source's cooldown.
        manager.apply(Type.HOME_MEAL, 0);

        // At exactly the threshold the cooldown still holds; one point below it, the cooldown is
        // skipped.
        SatietyData.setSatiety(maid, bingeUntil);
        assertFalse(manager.canAdd(Type.HOME_MEAL.getTypeName()));

        SatietyData.setSatiety(maid, bingeUntil - 1);
        assertTrue(manager.canAdd(Type.HOME_MEAL.getTypeName()));
        // Other favour sources keep their cooldown.
        manager.apply(Type.ON_HOME_MEAL, 1);
        assertFalse(manager.canAdd(Type.ON_HOME_MEAL.getTypeName()));
    }

    @Test
    void levelsGoPastThreeUpToTheConfiguredMaximum() {
        int maxLevel = EatProperlyConfig.MAX_FAVOR_LEVEL.get();
        int exp = EatProperlyConfig.EXP_PER_LEVEL.get();
        int hpBonus = EatProperlyConfig.HP_BONUS_PER_LEVEL_AFTER_3.get();
        // Level 3 ends at 384 points and each later level adds exp, so the top level starts at 384
        // + (maxLevel − 3) × exp.
        int maxPoint = 384 + (maxLevel - 3) * exp;

        // Two full levels past 3 plus 10 points puts her 10 points into level 5.
        manager.add(384 + 2 * exp + 10);
        assertEquals(5, manager.getLevel());
        assertEquals(384 + 2 * exp, manager.getPointByLevel(5));
        // Each level after 3 adds hpBonus to the base of 80, and her max health attribute follows.
        assertEquals(80 + 2 * hpBonus, manager.getHealthByLevel(5));
        assertEquals(80 + 2 * hpBonus, maid.m_21233_());
        assertEquals(6, manager.getAttackByLevel(5));
        assertEquals(10.0 / exp, manager.getLevelPercent(), 1e-9);
        assertEquals(exp - 10, manager.nextLevelPoint());

        // The cap of 384 points is replaced by the top level's points in add, reduce and max.
        manager.add(1_000_000);
        assertEquals(maxPoint, maid.getFavorability());
        assertEquals(maxLevel, manager.getLevel());
        // reduce and reduceWithoutLevel both count down from the new cap, not from 384.
        manager.reduce(1);
        assertEquals(maxPoint - 1, maid.getFavorability());
        manager.reduceWithoutLevel(1);
        assertEquals(maxPoint - 2, maid.getFavorability());
        manager.max();
        assertEquals(maxPoint, maid.getFavorability());
    }
}
