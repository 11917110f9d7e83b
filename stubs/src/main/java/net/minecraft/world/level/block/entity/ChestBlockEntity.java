// Stand-in for Minecraft's ChestBlockEntity: a 27-slot container.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Unlike Minecraft's chest, this stub keeps no count of players with it open, so no lid sound or
 * animation follows.
 */
public class ChestBlockEntity extends RandomizableContainerBlockEntity implements MenuProvider {
    private final NonNullList<ItemStack> items = NonNullList.m_122780_(27, ItemStack.f_41583_);

    public ChestBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityType.f_58918_, pos, state);
    }

    @Override
    protected NonNullList<ItemStack> m_7086_() {
        return items;
    }

    @Override
    public Component m_5446_() {
        return Component.m_237115_("container.chest");
    }

    @Override
    public AbstractContainerMenu m_7208_(int containerId, Inventory inventory, Player player) {
        return ChestMenu.m_39237_(containerId, inventory, this);
    }
}
