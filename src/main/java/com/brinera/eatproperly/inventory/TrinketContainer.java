/*
 * Builds a menu that pairs the player's trinket slots with their main inventory and hotbar. Slot
 * order is fixed: the trinket slots come first as indices 0 up to SLOT_COUNT, then the 27
 * main-inventory slots, then the 9 hotbar slots, and the transfer logic relies on that split at
 * SLOT_COUNT. open sends the screen with no extra data, and the client factory rebuilds the same
 * layout from the player's inventory alone.
 */
package com.brinera.eatproperly.inventory;

import com.brinera.eatproperly.trinket.PlayerTrinketData;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.items.SlotItemHandler;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class TrinketContainer extends AbstractContainerMenu {
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(ForgeRegistries.MENU_TYPES, "touhou_maid_eat_properly");
    public static final RegistryObject<MenuType<TrinketContainer>> TYPE = MENUS.register(
            "trinkets",
            () -> IForgeMenuType.create((id, inv, buf) -> new TrinketContainer(id, inv))
    );

    private static final int SLOT_SIZE = 18;
    private static final int TRINKET_ROW_X = 61;
    private static final int TRINKET_ROW_Y = 20;

    private final ItemStackHandler trinkets;

    public TrinketContainer(int id, Inventory playerInv) {
        super(TYPE.get(), id);
        // The trinket slots read and write this handler, which is obtained from the inventory's
        // player.
        this.trinkets = PlayerTrinketData.createHandler(playerInv.f_35978_);

        for (int i = 0; i < PlayerTrinketData.SLOT_COUNT; i++) {
            // Trinket slots sit in one row 18 pixels apart starting at x 61, so slot 2 is at x 97.
            int x = TRINKET_ROW_X + i * SLOT_SIZE;
            this.m_38897_(new SlotItemHandler(this.trinkets, i, x, TRINKET_ROW_Y) {
                @Override
                public boolean m_5857_(ItemStack stack) {
                    // Only stacks that PlayerTrinketData accepts as trinkets can be placed, and
                    // each slot holds a single item.
                    return PlayerTrinketData.isTrinket(stack);
                }

                @Override
                public int m_6641_() {
                    return 1;
                }
            });
        }

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Main-inventory rows map to player slots 9 to 35; for example, row 1, column 2 is
                // inventory slot 20, drawn at x 44, y 69.
                this.m_38897_(new Slot(playerInv, col + row * 9 + 9, 8 + col * SLOT_SIZE, 51 + row * SLOT_SIZE));
            }
        }
        for (int col = 0; col < 9; col++) {
            // Hotbar slots 0 to 8 sit in their own row at y 109.
            this.m_38897_(new Slot(playerInv, col, 8 + col * SLOT_SIZE, 109));
        }
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        ItemStack result = ItemStack.f_41583_;
        Slot slot = this.f_38839_.get(index);
        if (slot == null || !slot.m_6657_()) {
            return result;
        }

        ItemStack stack = slot.m_7993_();
        result = stack.m_41777_();
        // From a trinket slot the stack goes to the player slots, filled from the end so the
        // hotbar is tried first. From a player slot only trinkets move, into the trinket row front
        // to back.
        if (index < PlayerTrinketData.SLOT_COUNT) {
            if (!this.m_38903_(stack, PlayerTrinketData.SLOT_COUNT, this.f_38839_.size(), true)) {
                // If nothing could move, the slot is left as it was and an empty result is
                // returned.
                return ItemStack.f_41583_;
            }
        } else if (!PlayerTrinketData.isTrinket(stack) || !this.m_38903_(stack, 0, PlayerTrinketData.SLOT_COUNT, false)) {
            return ItemStack.f_41583_;
        }

        // The move shrinks the stack in place, so an emptied slot is cleared and any other slot is
        // marked changed.
        if (stack.m_41619_()) {
            slot.m_269060_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }
        return result;
    }

    @Override
    public boolean m_6875_(Player player) {
        return true;
    }

    public static void open(ServerPlayer player) {
        NetworkHooks.openScreen(player, provider());
    }

    private static MenuProvider provider() {
        return new MenuProvider() {
            @Override
            public Component m_5446_() {
                return Component.m_237115_("gui.touhou_maid_eat_properly.trinkets");
            }

            @Override
            public AbstractContainerMenu m_7208_(int id, Inventory inv, Player player) {
                return new TrinketContainer(id, inv);
            }
        };
    }
}
