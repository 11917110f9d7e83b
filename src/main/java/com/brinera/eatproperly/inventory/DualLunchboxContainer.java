/*
 * Menu for editing a two-slot food container stored on a dual lunchbox item stack. The stack's
 * contents are loaded into an item handler and shown as two single-item food slots above the
 * player's inventory. They are written back to the stack after each slot change, click and
 * shift-click, and on close. The client rebuilds the menu from a stack sent in the open packet and
 * matches it to the stack actually held, while the server's Provider passes the live stack in.
 * Because write-backs target that stack object, several checks compare by reference so the open
 * box cannot be moved while the menu is open.
 */
package com.brinera.eatproperly.inventory;

import com.brinera.eatproperly.item.LunchboxItem;
import com.brinera.eatproperly.item.reward.DualLunchboxItem;

import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.items.SlotItemHandler;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class DualLunchboxContainer extends AbstractContainerMenu {
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(ForgeRegistries.MENU_TYPES, "touhou_maid_eat_properly");
    /**
     * Client-side factory: the stack decoded from the packet only serves as a hint for finding the
     * player's own box, so later saves land on an inventory stack when one matches.
     */
    public static final RegistryObject<MenuType<DualLunchboxContainer>> TYPE = MENUS.register("dual_lunchbox",
            () -> IForgeMenuType.create((id, inv, buf) -> {
                ItemStack fromBuf = buf.m_130267_();
                ItemStack live = findHeldDualLunchbox(inv, fromBuf);
                return new DualLunchboxContainer(id, inv, live);
            }));

    /**
     * Food slots occupy menu indices 0 and 1, so player slots start at this index.
     */
    private static final int FOOD_SLOTS = 2;

    private final ItemStack dualLunchbox;
    private final ItemStackHandler container;
    private final int hotbarStart;

    /**
     * Slot order is fixed and other methods rely on it: food slots 0–1, main inventory 2–28,
     * hotbar 29–37.
     */
    public DualLunchboxContainer(int id, Inventory playerInv, ItemStack dualLunchbox) {
        super(TYPE.get(), id);
        this.dualLunchbox = dualLunchbox;
        this.container = DualLunchboxItem.getContainer(dualLunchbox);

        m_38897_(foodSlot(0, 80, 20));
        m_38897_(foodSlot(1, 80, 38));

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Inventory indices 9–35 form the main grid; row 1, column 2 maps to index 20,
                // drawn at x=44, y=87.
                m_38897_(new Slot(playerInv, col + row * 9 + 9, 8 + col * 18, 69 + row * 18));
            }
        }
        hotbarStart = f_38839_.size();
        for (int col = 0; col < 9; col++) {
            m_38897_(new Slot(playerInv, col, 8 + col * 18, 127) {
                @Override
                public boolean m_8010_(Player player) {
                    ItemStack stack = m_7993_();
                    return stack != dualLunchbox && super.m_8010_(player);
                }
            });
        }
    }

    /**
     * Each food slot accepts only food, holds at most one item, and saves the handler onto the box
     * whenever it changes.
     */
    private SlotItemHandler foodSlot(int index, int x, int y) {
        return new SlotItemHandler(container, index, x, y) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return LunchboxItem.isFood(stack);
            }

            @Override
            public int m_6641_() {
                return 1;
            }

            @Override
            public void m_6654_() {
                super.m_6654_();
                DualLunchboxItem.setContainer(dualLunchbox, container);
            }
        };
    }

    /**
     * Tries the main hand, then the offhand, then the first inventory dual lunchbox that compares
     * equal to the hint. With no match it returns the hint itself, or the main-hand stack when the
     * hint is empty, so the result may not sit in the inventory.
     */
    private static ItemStack findHeldDualLunchbox(Inventory inv, ItemStack hint) {
        ItemStack main = inv.f_35978_.m_21205_();
        if (main.m_41720_() instanceof DualLunchboxItem) {
            return main;
        }
        ItemStack off = inv.f_35978_.m_21206_();
        if (off.m_41720_() instanceof DualLunchboxItem) {
            return off;
        }
        for (int i = 0; i < inv.m_6643_(); i++) {
            ItemStack stack = inv.m_8020_(i);
            if (stack.m_41720_() instanceof DualLunchboxItem) {
                if (ItemStack.m_150942_(stack, hint)) {
                    return stack;
                }
            }
        }
        return hint.m_41619_() ? main : hint;
    }

    @Override
    public void m_150399_(int slotId, int button, ClickType clickType, Player player) {
        // The selected hotbar slot is hotbarStart plus the selected index, e.g. selection 3 gives
        // menu slot 32; clicks there, number-key swaps and clicks on the box's own slot never
        // reach the default handling.
        if (slotId == hotbarStart + player.m_150109_().f_35977_) {
            return;
        }
        if (clickType == ClickType.SWAP) {
            return;
        }
        if (slotId >= 0 && slotId < f_38839_.size()) {
            Slot slot = f_38839_.get(slotId);
            if (slot != null && slot.m_7993_() == dualLunchbox) {
                return;
            }
        }
        super.m_150399_(slotId, button, clickType, player);
        // Saving after every handled click keeps the item stack in step with the slots.
        DualLunchboxItem.setContainer(dualLunchbox, container);
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        ItemStack result = ItemStack.f_41583_;
        Slot slot = this.f_38839_.get(index);
        if (slot != null && slot.m_6657_()) {
            ItemStack stack = slot.m_7993_();
            result = stack.m_41777_();
            if (index < FOOD_SLOTS) {
                if (!this.m_38903_(stack, FOOD_SLOTS, this.f_38839_.size(), true)) {
                    return ItemStack.f_41583_;
                }
            } else if (LunchboxItem.isFood(stack)) {
                if (!this.m_38903_(stack, 0, FOOD_SLOTS, false)) {
                    return ItemStack.f_41583_;
                }
            } else {
                return ItemStack.f_41583_;
            }
            if (stack.m_41619_()) {
                slot.m_269060_(ItemStack.f_41583_);
            } else {
                slot.m_6654_();
            }
        }
        DualLunchboxItem.setContainer(dualLunchbox, container);
        return result;
    }

    @Override
    public boolean m_6875_(Player player) {
        ItemStack main = player.m_21205_();
        ItemStack off = player.m_21206_();
        return main == dualLunchbox || off == dualLunchbox
                || (main.m_41720_() instanceof DualLunchboxItem && ItemStack.m_150942_(main, dualLunchbox))
                || (off.m_41720_() instanceof DualLunchboxItem && ItemStack.m_150942_(off, dualLunchbox));
    }

    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        DualLunchboxItem.setContainer(dualLunchbox, container);
    }

    /**
     * Server-side opener that hands the live held stack straight to the constructor.
     */
    public static final class Provider implements MenuProvider {
        private final ItemStack dualLunchbox;

        public Provider(ItemStack dualLunchbox) {
            this.dualLunchbox = dualLunchbox;
        }

        @Override
        public Component m_5446_() {
            return Component.m_237115_("item.touhou_maid_eat_properly.dual_lunchbox");
        }

        @Override
        public AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player) {
            return new DualLunchboxContainer(id, inventory, dualLunchbox);
        }
    }
}
