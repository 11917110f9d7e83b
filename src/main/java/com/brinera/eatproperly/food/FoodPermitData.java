/*
 * Stores a food permit's marked container positions in the item stack's tag, as a FoodPermit
 * compound holding a Marks list. Each entry in that list holds a dimension id plus X, Y and Z.
 * read and write both cap the list at FoodPermitMarks.MAX, and of and toPos convert between world
 * positions and marks. findEquippedMarks finds the permit in a maid's bauble slots, may prune dead
 * marks from that stack, then reads what is left.
 */
package com.brinera.eatproperly.food;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.inventory.handler.BaubleItemHandler;
import com.brinera.eatproperly.item.ModItems;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class FoodPermitData {

    private static final String ROOT_TAG = "FoodPermit";
    private static final String MARKS_TAG = "Marks";
    private static final String DIM_TAG = "Dim";
    private static final String X_TAG = "X";
    private static final String Y_TAG = "Y";
    private static final String Z_TAG = "Z";

    private FoodPermitData() {
    }

    public static List<FoodPermitMark> read(ItemStack stack) {
        List<FoodPermitMark> marks = new ArrayList<>();
        CompoundTag root = stack.m_41737_(ROOT_TAG);
        // When there is no root compound, no marks exist, so the empty list is returned as is.
        if (root == null) {
            return marks;
        }
        ListTag list = root.m_128437_(MARKS_TAG, Tag.TAG_COMPOUND);

        // Reading stops at MAX marks, so any stored entries beyond that are ignored.
        for (int i = 0; i < list.size() && marks.size() < FoodPermitMarks.MAX; i++) {
            CompoundTag entry = list.m_128728_(i);
            String dim = entry.m_128461_(DIM_TAG);
            // Entries with an empty dimension are skipped, because the FoodPermitMark constructor
            // throws on an empty dimension.
            if (!dim.isEmpty()) {
                marks.add(new FoodPermitMark(dim, entry.m_128451_(X_TAG),
                        entry.m_128451_(Y_TAG), entry.m_128451_(Z_TAG)));
            }
        }
        return marks;
    }

    public static void write(ItemStack stack, List<FoodPermitMark> marks) {
        CompoundTag root = stack.m_41698_(ROOT_TAG);
        ListTag list = new ListTag();
        // Marks past MAX are dropped. The whole Marks list is replaced, not merged with what was
        // stored.
        int count = Math.min(marks.size(), FoodPermitMarks.MAX);
        for (int i = 0; i < count; i++) {
            FoodPermitMark mark = marks.get(i);
            CompoundTag entry = new CompoundTag();
            entry.m_128359_(DIM_TAG, mark.dimension());
            entry.m_128405_(X_TAG, mark.x());
            entry.m_128405_(Y_TAG, mark.y());
            entry.m_128405_(Z_TAG, mark.z());
            list.add(entry);
        }
        root.m_128365_(MARKS_TAG, list);
    }

    public static FoodPermitMark of(Level level, BlockPos pos) {
        ResourceKey<Level> key = level.m_46472_();
        ResourceLocation id = key.m_135782_();
        // The dimension is stored as the string form of the level key's location, and
        // matchesDimension compares against that same string.
        return new FoodPermitMark(id.toString(), pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
    }

    public static boolean matchesDimension(FoodPermitMark mark, Level level) {
        return mark.dimension().equals(level.m_46472_().m_135782_().toString());
    }

    public static BlockPos toPos(FoodPermitMark mark) {
        return new BlockPos(mark.x(), mark.y(), mark.z());
    }

    public static Optional<ItemStack> findEquippedStack(EntityMaid maid) {
        BaubleItemHandler baubles = maid.getMaidBauble();
        // The first permit in slot order is returned, and any later permit is ignored.
        for (int slot = 0; slot < baubles.getSlots(); slot++) {
            ItemStack stack = baubles.getStackInSlot(slot);
            if (stack.m_150930_(ModItems.FOOD_PERMIT.get())) {
                return Optional.of(stack);
            }
        }
        return Optional.empty();
    }

    public static List<FoodPermitMark> findEquippedMarks(EntityMaid maid) {
        return findEquippedStack(maid).map(stack -> {
            // Pruning looks up block entities through the maid's level, so it is skipped when that
            // level is null or when m_5776_ returns true.
            if (maid.m_9236_() != null && !maid.m_9236_().m_5776_()) {
                FoodPermitPrune.pruneStack(stack, maid.m_9236_());
            }
            return read(stack);
        }).orElseGet(List::of);
    }
}
