/*
 * Grants the mod's advancements from gameplay callbacks and keeps the counters they depend on.
 * Each public event method grants ROOT first, then its specific advancement, so the tree root is
 * always awarded together with any child. Counters and the maid UUID set live in a per-player
 * compound that playerRoot creates on demand. Awarding goes through grant, which completes every
 * remaining criterion directly, so criteria defined in advancement JSON are never evaluated on
 * their own.
 */
package com.brinera.eatproperly.advancement;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import com.brinera.eatproperly.EatProperlyMod;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

/**
 * Progress counters and the high-favor maid set are kept in the player's persistent data under
 * PLAYER_ROOT, inside Forge's persisted sub-tag so that they are carried to the new player on
 * respawn.
 */
public final class EatProperlyAdvancements {
    private static final String PLAYER_ROOT = "BrineRaEatProperly";
    private static final String REQUEST_COUNT = "RequestCompleteCount";
    private static final String LUNCHBOX_COUNT = "LunchboxDeliverCount";
    private static final String HIGH_FAVOR_MAIDS = "HighFavorMaidUuids";
    /**
     * A maid at or above this level counts toward ALL_MY_WINGS; the same value is also one of
     * FAVOR_LEVELS, whose favor_level_70 advancement is granted alongside it.
     */
    private static final int ALL_MY_WINGS_LEVEL = 70;

    public static final ResourceLocation ROOT = id("root");
    public static final ResourceLocation FIRST_REQUEST = id("first_request");
    public static final ResourceLocation REQUEST_100 = id("request_100");
    public static final ResourceLocation FIRST_LUNCHBOX = id("first_lunchbox_delivery");
    public static final ResourceLocation LUNCHBOX_100 = id("lunchbox_100");
    public static final ResourceLocation ALL_MY_WINGS = id("all_my_wings");
    /**
     * Ascending order matters: onFavorLevelReached treats the first entry as the minimum, and each
     * entry N maps to the advancement id favor_level_N.
     */
    public static final int[] FAVOR_LEVELS = {5, 10, 20, 30, 40, 50, 60, 70, 80, 90, 100};

    private EatProperlyAdvancements() {}

    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(EatProperlyMod.MOD_ID, path);
    }

    public static ResourceLocation favorLevel(int level) {
        return id("favor_level_" + level);
    }

    public static void onRequestCompleted(ServerPlayer player) {
        grant(player, ROOT);
        grant(player, FIRST_REQUEST);
        int count = incrementRequestCount(player);
        // Uses >= rather than ==, so every completion after the hundredth re-attempts the grant;
        // grant returns early once it is done.
        if (count >= 100) {
            grant(player, REQUEST_100);
        }
    }

    public static void onLunchboxDelivered(ServerPlayer player) {
        grant(player, ROOT);
        grant(player, FIRST_LUNCHBOX);
        int count = incrementLunchboxCount(player);
        if (count >= 100) {
            grant(player, LUNCHBOX_100);
        }
    }

    /**
     * Grants every threshold up to newLevel, not just the highest one, so a jump that skips levels
     * misses nothing; for example, newLevel 35 grants favor_level_5, 10, 20 and 30.
     */
    public static void onFavorLevelReached(ServerPlayer player, int newLevel) {
        // Below 5, nothing is granted, not even ROOT.
        if (newLevel < FAVOR_LEVELS[0]) {
            return;
        }
        grant(player, ROOT);
        for (int level : FAVOR_LEVELS) {
            if (newLevel >= level) {
                grant(player, favorLevel(level));
            }
        }
    }

    /**
     * The set holds distinct maid UUIDs at level 70 or more. For example, one maid at 75 gives
     * size 1 and no grant; when a second maid reaches 70 the size becomes 2 and the three
     * advancements are granted. The set is rewritten on every call, including removals.
     */
    public static void onMaidFavorForWings(ServerPlayer player, UUID maidUuid, int newLevel) {
        Set<UUID> tracked = readHighFavorMaids(player);
        if (newLevel >= ALL_MY_WINGS_LEVEL) {
            tracked.add(maidUuid);
        } else {
            tracked.remove(maidUuid);
        }
        writeHighFavorMaids(player, tracked);
        // Strictly more than one means at least two distinct maids must be at the threshold at the
        // same time.
        if (tracked.size() > 1) {
            grant(player, ROOT);
            grant(player, favorLevel(ALL_MY_WINGS_LEVEL));
            grant(player, ALL_MY_WINGS);
        }
    }

    public static int getRequestCount(ServerPlayer player) {
        // getInt returns 0 for a missing key, so a player with no data reads as zero completions.
        return playerRoot(player).m_128451_(REQUEST_COUNT);
    }

    private static int incrementRequestCount(ServerPlayer player) {
        CompoundTag tag = playerRoot(player);
        // A missing key reads as 0, so the first call stores and returns 1.
        int next = tag.m_128451_(REQUEST_COUNT) + 1;
        tag.m_128405_(REQUEST_COUNT, next);
        return next;
    }

    private static int incrementLunchboxCount(ServerPlayer player) {
        CompoundTag tag = playerRoot(player);
        int next = tag.m_128451_(LUNCHBOX_COUNT) + 1;
        tag.m_128405_(LUNCHBOX_COUNT, next);
        return next;
    }

    private static Set<UUID> readHighFavorMaids(ServerPlayer player) {
        Set<UUID> result = new HashSet<>();
        // getList with the string type returns an empty list when the key is missing or holds
        // another type, so first use yields an empty set.
        ListTag list = playerRoot(player).m_128437_(HIGH_FAVOR_MAIDS, Tag.TAG_STRING);
        for (int i = 0; i < list.size(); i++) {
            // An entry that is not a valid UUID is skipped, and it disappears the next time the
            // set is written back.
            try {
                result.add(UUID.fromString(list.m_128778_(i)));
            } catch (IllegalArgumentException ignored) {
            }
        }
        return result;
    }

    private static void writeHighFavorMaids(ServerPlayer player, Set<UUID> uuids) {
        ListTag list = new ListTag();
        for (UUID uuid : uuids) {
            list.add(StringTag.m_129297_(uuid.toString()));
        }
        // Replaces the whole list each time, so the stored order follows HashSet iteration, not
        // insertion order.
        playerRoot(player).m_128365_(HIGH_FAVOR_MAIDS, list);
    }

    private static CompoundTag playerRoot(ServerPlayer player) {
        // getCompound returns a fresh, detached tag when the key is absent, so the next line puts
        // it back into the persistent data; without that, writes would be lost.
        CompoundTag persistent = player.getPersistentData().m_128469_(Player.PERSISTED_NBT_TAG);
        player.getPersistentData().m_128365_(Player.PERSISTED_NBT_TAG, persistent);
        // Creates the sub-compound once; later calls return the same stored instance, so callers
        // mutate it in place.
        if (!persistent.m_128441_(PLAYER_ROOT)) {
            persistent.m_128365_(PLAYER_ROOT, new CompoundTag());
        }
        return persistent.m_128469_(PLAYER_ROOT);
    }

    public static void grant(ServerPlayer player, ResourceLocation advancementId) {
        // The lookup goes through the server's advancement manager; an id with no loaded
        // advancement returns null and the grant is skipped silently.
        Advancement advancement = player.f_8924_.m_129889_().m_136041_(advancementId);
        if (advancement == null) {
            return;
        }
        AdvancementProgress progress = player.m_8960_().m_135996_(advancement);
        // Already completed advancements are skipped, which makes repeated grants harmless.
        if (progress.m_8193_()) {
            return;
        }
        // Awards every criterion still outstanding, which completes the advancement whatever its
        // criteria are.
        for (String criterion : progress.m_8219_()) {
            player.m_8960_().m_135988_(advancement, criterion);
        }
    }
}
