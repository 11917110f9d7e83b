/*
 * Reward tiers; RewardPoolTables maps each milestone level to one and keeps an item pool per tier.
 */
package com.brinera.eatproperly.milestone;

/** 好感里程碑奖励分类。 */
public enum RewardCategory {
    TOKEN_LOW,
    TOKEN_MID,
    TOKEN_HIGH,
    BUFF
}
