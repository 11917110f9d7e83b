// Stand-in for the maid mod's base maid menu: the maid by entity id plus the player's inventory slots (0-26 main, 27-35 hotbar).
package com.github.tartaricacid.touhoulittlemaid.inventory.container;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;

public abstract class AbstractMaidContainer extends AbstractContainerMenu {
    @Nullable
    protected final EntityMaid maid;

    protected AbstractMaidContainer(@Nullable MenuType<?> type, int id, Inventory inventory, int entityId) {
        super(type, id);
        Entity entity = inventory.f_35978_.m_9236_().m_6815_(entityId);
        this.maid = entity instanceof EntityMaid found ? found : null;
        addPlayerInv(inventory);
    }

    private void addPlayerInv(Inventory inventory) {
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                this.m_38897_(new Slot(inventory, col + row * 9 + 9, 88 + col * 18, 174 + row * 18));
            }
        }
        for (int col = 0; col < 9; ++col) {
            this.m_38897_(new Slot(inventory, col, 88 + col * 18, 232));
        }
    }

    @Override
    public boolean m_6875_(Player player) {
        return maid != null && maid.m_21830_(player) && !maid.m_5803_() && maid.m_6084_() && maid.m_20270_(player) < 5.0F;
    }

    @Nullable
    public EntityMaid getMaid() {
        return maid;
    }
}
