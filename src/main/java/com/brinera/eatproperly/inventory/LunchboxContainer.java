/*
 * Menu for editing the single food slot stored on a lunchbox item stack, laid out above the
 * player's inventory and hotbar. The slot's contents are loaded from the stack into an item
 * handler and saved back onto that stack after slot changes, clicks, shift-clicks and closing. The
 * client builds the menu from a stack sent in the open packet and resolves it to the stack the
 * player holds, while the server's Provider passes the live stack. Reference checks keep the open
 * lunchbox from being moved while the menu is open.
 */
package com.brinera.eatproperly.inventory;

import com.brinera.eatproperly.item.LunchboxItem;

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

public class LunchboxContainer extends AbstractContainerMenu {
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(ForgeRegistries.MENU_TYPES, "touhou_maid_eat_properly");
    /**
     * Client factory: the decoded stack is only a hint for finding the player's own lunchbox, so
     * saves go to an inventory stack where one matches.
     */
    public static final RegistryObject<MenuType<LunchboxContainer>> TYPE = MENUS.register("lunchbox",
            () -> IForgeMenuType.create((id, inv, buf) -> {
                ItemStack fromBuf = buf.m_130267_();
                ItemStack live = findHeldLunchbox(inv, fromBuf);
                return new LunchboxContainer(id, inv, live);
            }));

    /**
     * The exact stack being edited; click and pickup checks compare against this reference.
     */
    private final ItemStack lunchbox;
    private final ItemStackHandler container;
    /** Index of the first hotbar slot. */
    private final int hotbarStart;

    /**
     * Menu indices: 0 food slot, 1–27 main inventory, 28–36 hotbar, so hotbarStart is 28.
     */
    public LunchboxContainer(int id, Inventory playerInv, ItemStack lunchbox) {
        super(TYPE.get(), id);
        this.lunchbox = lunchbox;
        this.container = LunchboxItem.getContainer(lunchbox);

        // Slot 0: bento box container, one food item
        this.m_38897_(new SlotItemHandler(this.container, 0, 80, 20) {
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
                // Saves on every change to the food slot so the item stack mirrors it.
                LunchboxItem.setContainer(LunchboxContainer.this.lunchbox, LunchboxContainer.this.container);
            }
        });

        // Player inventory (standard layout at y=51)
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Row 2, column 0 maps to inventory index 27, drawn at x=8, y=87.
                this.m_38897_(new Slot(playerInv, col + row * 9 + 9, 8 + col * 18, 51 + row * 18));
            }
        }
        hotbarStart = this.f_38839_.size();
        for (int col = 0; col < 9; col++) {
            this.m_38897_(new Slot(playerInv, col, 8 + col * 18, 109) {
                @Override
                public boolean m_8010_(Player player) {
                    ItemStack stack = m_7993_();
                    // Blocks pickup only for the stack being edited; other lunchboxes in the
                    // hotbar move normally.
                    return stack != lunchbox && super.m_8010_(player);
                }
            });
        }
    }

    /**
     * Tries the main hand, then the offhand, then the first inventory lunchbox that compares equal
     * to the hint. With no match it returns the hint itself, or the main-hand stack when the hint
     * is empty, so the result may sit outside the inventory.
     */
    private static ItemStack findHeldLunchbox(Inventory inv, ItemStack hint) {
        ItemStack main = inv.f_35978_.m_21205_();
        if (main.m_41720_() instanceof LunchboxItem) {
            return main;
        }
        ItemStack off = inv.f_35978_.m_21206_();
        if (off.m_41720_() instanceof LunchboxItem) {
            return off;
        }
        for (int i = 0; i < inv.m_6643_(); i++) {
            ItemStack stack = inv.m_8020_(i);
            if (stack.m_41720_() instanceof LunchboxItem) {
                if (ItemStack.m_150942_(stack, hint)) {
                    return stack;
                }
            }
        }
        return hint.m_41619_() ? main : hint;
    }

    @Override
    public void m_150399_(int slotId, int button, ClickType clickType, Player player) {
        // Clicks on the selected hotbar slot are ignored.
        if (slotId == hotbarStart + player.m_150109_().f_35977_) {
            return;
        }
        if (clickType == ClickType.SWAP) {
            return; // number-key swaps are blocked
        }
        // Clicks on the open lunchbox itself are ignored.
        if (slotId >= 0 && slotId < f_38839_.size()) {
            Slot slot = f_38839_.get(slotId);
            if (slot != null && slot.m_7993_() == lunchbox) {
                return;
            }
        }
        // Default click handling runs first, then a save so the stack reflects the result.
        super.m_150399_(slotId, button, clickType, player);
        LunchboxItem.setContainer(lunchbox, container);
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        ItemStack result = ItemStack.f_41583_;
        Slot slot = this.f_38839_.get(index);
        if (slot != null && slot.m_6657_()) {
            ItemStack stack = slot.m_7993_();
            result = stack.m_41777_();
            if (index == 0) {
                if (!this.m_38903_(stack, 1, this.f_38839_.size(), true)) return ItemStack.f_41583_;
            } else {
                if (LunchboxItem.isFood(stack)) {
                    if (!this.m_38903_(stack, 0, 1, false)) return ItemStack.f_41583_;
                } else return ItemStack.f_41583_;
            }
            if (stack.m_41619_()) slot.m_269060_(ItemStack.f_41583_);
            else slot.m_6654_();
        }
        LunchboxItem.setContainer(lunchbox, container);
        return result;
    }

    @Override
    public boolean m_6875_(Player player) {
        ItemStack main = player.m_21205_();
        ItemStack off = player.m_21206_();
        return main == lunchbox || off == lunchbox
                || (main.m_41720_() instanceof LunchboxItem && ItemStack.m_150942_(main, lunchbox))
                || (off.m_41720_() instanceof LunchboxItem && ItemStack.m_150942_(off, lunchbox));
    }

    @Override
    public void m_6877_(Player player) {
        // Final save after the base class finishes closing.
        super.m_6877_(player);
        LunchboxItem.setContainer(lunchbox, container);
    }

    /**
     * Server-side opener that gives the constructor the live held stack.
     */
    public static final class Provider implements MenuProvider {
        private final ItemStack lunchbox;

        public Provider(ItemStack lunchbox) {
            this.lunchbox = lunchbox;
        }

        @Override
        public Component m_5446_() {
            return Component.m_237115_("item.touhou_maid_eat_properly.lunchbox");
        }

        @Override
        public AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player) {
            return new LunchboxContainer(id, inventory, lunchbox);
        }
    }
}
