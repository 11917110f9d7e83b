package com.brinera.eatproperly.snackraid;

import net.minecraft.core.BlockPos;

/**
 * 一个偷吃目标：容器坐标及其旁边的可站立点。
 *
 * @param containerPos 目标容器在世界里的坐标
 * @param standPos     {@link #containerPos()} 旁挑中的可站立点
 */
public record SnackRaidTarget(BlockPos containerPos, BlockPos standPos) {
}
