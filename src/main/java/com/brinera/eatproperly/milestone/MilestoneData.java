/*
 * Keeps a maid's milestone progress in her persistent data under one root compound that
 * MilestoneRewards also uses: pending claims as level and item-id entries in insertion order,
 * claimed levels as an int array, and obtained item ids as strings. addPending queues a level, and
 * markClaimed or markClaimedEmpty later drop it from pending and record it as claimed.
 * getExcludedItems joins obtained and pending items so no item is queued twice.
 */
package com.brinera.eatproperly.milestone;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntArrayTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;

public final class MilestoneData {
    private static final String ROOT = "BrineRaEatProperly";
    private static final String PENDING = "MilestonePending";
    private static final String CLAIMED_LEVELS = "MilestoneClaimedLevels";
    private static final String OBTAINED = "MilestoneObtained";
    private static final String LEVEL = "Level";
    private static final String ITEM = "Item";

    private MilestoneData() {
    }

    /**
     * Creates and attaches an empty root on first access, so later puts into the returned tag
     * persist on the maid.
     */
    private static CompoundTag root(EntityMaid maid) {
        CompoundTag persistent = maid.getPersistentData();
        if (!persistent.m_128425_(ROOT, Tag.TAG_COMPOUND)) {
            CompoundTag created = new CompoundTag();
            persistent.m_128365_(ROOT, created);
            return created;
        }
        return persistent.m_128469_(ROOT);
    }

    public static ListTag getPendingClaims(EntityMaid maid) {
        // Returns a copy of the stored list, so a caller's changes never reach the maid's data; a
        // missing key yields an empty list.
        return root(maid).m_128437_(PENDING, Tag.TAG_COMPOUND).m_6426_();
    }

    public static List<PendingClaim> listPendingClaims(EntityMaid maid) {
        return parsePendingClaims(getPendingClaims(maid));
    }

    private static List<PendingClaim> parsePendingClaims(ListTag list) {
        List<PendingClaim> out = new ArrayList<>(list.size());
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            int level = entry.m_128451_(LEVEL);
            String item = entry.m_128461_(ITEM);
            // Entries with no item string are skipped, so hasPendingLevel and the preview never
            // see their level.
            if (!item.isEmpty()) {
                // A string that does not parse as a resource location is retried as a path in the
                // mod's namespace.
                ResourceLocation id = ResourceLocation.m_135820_(item);
                if (id == null) {
                    id = RewardPools.id(item);
                }
                out.add(new PendingClaim(level, id));
            }
        }
        return Collections.unmodifiableList(out);
    }

    public static boolean hasPendingLevel(EntityMaid maid, int level) {
        for (PendingClaim claim : listPendingClaims(maid)) {
            if (claim.level() == level) {
                return true;
            }
        }
        return false;
    }

    public static Optional<ResourceLocation> getPendingItem(EntityMaid maid, int level) {
        for (PendingClaim claim : listPendingClaims(maid)) {
            if (claim.level() == level) {
                return Optional.of(claim.itemId());
            }
        }
        return Optional.empty();
    }

    public static Set<ResourceLocation> getExcludedItems(EntityMaid maid) {
        // Obtained items come first, then pending ones; the linked set keeps that order and drops
        // duplicates.
        Set<ResourceLocation> excluded = new LinkedHashSet<>(getObtainedItems(maid));
        for (PendingClaim claim : listPendingClaims(maid)) {
            excluded.add(claim.itemId());
        }
        return Collections.unmodifiableSet(excluded);
    }

    public static void addPending(EntityMaid maid, int level, ResourceLocation itemId) {
        // A call for a level already pending or claimed does nothing, and so does one whose item
        // is already obtained or pending for another level.
        if (hasPendingLevel(maid, level) || hasClaimedLevel(maid, level)) {
            return;
        }
        if (getExcludedItems(maid).contains(itemId)) {
            return;
        }
        CompoundTag tag = root(maid);
        // When the key is absent this is a new detached list, so the put below is what stores the
        // first entry.
        ListTag list = tag.m_128437_(PENDING, Tag.TAG_COMPOUND);
        CompoundTag entry = new CompoundTag();
        entry.m_128405_(LEVEL, level);
        entry.m_128359_(ITEM, itemId.toString());
        list.add(entry);
        tag.m_128365_(PENDING, list);
    }

    public static boolean hasClaimedLevel(EntityMaid maid, int level) {
        for (int claimed : getClaimedLevels(maid)) {
            if (claimed == level) {
                return true;
            }
        }
        return false;
    }

    public static int[] getClaimedLevels(EntityMaid maid) {
        CompoundTag tag = root(maid);
        // A maid with no claims yet gets an empty array, so callers can loop over it directly.
        if (!tag.m_128425_(CLAIMED_LEVELS, Tag.TAG_INT_ARRAY)) {
            return new int[0];
        }
        return tag.m_128465_(CLAIMED_LEVELS);
    }

    public static Set<ResourceLocation> getObtainedItems(EntityMaid maid) {
        ListTag list = root(maid).m_128437_(OBTAINED, Tag.TAG_STRING);
        Set<ResourceLocation> out = new LinkedHashSet<>();
        for (int i = 0; i < list.size(); i++) {
            String raw = list.m_128778_(i);
            ResourceLocation id = ResourceLocation.m_135820_(raw);
            if (id == null) {
                id = RewardPools.id(raw);
            }
            out.add(id);
        }
        return Collections.unmodifiableSet(out);
    }

    /**
     * Ids in the mod's namespace become their bare path and others keep namespace and path,
     * matching what the pool tables compare: touhou_maid_eat_properly:paper_crane gives
     * paper_crane, minecraft:apple stays minecraft:apple.
     */
    public static Set<String> getObtainedPaths(EntityMaid maid) {
        Set<String> paths = new HashSet<>();
        for (ResourceLocation id : getObtainedItems(maid)) {
            if (RewardPoolTables.MOD_ID.equals(id.m_135827_())) {
                paths.add(id.m_135815_());
            } else {
                paths.add(id.toString());
            }
        }
        return paths;
    }

    /**
     * Once pending removal, the claimed level and the obtained item are all recorded, the item
     * stays excluded through the obtained list instead of the pending one.
     */
    public static void markClaimed(EntityMaid maid, int level, ResourceLocation itemId) {
        removePendingLevel(maid, level);
        addClaimedLevel(maid, level);
        addObtained(maid, itemId);
    }

    /**
     * Closes a level with no item; it still counts as claimed, so it is never drawn again and
     * counts toward bond completion.
     */
    public static void markClaimedEmpty(EntityMaid maid, int level) {
        removePendingLevel(maid, level);
        addClaimedLevel(maid, level);
    }

    /**
     * Rebuilds the list without every entry of this level, so duplicates of one level all go.
     */
    private static void removePendingLevel(EntityMaid maid, int level) {
        CompoundTag tag = root(maid);
        ListTag list = tag.m_128437_(PENDING, Tag.TAG_COMPOUND);
        ListTag next = new ListTag();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            if (entry.m_128451_(LEVEL) != level) {
                next.add(entry);
            }
        }
        tag.m_128365_(PENDING, next);
    }

    private static void addClaimedLevel(EntityMaid maid, int level) {
        // Appends to a copy one slot longer: claimed [5, 10] plus 20 becomes [5, 10, 20].
        if (hasClaimedLevel(maid, level)) {
            return;
        }
        int[] old = getClaimedLevels(maid);
        int[] next = new int[old.length + 1];
        System.arraycopy(old, 0, next, 0, old.length);
        next[old.length] = level;
        root(maid).m_128365_(CLAIMED_LEVELS, new IntArrayTag(next));
    }

    private static void addObtained(EntityMaid maid, ResourceLocation itemId) {
        CompoundTag tag = root(maid);
        ListTag list = tag.m_128437_(OBTAINED, Tag.TAG_STRING);
        String asString = itemId.toString();
        for (int i = 0; i < list.size(); i++) {
            if (asString.equals(list.m_128778_(i))) {
                return;
            }
        }
        list.add(StringTag.m_129297_(asString));
        tag.m_128365_(OBTAINED, list);
    }

    public record PendingClaim(int level, ResourceLocation itemId) {
    }
}
