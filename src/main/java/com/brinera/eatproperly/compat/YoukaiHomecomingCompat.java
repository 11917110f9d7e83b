/*
 * Checks whether an attacker is a YoukaiEntity.
 */
package com.brinera.eatproperly.compat;

import dev.xkmc.youkaishomecoming.content.entity.youkai.YoukaiEntity;

import net.minecraft.world.entity.Entity;

/** 妖怪归乡模组兼容。 */
public final class YoukaiHomecomingCompat {
    private YoukaiHomecomingCompat() {
    }

    /** 攻击者是否为妖怪归乡模组的妖怪实体。 */
    public static boolean isSuppressedAttacker(Entity attacker) {
        // instanceof yields false for null, so a null attacker is not suppressed.
        return attacker instanceof YoukaiEntity;
    }
}
