// Stand-in for Minecraft's container menu: slots, synced data, the cursor stack and click handling.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    /** slots */
    public final NonNullList<Slot> f_38839_ = NonNullList.m_122779_();
    @Nullable
    private final MenuType<?> menuType;
    private final List<ItemStack> remoteSlots = new ArrayList<>();
    private final List<ContainerData> dataSources = new ArrayList<>();
    private final List<int[]> remoteData = new ArrayList<>();
    private ItemStack carried = ItemStack.f_41583_;
    private ItemStack remoteCarried = ItemStack.f_41583_;
    @Nullable
    private ContainerSynchronizer synchronizer;

    protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
        // containerId is ignored in this stub, unlike the game, which keeps it as the menu's id.
        this.menuType = menuType;
    }

    /** getType */
    public MenuType<?> m_6772_() {
        if (menuType == null) {
            throw new UnsupportedOperationException("Unable to construct this menu by type");
        }
        return menuType;
    }

    /** addSlot: the slot's index becomes its place in the list. */
    protected Slot m_38897_(Slot slot) {
        slot.f_40219_ = f_38839_.size();
        f_38839_.add(slot);
        remoteSlots.add(ItemStack.f_41583_);
        return slot;
    }

    /** addDataSlots */
    protected void m_38884_(ContainerData data) {
        dataSources.add(data);
        remoteData.add(new int[data.m_6499_()]);
    }

    /** getSlot */
    public Slot m_38853_(int index) {
        return f_38839_.get(index);
    }

    /** getCarried: the stack on the cursor. */
    public ItemStack m_142621_() {
        return carried;
    }

    /** setCarried */
    public void m_142503_(ItemStack stack) {
        this.carried = stack;
    }

    /** setSynchronizer: sends the current state, then every change on broadcastChanges. */
    public void m_150416_(ContainerSynchronizer synchronizer) {
        this.synchronizer = synchronizer;
        // The game sends every slot, the cursor and every data value here. This stub sends only
        // those that differ from empty stacks and zeros.
        m_38946_();
    }

    /** broadcastChanges: sends each slot, the cursor and each data value that changed since last time. */
    public void m_38946_() {
        for (int i = 0; i < f_38839_.size(); i++) {
            ItemStack stack = f_38839_.get(i).m_7993_();
            ItemStack remote = remoteSlots.get(i);
            if (!ItemStack.m_150942_(remote, stack) || remote.m_41613_() != stack.m_41613_()) {
                ItemStack copy = stack.m_41777_();
                remoteSlots.set(i, copy);
                if (synchronizer != null) {
                    synchronizer.m_142074_(this, i, copy.m_41777_());
                }
            }
        }
        if (!ItemStack.m_150942_(remoteCarried, carried) || remoteCarried.m_41613_() != carried.m_41613_()) {
            remoteCarried = carried.m_41777_();
            if (synchronizer != null) {
                synchronizer.m_142529_(this, remoteCarried.m_41777_());
            }
        }
        int id = 0;
        for (int source = 0; source < dataSources.size(); source++) {
            ContainerData data = dataSources.get(source);
            int[] remote = remoteData.get(source);
            for (int i = 0; i < remote.length; i++, id++) {
                int value = data.m_6413_(i);
                if (remote[i] != value) {
                    remote[i] = value;
                    if (synchronizer != null) {
                        synchronizer.m_142145_(this, id, value);
                    }
                }
            }
        }
    }

    /** setItem: the client side receiving a slot from the server. */
    public void m_182406_(int slot, int stateId, ItemStack stack) {
        // stateId is ignored in this stub, unlike the game, which stores it as the menu's state
        // id.
        m_38853_(slot).m_5852_(stack);
    }

    /** setData: the client side receiving a data value (ids count through all data slots in order). */
    public void m_7511_(int id, int value) {
        for (ContainerData data : dataSources) {
            if (id < data.m_6499_()) {
                data.m_8050_(id, value);
                return;
            }
            id -= data.m_6499_();
        }
    }

    /** slotsChanged */
    public void m_6199_(Container container) {
        m_38946_();
    }

    /** stillValid */
    public abstract boolean m_6875_(Player player);

    /** quickMoveStack: shift-click; returns the moved stack or EMPTY when nothing (more) moves. */
    public abstract ItemStack m_7648_(Player player, int index);

    /** removed: the cursor stack goes back to the player's inventory, or is dropped if it does not fit. */
    public void m_6877_(Player player) {
        if (!carried.m_41619_()) {
            ItemStack stack = carried;
            carried = ItemStack.f_41583_;
            // The stack is always put back here. Unlike the game, there is no server-player check
            // and no alive or disconnected check that would drop it instead.
            player.m_150109_().m_36054_(stack);
            if (!stack.m_41619_()) {
                player.m_36176_(stack, false);
            }
        }
    }

    /**
     * clicked: PICKUP on a slot and QUICK_MOVE as the game does them (the other click types are
     * not done).
     */
    public void m_150399_(int slotId, int button, ClickType clickType, Player player) {
        if (clickType == ClickType.PICKUP && (button == 0 || button == 1)) {
            // A click outside any slot (a negative id) does nothing in this stub. For id -999 the
            // game drops the cursor stack, or one item of it on a right click.
            if (slotId >= 0) {
                pickup(f_38839_.get(slotId), button == 0 ? ClickAction.PRIMARY : ClickAction.SECONDARY, player);
            }
        } else if (clickType == ClickType.QUICK_MOVE && (button == 0 || button == 1)) {
            if (slotId < 0) {
                return;
            }
            Slot slot = f_38839_.get(slotId);
            if (!slot.m_8010_(player)) {
                return;
            }
            ItemStack moved = m_7648_(player, slotId);
            while (!moved.m_41619_() && ItemStack.m_41656_(slot.m_7993_(), moved)) {
                moved = m_7648_(player, slotId);
            }
        }
    }

    private void pickup(Slot slot, ClickAction action, Player player) {
        ItemStack slotStack = slot.m_7993_();
        ItemStack cursor = carried;
        if (cursor.m_150926_(slot, action, player)
                || slotStack.m_150932_(cursor, slot, action, player, new SlotAccess() { })) {
            return;
        }
        if (slotStack.m_41619_()) {
            if (!cursor.m_41619_()) {
                int amount = action == ClickAction.PRIMARY ? cursor.m_41613_() : 1;
                carried = slot.m_150656_(cursor, amount);
            }
        } else if (slot.m_8010_(player)) {
            if (cursor.m_41619_()) {
                int amount = action == ClickAction.PRIMARY ? slotStack.m_41613_() : (slotStack.m_41613_() + 1) / 2;
                slot.m_150641_(amount, Integer.MAX_VALUE, player).ifPresent(taken -> {
                    carried = taken;
                    slot.m_142406_(player, taken);
                });
            } else if (slot.m_5857_(cursor)) {
                if (ItemStack.m_150942_(slotStack, cursor)) {
                    int amount = action == ClickAction.PRIMARY ? cursor.m_41613_() : 1;
                    carried = slot.m_150656_(cursor, amount);
                } else if (cursor.m_41613_() <= slot.m_5866_(cursor)) {
                    carried = slotStack;
                    slot.m_269060_(cursor);
                }
            } else if (ItemStack.m_150942_(slotStack, cursor)) {
                slot.m_150641_(slotStack.m_41613_(), cursor.m_41741_() - cursor.m_41613_(), player)
                        .ifPresent(taken -> {
                            cursor.m_41769_(taken.m_41613_());
                            slot.m_142406_(player, taken);
                        });
            }
        }
        slot.m_6654_();
    }

    /**
     * moveItemStackTo: merges the stack into matching stacks of slots start..end-1 (backwards if
     * reverse), then into the first empty slot that accepts it. Returns whether anything moved.
     */
    /**
     * Stand-in helper for the menus' shift-click: moves the clicked slot's stack across the split
     * between the slots below {@code split} and those from it on; whatever goes into the player's
     * inventory fills it from the end, as the game's menus do.
     */
    protected ItemStack quickMoveAcross(int index, int split, boolean playerBelowSplit) {
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_()) {
            return ItemStack.f_41583_;
        }
        ItemStack stack = slot.m_7993_();
        ItemStack result = stack.m_41777_();
        boolean moved = index < split
                ? m_38903_(stack, split, f_38839_.size(), !playerBelowSplit)
                : m_38903_(stack, 0, split, playerBelowSplit);
        if (!moved) {
            return ItemStack.f_41583_;
        }
        if (stack.m_41619_()) {
            slot.m_269060_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }
        return result;
    }

    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        int i = reverse ? end - 1 : start;
        if (stack.m_41753_()) {
            while (!stack.m_41619_() && (reverse ? i >= start : i < end)) {
                Slot slot = f_38839_.get(i);
                ItemStack target = slot.m_7993_();
                if (!target.m_41619_() && ItemStack.m_150942_(stack, target)) {
                    int total = target.m_41613_() + stack.m_41613_();
                    int max = Math.min(slot.m_6641_(), stack.m_41741_());
                    if (total <= max) {
                        stack.m_41764_(0);
                        target.m_41764_(total);
                        slot.m_6654_();
                        moved = true;
                    } else if (target.m_41613_() < max) {
                        stack.m_41774_(max - target.m_41613_());
                        target.m_41764_(max);
                        slot.m_6654_();
                        moved = true;
                    }
                }
                i += reverse ? -1 : 1;
            }
        }
        if (!stack.m_41619_()) {
            i = reverse ? end - 1 : start;
            while (reverse ? i >= start : i < end) {
                Slot slot = f_38839_.get(i);
                if (slot.m_7993_().m_41619_() && slot.m_5857_(stack)) {
                    slot.m_269060_(stack.m_41620_(Math.min(stack.m_41613_(), slot.m_6641_())));
                    slot.m_6654_();
                    moved = true;
                    break;
                }
                i += reverse ? -1 : 1;
            }
        }
        return moved;
    }
}
