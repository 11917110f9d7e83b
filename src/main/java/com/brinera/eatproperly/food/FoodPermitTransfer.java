/*
 * Moves food that FoodPermitTargets.isEffectivePoolFood accepts out of a block entity's inventory
 * into a maid's backpack or hands, or into another IItemHandler, and also moves it from the maid's
 * backpack into a handler. ChestAccess wraps the block entity either through its Forge item
 * handler capability or as a Container, so every chest read and write goes through one pair of
 * branches. extractToBackpack repeats moveStep, which tries plain insertion first and then a swap
 * that stashes a maid item in the chest. Each swap attempt is guarded by a TransferSnapshot that
 * rolls chest and maid back when any step fails. The public methods return how many items moved,
 * capped by maxTake, and the two chest-reading methods call markChanged after every step that
 * moved something.
 */
package com.brinera.eatproperly.food;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.util.HandUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShearsItem;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TridentItem;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.IItemHandlerModifiable;
import net.minecraftforge.items.ItemHandlerHelper;

/**
 * Moves effective-pool food out of a chest into the maid's inventory or another item handler,
 * and from the maid's backpack into an item handler.
 */
public final class FoodPermitTransfer {

    private FoodPermitTransfer() {}

    /**
     * Tells clearMaidSlot and placeInMaidSlot which storage to touch, so the food lands in the
     * exact slot the dumped item left.
     */
    private enum MaidSlotKind {
        BACKPACK,
        HAND
    }

    /**
     * For BACKPACK slots only index is read and hand is fixed at MAIN_HAND; for HAND slots index
     * is -1 and only hand is read.
     */
    private record MaidSlot(MaidSlotKind kind, int index, InteractionHand hand) {
        static MaidSlot backpack(int index) {
            return new MaidSlot(MaidSlotKind.BACKPACK, index, InteractionHand.MAIN_HAND);
        }

        static MaidSlot hand(InteractionHand hand) {
            return new MaidSlot(MaidSlotKind.HAND, -1, hand);
        }
    }

    /**
     * A maid item trySwap may move into the chest to free a slot; candidates with a lower tier
     * ordinal are tried first, and stack is what the slot held when the list was built.
     */
    private record DumpCandidate(MaidSlot slot, ItemStack stack, FoodPermitSwapPolicy.DumpTier tier) {
    }

    private static IItemHandler availableBackpack(EntityMaid maid) {
        return maid.getAvailableBackpackInv();
    }

    // ---- extract from chest to maid inventory ----

    public static int extractToBackpack(BlockEntity blockEntity, EntityMaid maid, int maxTake) {
        // Returns 0 at once when the block entity offers neither a modifiable item handler nor a
        // Container.
        ChestAccess chest = ChestAccess.open(blockEntity);
        if (chest == null) {
            return 0;
        }
        int moved = 0;
        // Each step is capped at the quota still left, and a step of 0 (no matching food, or no
        // way to fit it) ends the loop, so it cannot spin without progress.
        while (moved < maxTake) {
            int step = moveStep(chest, maid, maxTake - moved);
            if (step <= 0) {
                break;
            }
            moved += step;
            // Marked after every step rather than once at the end, so each chest change is flagged
            // even if a later step stops the loop.
            markChanged(blockEntity);
        }
        return moved;
    }

    /** Move food from chest into the given item handler. */
    public static int extractToItemHandler(BlockEntity blockEntity, IItemHandler target, EntityMaid maid, int maxTake) {
        // There is no swapping here: food moves only when the target accepts the whole chunk taken
        // from one slot.
        ChestAccess chest = ChestAccess.open(blockEntity);
        if (chest == null) {
            return 0;
        }
        int moved = 0;
        while (moved < maxTake) {
            // Rescans from slot 0 every pass, so one matching slot is drained before the next one
            // is used.
            int foodSlot = chest.findFirstEffectivePoolFoodSlot(maid);
            if (foodSlot < 0) {
                break;
            }
            ItemStack food = chest.getStack(foodSlot);
            if (food.m_41619_()) {
                break;
            }
            // Example: a slot holding 40 with maxTake 64 and moved 30 gives take = min(40, 34) =
            // 34.
            int take = Math.min(food.m_41613_(), maxTake - moved);
            ItemStack toMove = food.m_255036_(take);
            // Dry run on a copy; if the target would leave anything over, the loop stops before
            // the chest is touched.
            ItemStack leftover = ItemHandlerHelper.insertItemStacked(target, toMove.m_41777_(), true);
            if (!leftover.m_41619_()) {
                break;
            }
            ItemStack extracted = chest.extract(foodSlot, take);
            if (extracted.m_41619_()) {
                break;
            }
            // The real insert can still differ from the simulation; whatever is left over is put
            // back into the chest and the loop ends.
            leftover = ItemHandlerHelper.insertItemStacked(target, extracted, false);
            if (!leftover.m_41619_()) {
                chest.insertAnywhere(leftover);
                break;
            }
            moved += extracted.m_41613_();
            markChanged(blockEntity);
        }
        return moved;
    }

    public static int moveFromBackpackToItemHandler(IItemHandler target, EntityMaid maid, int maxTake) {
        IItemHandler backpack = availableBackpack(maid);
        int moved = 0;
        // The outer loop advances slots only once the inner loop has stopped for the current one.
        for (int slot = 0; slot < backpack.getSlots() && moved < maxTake; slot++) {
            while (moved < maxTake) {
                ItemStack stack = backpack.getStackInSlot(slot);
                // The slot is read again on each pass, so it is drained until it runs out, stops
                // matching, or the quota is reached.
                if (stack.m_41619_() || !FoodPermitTargets.isEffectivePoolFood(stack, maid)) {
                    break;
                }
                // One unit per insert with no prior simulation; the backpack is reduced only after
                // the target took the unit.
                ItemStack one = stack.m_255036_(1);
                ItemStack leftover = ItemHandlerHelper.insertItemStacked(target, one, false);
                // The first refused unit ends the whole method, not just this slot.
                if (!leftover.m_41619_()) {
                    return moved;
                }
                backpack.extractItem(slot, 1, false);
                moved++;
            }
        }
        return moved;
    }

    private static int moveStep(ChestAccess chest, EntityMaid maid, int remaining) {
        // Direct insertion is preferred; the swap path runs only when direct insertion moved
        // nothing.
        int foodSlot = chest.findFirstEffectivePoolFoodSlot(maid);
        if (foodSlot < 0) {
            return 0;
        }

        int direct = tryDirectInsert(chest, foodSlot, maid, remaining);
        if (direct > 0) {
            return direct;
        }
        return trySwap(chest, foodSlot, maid, remaining);
    }

    /** 1) Put food into free backpack space, otherwise into an empty hand. */
    private static int tryDirectInsert(ChestAccess chest, int foodSlot, EntityMaid maid, int remaining) {
        ItemStack food = chest.getStack(foodSlot);
        if (food.m_41619_() || remaining <= 0) {
            return 0;
        }
        int take = Math.min(food.m_41613_(), remaining);
        ItemStack toMove = food.m_255036_(take);
        IItemHandler backpack = availableBackpack(maid);
        // The simulation shows how much the backpack takes, and partial acceptance still goes this
        // way. Example: take 20 with a simulated leftover of 8 gives accepted 12, and only 12
        // leave the chest.
        ItemStack simLeftover = ItemHandlerHelper.insertItemStacked(backpack, toMove.m_41777_(), true);
        if (simLeftover.m_41613_() < toMove.m_41613_()) {
            int accepted = toMove.m_41613_() - simLeftover.m_41613_();
            ItemStack extracted = chest.extract(foodSlot, accepted);
            if (extracted.m_41619_()) {
                return 0;
            }
            // If the real insert leaves some over, they go back to the chest and are subtracted:
            // accepted 12 with leftover 3 returns 9.
            ItemStack leftover = ItemHandlerHelper.insertItemStacked(backpack, extracted, false);
            if (!leftover.m_41619_()) {
                chest.insertAnywhere(leftover);
                return accepted - leftover.m_41613_();
            }
            return extracted.m_41613_();
        }
        // Reached only when the backpack would accept nothing; the food goes into the first empty
        // hand in HandUtils.NATIVE_HANDS order.
        for (InteractionHand hand : HandUtils.NATIVE_HANDS) {
            if (maid.m_21120_(hand).m_41619_()) {
                // Capped by the stack's m_41741_ value as well as take, so the hand never gets
                // more than that.
                int handTake = Math.min(take, toMove.m_41741_());
                ItemStack extracted = chest.extract(foodSlot, handTake);
                if (extracted.m_41619_()) {
                    return 0;
                }
                maid.m_21008_(hand, extracted);
                return extracted.m_41613_();
            }
        }
        return 0;
    }

    /** 2) Dump a maid item into the chest and place the food in the freed maid slot. */
    private static int trySwap(ChestAccess chest, int foodSlot, EntityMaid maid, int remaining) {
        ItemStack foodStack = chest.getStack(foodSlot);
        if (foodStack.m_41619_() || remaining <= 0) {
            return 0;
        }
        List<DumpCandidate> dumps = listDumpCandidates(maid);
        // Lowest tier ordinal first; ArrayList sort is stable, so within one tier backpack slots
        // keep slot order and come before the main hand, then the off hand.
        dumps.sort(Comparator.comparingInt(c -> c.tier().ordinal()));
        for (DumpCandidate dump : dumps) {
            ItemStack dumpStack = dump.stack();
            if (dumpStack.m_41619_()) {
                continue;
            }
            // canStash skips the food slot because that slot still holds the food at this point.
            boolean dumpFits = chest.canStash(dumpStack.m_41777_(), foodSlot);
            // When needWhole is true the dump is later stashed with slot -1, so any slot may take
            // it, including the food slot once it has been emptied.
            boolean needWhole = FoodPermitSwapPolicy.needWholeStackToFitDump(dumpFits);
            // Read again each time: a rolled-back attempt on a plain chest left the earlier stack
            // split and put a copy in the slot.
            int take = FoodPermitSwapPolicy.decideTakeCount(chest.getStack(foodSlot).m_41613_(), remaining, needWhole);
            if (take <= 0) {
                continue;
            }

            // Taken before any change: every failure below restores chest, backpack and both hands
            // to this state and moves on to the next candidate.
            TransferSnapshot snapshot = TransferSnapshot.capture(chest, maid);
            ItemStack buffer = chest.extract(foodSlot, take);
            if (buffer.m_41619_()) {
                snapshot.restore(chest, maid);
                continue;
            }
            // The dump leaves the maid before it is stashed, so the food can take the slot it
            // freed.
            ItemStack removedDump = clearMaidSlot(maid, dump);
            if (removedDump.m_41619_()) {
                snapshot.restore(chest, maid);
                continue;
            }
            // stash with a real skip slot is all-or-nothing, so a non-empty leftover means the
            // dump did not go in and the attempt is rolled back.
            ItemStack dumpLeftover = chest.stash(removedDump, needWhole ? -1 : foodSlot);
            if (!dumpLeftover.m_41619_()) {
                snapshot.restore(chest, maid);
                continue;
            }
            // A backpack slot that refuses any part of the buffer counts as failure and rolls
            // back.
            if (!placeInMaidSlot(maid, dump, buffer)) {
                snapshot.restore(chest, maid);
                continue;
            }
            // Success returns the food count taken from the chest; the dumped item now sits in the
            // chest.
            return buffer.m_41613_();
        }
        return 0;
    }

    private static List<DumpCandidate> listDumpCandidates(EntityMaid maid) {
        // Backpack slots come first in index order, then main hand, then off hand; empty slots are
        // left out.
        List<DumpCandidate> out = new ArrayList<>();
        IItemHandler backpack = availableBackpack(maid);
        for (int slot = 0; slot < backpack.getSlots(); slot++) {
            ItemStack stack = backpack.getStackInSlot(slot);
            if (!stack.m_41619_()) {
                out.add(new DumpCandidate(MaidSlot.backpack(slot), stack, dumpTier(stack, maid)));
            }
        }
        addHandDump(out, maid, InteractionHand.MAIN_HAND);
        addHandDump(out, maid, InteractionHand.OFF_HAND);
        return out;
    }

    private static void addHandDump(List<DumpCandidate> out, EntityMaid maid, InteractionHand hand) {
        ItemStack stack = maid.m_21120_(hand);
        if (!stack.m_41619_()) {
            out.add(new DumpCandidate(MaidSlot.hand(hand), stack, dumpTier(stack, maid)));
        }
    }

    private static FoodPermitSwapPolicy.DumpTier dumpTier(ItemStack stack, EntityMaid maid) {
        // Tier is decided by FoodPermitSwapPolicy.classifyDump from the m_41614_ flag, whether the
        // stack is itself effective pool food, and isTool.
        return FoodPermitSwapPolicy.classifyDump(
                stack.m_41614_(),
                FoodPermitTargets.isEffectivePoolFood(stack, maid),
                isTool(stack)
        );
    }

    private static boolean isTool(ItemStack stack) {
        // Any of these seven weapon, tool and shield classes counts, subclasses included, since
        // instanceof is used.
        return stack.m_41720_() instanceof DiggerItem
                || stack.m_41720_() instanceof SwordItem
                || stack.m_41720_() instanceof BowItem
                || stack.m_41720_() instanceof CrossbowItem
                || stack.m_41720_() instanceof TridentItem
                || stack.m_41720_() instanceof ShieldItem
                || stack.m_41720_() instanceof ShearsItem;
    }

    private static ItemStack clearMaidSlot(EntityMaid maid, DumpCandidate dump) {
        // Empties the chosen maid slot and yields what it held; an empty yield makes trySwap roll
        // back.
        return switch (dump.slot().kind()) {
            case BACKPACK -> {
                IItemHandler backpack = availableBackpack(maid);
                int slot = dump.slot().index();
                ItemStack stack = backpack.getStackInSlot(slot);
                if (!stack.m_41619_()) {
                    backpack.extractItem(slot, stack.m_41613_(), false);
                }
                yield stack;
            }
            case HAND -> {
                InteractionHand hand = dump.slot().hand();
                ItemStack stack = maid.m_21120_(hand);
                maid.m_21008_(hand, ItemStack.f_41583_);
                yield stack;
            }
        };
    }

    private static boolean placeInMaidSlot(EntityMaid maid, DumpCandidate dump, ItemStack stack) {
        // An empty buffer is refused so trySwap never reports a swap that placed nothing.
        if (stack.m_41619_()) {
            return false;
        }
        return switch (dump.slot().kind()) {
            case BACKPACK -> {
                IItemHandler backpack = availableBackpack(maid);
                // The backpack insert targets the exact freed slot index, not any free slot.
                ItemStack leftover = backpack.insertItem(dump.slot().index(), stack.m_41777_(), false);
                yield leftover.m_41619_();
            }
            case HAND -> {
                // Copies are handed over, so buffer keeps its count for the value trySwap returns.
                maid.m_21008_(dump.slot().hand(), stack.m_41777_());
                yield true;
            }
        };
    }

    private static void markChanged(BlockEntity blockEntity) {
        blockEntity.m_6596_();
        // m_6596_ is called a second time through the RandomizableContainerBlockEntity type when
        // the block entity is one.
        if (blockEntity instanceof RandomizableContainerBlockEntity randomizable) {
            randomizable.m_6596_();
        }
        // The level call is skipped when m_58904_ returns null; the same m_58900_ value is passed
        // as both arguments.
        if (blockEntity.m_58904_() != null) {
            blockEntity.m_58904_().m_7260_(
                    blockEntity.m_58899_(),
                    blockEntity.m_58900_(),
                    blockEntity.m_58900_(),
                    3
            );
        }
    }

    // ---- snapshot / restore of chest and maid ----

    private record TransferSnapshot(
            List<ItemStack> chestSlots,
            List<ItemStack> maidBackpack,
            ItemStack mainHand,
            ItemStack offHand
    ) {
        /**
         * Records every chest slot, every backpack slot and both hands, so one restore can put the
         * chest and the maid back to this moment.
         */
        static TransferSnapshot capture(ChestAccess chest, EntityMaid maid) {
            IItemHandler backpack = availableBackpack(maid);
            List<ItemStack> maidSlots = new ArrayList<>();
            for (int i = 0; i < backpack.getSlots(); i++) {
                maidSlots.add(backpack.getStackInSlot(i).m_41777_());
            }
            return new TransferSnapshot(
                    chest.copyAllStacks(),
                    maidSlots,
                    maid.m_21205_().m_41777_(),
                    maid.m_21206_().m_41777_()
            );
        }

        /**
         * Restores from copies, so the snapshot's own stacks never end up in live slots.
         */
        void restore(ChestAccess chest, EntityMaid maid) {
            chest.restoreAllStacks(chestSlots);
            restoreBackpack(maid, maidBackpack);
            maid.m_21008_(InteractionHand.MAIN_HAND, mainHand.m_41777_());
            maid.m_21008_(InteractionHand.OFF_HAND, offHand.m_41777_());
        }

        /**
         * With a modifiable handler each recorded slot is set directly and extra slots are left
         * untouched; otherwise every slot is emptied with extractItem and refilled with
         * insertItem, and slots past the recorded list stay empty.
         */
        private static void restoreBackpack(EntityMaid maid, List<ItemStack> slots) {
            IItemHandler backpack = availableBackpack(maid);
            if (backpack instanceof IItemHandlerModifiable modifiable) {
                for (int i = 0; i < slots.size() && i < modifiable.getSlots(); i++) {
                    modifiable.setStackInSlot(i, slots.get(i).m_41777_());
                }
                return;
            }
            for (int i = 0; i < backpack.getSlots(); i++) {
                ItemStack current = backpack.getStackInSlot(i);
                if (!current.m_41619_()) {
                    backpack.extractItem(i, current.m_41613_(), false);
                }
                if (i < slots.size() && !slots.get(i).m_41619_()) {
                    backpack.insertItem(i, slots.get(i).m_41777_(), false);
                }
            }
        }
    }

    // ---- uniform chest access ----

    private static final class ChestAccess {
        private final BlockEntity blockEntity;
        /**
         * Exactly one of handler and container is non-null, and every method branches on handler
         * != null.
         */
        private final IItemHandlerModifiable handler;
        private final Container container;
        /**
         * Slot count fixed when the access is opened; all loops use it.
         */
        private final int size;

        private ChestAccess(BlockEntity blockEntity, IItemHandlerModifiable handler, Container container, int size) {
            this.blockEntity = blockEntity;
            this.handler = handler;
            this.container = container;
            this.size = size;
        }

        static ChestAccess open(BlockEntity blockEntity) {
            // The capability is read with a null side and used only if it is modifiable, since
            // restoreAllStacks needs setStackInSlot; otherwise the block entity is used as a
            // Container, and null means neither applies.
            IItemHandler raw = blockEntity.getCapability(ForgeCapabilities.ITEM_HANDLER, null).orElse(null);
            if (raw instanceof IItemHandlerModifiable modifiable) {
                return new ChestAccess(blockEntity, modifiable, null, modifiable.getSlots());
            }
            if (blockEntity instanceof Container chest) {
                return new ChestAccess(blockEntity, null, chest, chest.m_6643_());
            }
            return null;
        }

        int findFirstEffectivePoolFoodSlot(EntityMaid maid) {
            // Returns the lowest matching slot, or -1 when none matches.
            for (int slot = 0; slot < size; slot++) {
                if (FoodPermitTargets.isEffectivePoolFood(getStack(slot), maid)) {
                    return slot;
                }
            }
            return -1;
        }

        ItemStack getStack(int slot) {
            if (handler != null) {
                return handler.getStackInSlot(slot);
            }
            return container.m_8020_(slot);
        }

        ItemStack extract(int slot, int count) {
            // A count of 0 or less extracts nothing on both paths.
            if (count <= 0) {
                return ItemStack.f_41583_;
            }
            if (handler != null) {
                return handler.extractItem(slot, count, false);
            }
            // The Container path splits the slot's stack in place with m_41620_ and returns the
            // split part, without calling markChanged itself.
            ItemStack stack = container.m_8020_(slot);
            if (stack.m_41619_()) {
                return ItemStack.f_41583_;
            }
            return stack.m_41620_(count);
        }

        /**
         * Fills slots from 0 upward and returns what did not fit; an empty input returns empty at
         * once.
         */
        ItemStack insertAnywhere(ItemStack stack) {
            if (stack.m_41619_()) {
                return ItemStack.f_41583_;
            }
            ItemStack remaining = stack.m_41777_();
            if (handler != null) {
                for (int slot = 0; slot < size && !remaining.m_41619_(); slot++) {
                    remaining = handler.insertItem(slot, remaining, false);
                }
                return remaining;
            }
            for (int slot = 0; slot < size && !remaining.m_41619_(); slot++) {
                remaining = insertIntoContainerSlot(slot, remaining);
            }
            return remaining;
        }

        /** Simulate insertion of dump stack into all slots except {@code skipSlot}. */
        boolean canStash(ItemStack stack, int skipSlot) {
            return stashSimulate(stack.m_41777_(), skipSlot).m_41619_();
        }

        ItemStack stash(ItemStack stack, int skipSlot) {
            if (stack.m_41619_()) {
                return ItemStack.f_41583_;
            }
            // A negative skipSlot means no slot is skipped.
            if (skipSlot < 0) {
                return insertAnywhere(stack.m_41777_());
            }
            // All-or-nothing: when the simulation leaves anything over, the input is returned as
            // is and the chest is not modified.
            if (!stashSimulate(stack.m_41777_(), skipSlot).m_41619_()) {
                return stack;
            }
            ItemStack remaining = stack.m_41777_();
            if (handler != null) {
                for (int slot = 0; slot < size && !remaining.m_41619_(); slot++) {
                    if (slot == skipSlot) {
                        continue;
                    }
                    remaining = handler.insertItem(slot, remaining, false);
                }
                return remaining;
            }
            for (int slot = 0; slot < size && !remaining.m_41619_(); slot++) {
                if (slot == skipSlot) {
                    continue;
                }
                remaining = insertIntoContainerSlot(slot, remaining);
            }
            return remaining;
        }

        private ItemStack stashSimulate(ItemStack stack, int skipSlot) {
            ItemStack remaining = stack.m_41777_();
            // The handler path relies on insertItem's simulate flag, slot by slot.
            if (handler != null) {
                for (int slot = 0; slot < size && !remaining.m_41619_(); slot++) {
                    if (slot == skipSlot) {
                        continue;
                    }
                    remaining = handler.insertItem(slot, remaining, true);
                }
                return remaining;
            }
            // The Container path inserts into a scratch copy of every slot, so earlier simulated
            // inserts are seen by later slots.
            ItemStack[] sim = copyAllStacks().toArray(ItemStack[]::new);
            for (int slot = 0; slot < size && !remaining.m_41619_(); slot++) {
                if (slot == skipSlot) {
                    continue;
                }
                remaining = insertIntoSimSlot(sim, slot, remaining);
            }
            return remaining;
        }

        /**
         * The input stack is reduced in place, so callers pass a working copy.
         */
        private ItemStack insertIntoContainerSlot(int slot, ItemStack stack) {
            ItemStack existing = container.m_8020_(slot);
            if (existing.m_41619_()) {
                container.m_6836_(slot, stack.m_41777_());
                return ItemStack.f_41583_;
            }
            // A slot holding a stack that fails m_150942_ against the input is left alone and the
            // input is returned unchanged.
            if (!ItemStack.m_150942_(existing, stack)) {
                return stack;
            }
            // Tops up to the existing stack's m_41741_ limit: existing 50, limit 64, input 20
            // moves 14 and returns 6.
            int move = Math.min(stack.m_41613_(), existing.m_41741_() - existing.m_41613_());
            if (move <= 0) {
                return stack;
            }
            existing.m_41769_(move);
            stack.m_41774_(move);
            return stack.m_41619_() ? ItemStack.f_41583_ : stack;
        }

        private static ItemStack insertIntoSimSlot(ItemStack[] sim, int slot, ItemStack stack) {
            // Same rules as insertIntoContainerSlot, but entries of sim are changed instead of the
            // container.
            ItemStack existing = sim[slot];
            if (existing.m_41619_()) {
                sim[slot] = stack.m_41777_();
                return ItemStack.f_41583_;
            }
            if (!ItemStack.m_150942_(existing, stack)) {
                return stack;
            }
            int move = Math.min(stack.m_41613_(), existing.m_41741_() - existing.m_41613_());
            if (move <= 0) {
                return stack;
            }
            existing.m_41769_(move);
            stack.m_41774_(move);
            return stack.m_41619_() ? ItemStack.f_41583_ : stack;
        }

        List<ItemStack> copyAllStacks() {
            // Used both to fill stashSimulate's scratch array and to build a TransferSnapshot.
            List<ItemStack> stacks = new ArrayList<>(size);
            for (int slot = 0; slot < size; slot++) {
                stacks.add(getStack(slot).m_41777_());
            }
            return stacks;
        }

        void restoreAllStacks(List<ItemStack> stacks) {
            // Writes back by index; slots past the shorter of size and the list length stay as
            // they are.
            for (int slot = 0; slot < size && slot < stacks.size(); slot++) {
                ItemStack stack = stacks.get(slot).m_41777_();
                if (handler != null) {
                    handler.setStackInSlot(slot, stack);
                } else {
                    container.m_6836_(slot, stack);
                }
            }
        }
    }
}
