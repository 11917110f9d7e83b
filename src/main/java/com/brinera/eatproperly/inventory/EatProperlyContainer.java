/*
 * Maid menu that adds read-only mirrors of per-maid eating state for the client. The requested
 * food and the pending milestone reward sit in two locked, off-screen slots, and five integers
 * travel as data slots. The server fills these values when create builds the menu. The same values
 * go into the open packet through writeExtraData, and fromNetwork reads them back in identical
 * order to build the client menu. While the menu is open, broadcasting re-reads the maid on the
 * server and updates only changed entries, which the base menu then syncs.
 */
package com.brinera.eatproperly.inventory;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.inventory.container.AbstractMaidContainer;
import com.brinera.eatproperly.food.FoodRequestData;
import com.brinera.eatproperly.milestone.MilestoneRewards;
import com.brinera.eatproperly.satiety.MaidFoodData;
import com.brinera.eatproperly.satiety.SatietyData;
import com.brinera.eatproperly.snackraid.SnackRaidData;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.items.SlotItemHandler;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class EatProperlyContainer extends AbstractMaidContainer {
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(ForgeRegistries.MENU_TYPES, "touhou_maid_eat_properly");
    public static final RegistryObject<MenuType<EatProperlyContainer>> TYPE = MENUS.register("eat_properly",
            () -> IForgeMenuType.create(EatProperlyContainer::fromNetwork));

    /**
     * One-slot handlers whose stacks reach the client through the locked slots added last in the
     * constructor.
     */
    private final ItemStackHandler requestSync = new ItemStackHandler(1);
    private final ItemStackHandler milestoneSync = new ItemStackHandler(1);
    /**
     * Layout: 0 milestone UI mode, 1 previewed level, 2 forgotten flag, 3 snack-raid flag, 4
     * saturation scaled by ten; flags are stored as 0 or 1.
     */
    private final ContainerData milestoneData = new SimpleContainerData(5);

    public EatProperlyContainer(int id, Inventory inventory, int entityId, ItemStack requestedFood, ItemStack pendingReward,
                                int milestoneMode, int pendingLevel, boolean requestForgotten, boolean snackRaidAllowed) {
        super(TYPE.get(), id, inventory, entityId);

        // Stores copies, so the mirror is its own stack object; empty inputs become EMPTY.
        this.requestSync.setStackInSlot(0, requestedFood.m_41619_() ? ItemStack.f_41583_ : requestedFood.m_41777_());
        this.milestoneSync.setStackInSlot(0, pendingReward.m_41619_() ? ItemStack.f_41583_ : pendingReward.m_41777_());
        this.milestoneData.m_8050_(0, milestoneMode);
        this.milestoneData.m_8050_(1, pendingLevel);
        this.milestoneData.m_8050_(2, requestForgotten ? 1 : 0);
        this.milestoneData.m_8050_(3, snackRaidAllowed ? 1 : 0);
        // Saturation starts at 0 here; the server provider overwrites it right after construction.
        this.milestoneData.m_8050_(4, 0);
        this.m_38884_(this.milestoneData);

        // These must stay the last two slots, because quick-move treats the final two indices as
        // sync slots.
        this.m_38897_(lockedSyncSlot(this.requestSync, 0));
        this.m_38897_(lockedSyncSlot(this.milestoneSync, 0));
    }

    /**
     * Placed at -999,-999 so it is not drawn, and it refuses both pickup and placement, so items
     * can't be taken out or put in.
     */
    private static SlotItemHandler lockedSyncSlot(ItemStackHandler handler, int index) {
        return new SlotItemHandler(handler, index, -999, -999) {
            @Override
            public boolean m_8010_(Player player) {
                return false;
            }

            @Override
            public boolean m_5857_(ItemStack stack) {
                return false;
            }
        };
    }

    /**
     * Reads fields in the order writeExtraData writes them: int id, two stacks, two var-ints, two
     * booleans; changing one side requires the same change on the other.
     */
    private static EatProperlyContainer fromNetwork(int windowId, Inventory inv, FriendlyByteBuf data) {
        int entityId = data.readInt();
        ItemStack food = data.m_130267_();
        ItemStack pending = data.m_130267_();
        int mode = data.m_130242_();
        int pendingLevel = data.m_130242_();
        boolean forgotten = data.readBoolean();
        boolean snackRaidAllowed = data.readBoolean();
        return new EatProperlyContainer(windowId, inv, entityId, food, pending, mode, pendingLevel, forgotten, snackRaidAllowed);
    }

    public static MenuProvider create(int entityId) {
        return new MenuProvider() {
            @Override
            public Component m_5446_() {
                return Component.m_237115_("gui.touhou_maid_eat_properly.title");
            }

            public EatProperlyContainer createMenu(int id, Inventory inventory, Player player) {
                // Defaults used when the id does not resolve to a maid: no request, no reward,
                // mode 0, level -1, not forgotten, raids allowed.
                ItemStack food = ItemStack.f_41583_;
                ItemStack pending = ItemStack.f_41583_;
                int mode = 0;
                int pendingLevel = -1;
                boolean forgotten = false;
                boolean snackRaidAllowed = true;
                if (player.m_9236_().m_6815_(entityId) instanceof EntityMaid maid) {
                    // Initialization runs before any value is read from the maid.
                    SatietyData.ensureInitialized(maid);
                    food = FoodRequestData.getRequestStack(maid);
                    pending = MilestoneRewards.previewStack(maid);
                    mode = MilestoneRewards.uiMode(maid);
                    pendingLevel = MilestoneRewards.previewLevel(maid);
                    forgotten = FoodRequestData.isForgotten(maid);
                    snackRaidAllowed = SnackRaidData.isAllowedLocally(maid);
                }
                EatProperlyContainer container = new EatProperlyContainer(id, inventory, entityId, food, pending, mode, pendingLevel, forgotten, snackRaidAllowed);
                // The entity is looked up again to set saturation, which the constructor takes no
                // parameter for.
                if (player.m_9236_().m_6815_(entityId) instanceof EntityMaid maid) {
                    container.milestoneData.m_8050_(4, MaidFoodData.getSaturationSync(maid));
                }
                return container;
            }

            @Override
            public AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player) {
                return createMenu(id, inventory, player);
            }
        };
    }

    /**
     * Write order must mirror fromNetwork; mode and level are var-ints, and a level of -1 still
     * round-trips.
     */
    public static void writeExtraData(FriendlyByteBuf buf, int entityId, ItemStack food, ItemStack pending, int mode, int pendingLevel, boolean forgotten, boolean snackRaidAllowed) {
        buf.writeInt(entityId);
        buf.m_130055_(food);
        buf.m_130055_(pending);
        buf.m_130130_(mode);
        buf.m_130130_(pendingLevel);
        buf.writeBoolean(forgotten);
        buf.writeBoolean(snackRaidAllowed);
    }

    /** The food the maid is currently requesting to eat (client mirror; empty = no active request). */
    public ItemStack getRequestedFood() {
        return requestSync.getStackInSlot(0);
    }

    /** The pending milestone reward (client mirror). */
    public ItemStack getPendingMilestoneReward() {
        return milestoneSync.getStackInSlot(0);
    }

    public int getMilestoneMode() {
        return this.milestoneData.m_6413_(0);
    }

    /** The previewed milestone level, or -1. */
    public int getPendingMilestoneLevel() {
        return this.milestoneData.m_6413_(1);
    }

    /** True when the requested food has been forgotten. */
    public boolean isRequestForgotten() {
        return this.milestoneData.m_6413_(2) != 0;
    }

    /** True when snack raids are allowed for this maid. */
    public boolean isSnackRaidAllowed() {
        return this.milestoneData.m_6413_(3) != 0;
    }

    /**
     * Index 4 holds tenths, e.g. 75 becomes 7.5.
     */
    public float getSaturationLevel() {
        return this.milestoneData.m_6413_(4) / 10.0F;
    }

    @Override
    public void m_38946_() {
        // Refreshes only on the server side and while the maid is present; the client gets the
        // values through the sync that super performs.
        if (this.getMaid() != null && !this.getMaid().m_9236_().m_5776_()) {
            EntityMaid maid = this.getMaid();

            ItemStack nowFood = FoodRequestData.getRequestStack(maid);
            ItemStack shownFood = this.requestSync.getStackInSlot(0);
            // The mirror is replaced when ItemStack's comparison finds the stacks different or
            // only the counts differ, and it always stores a copy.
            if (!ItemStack.m_150942_(nowFood, shownFood) || nowFood.m_41613_() != shownFood.m_41613_()) {
                this.requestSync.setStackInSlot(0, nowFood.m_41619_() ? ItemStack.f_41583_ : nowFood.m_41777_());
            }

            ItemStack nowPending = MilestoneRewards.previewStack(maid);
            ItemStack shownPending = this.milestoneSync.getStackInSlot(0);
            if (!ItemStack.m_150942_(nowPending, shownPending) || nowPending.m_41613_() != shownPending.m_41613_()) {
                this.milestoneSync.setStackInSlot(0, nowPending.m_41619_() ? ItemStack.f_41583_ : nowPending.m_41777_());
            }

            int mode = MilestoneRewards.uiMode(maid);
            // Each data slot is written only when its value differs.
            if (this.milestoneData.m_6413_(0) != mode) {
                this.milestoneData.m_8050_(0, mode);
            }
            int pendingLevel = MilestoneRewards.previewLevel(maid);
            if (this.milestoneData.m_6413_(1) != pendingLevel) {
                this.milestoneData.m_8050_(1, pendingLevel);
            }
            int forgotten = FoodRequestData.isForgotten(maid) ? 1 : 0;
            if (this.milestoneData.m_6413_(2) != forgotten) {
                this.milestoneData.m_8050_(2, forgotten);
            }
            int snackRaidAllowed = SnackRaidData.isAllowedLocally(maid) ? 1 : 0;
            if (this.milestoneData.m_6413_(3) != snackRaidAllowed) {
                this.milestoneData.m_8050_(3, snackRaidAllowed);
            }
            int saturationSync = MaidFoodData.getSaturationSync(maid);
            if (this.milestoneData.m_6413_(4) != saturationSync) {
                this.milestoneData.m_8050_(4, saturationSync);
            }
        }
        // Runs after the refresh so updated values go out in this same broadcast.
        super.m_38946_();
    }

    @Override
    public ItemStack m_7648_(Player playerIn, int index) {
        ItemStack result = ItemStack.f_41583_;
        Slot slot = this.f_38839_.get(index);
        if (slot != null && slot.m_6657_()) {
            ItemStack stack = slot.m_7993_();
            result = stack.m_41777_();
            // Assumes the two sync slots are the last ones added.
            int syncStart = this.f_38839_.size() - 2;
            if (index >= syncStart) {
                return ItemStack.f_41583_;
            }
            if (index < 27) {
                if (!this.m_38903_(stack, 27, syncStart, false)) {
                    return ItemStack.f_41583_;
                }
            } else if (!this.m_38903_(stack, 0, 27, true)) {
                return ItemStack.f_41583_;
            }
            if (stack.m_41619_()) {
                slot.m_269060_(ItemStack.f_41583_);
            } else {
                slot.m_6654_();
            }
        }
        return result;
    }
}
