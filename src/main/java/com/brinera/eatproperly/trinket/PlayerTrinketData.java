/*
 * Stores a player's three trinket slots as NBT in the player's persistent data, under a compound
 * the mod owns. The slots can be read as a live ItemStackHandler that writes back on every change,
 * or as a list decoded from the saved tag. An item counts as a trinket if it carries the
 * touhou_maid_eat_properly:trinkets item tag. clear removes the saved slots, and copyToNewPlayer
 * moves them onto a replacement player. Every access goes through root, which creates the compound
 * on first use.
 */
package com.brinera.eatproperly.trinket;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.ItemStackHandler;

public final class PlayerTrinketData {
    private static final String ROOT = "BrineRaEatProperly";
    private static final String TRINKET_INV = "TrinketInv";
    public static final int SLOT_COUNT = 3;

    public static final TagKey<Item> TRINKETS_TAG =
            TagKey.m_203882_(Registries.f_256913_,
                    ResourceLocation.fromNamespaceAndPath("touhou_maid_eat_properly", "trinkets"));

    private PlayerTrinketData() {
    }

    public static boolean isTrinket(ItemStack stack) {
        return !stack.m_41619_() && stack.m_204117_(TRINKETS_TAG);
    }

    /**
     * Saved contents are loaded into the handler when they exist; otherwise its three slots start
     * empty.
     */
    public static ItemStackHandler createHandler(Player player) {
        ItemStackHandler handler = new ItemStackHandler(SLOT_COUNT) {
            @Override
            protected void onContentsChanged(int slot) {
                super.onContentsChanged(slot);
                // Writing back on each change keeps persistent data in step with the handler, so
                // getEquipped and copyToNewPlayer see edits without a separate save call.
                PlayerTrinketData.save(player, this);
            }

            @Override
            public boolean isItemValid(int slot, ItemStack stack) {
                return isTrinket(stack);
            }

            @Override
            public int getSlotLimit(int slot) {
                // Each slot holds one item, so a player can equip at most three trinkets.
                return 1;
            }
        };
        CompoundTag root = root(player);
        // The type check skips an absent or mistyped entry instead of reading it.
        if (root.m_128425_(TRINKET_INV, Tag.TAG_COMPOUND)) {
            handler.deserializeNBT(root.m_128469_(TRINKET_INV));
        }
        return handler;
    }

    public static void save(Player player, ItemStackHandler handler) {
        root(player).m_128365_(TRINKET_INV, handler.serializeNBT());
    }

    public static List<ItemStack> getEquipped(Player player) {
        List<ItemStack> result = new ArrayList<>(SLOT_COUNT);
        CompoundTag root = root(player);
        if (!root.m_128425_(TRINKET_INV, Tag.TAG_COMPOUND)) {
            return result;
        }
        // A new handler decodes the stored tag, so the returned stacks come from that decode and
        // not from any live handler.
        ItemStackHandler handler = new ItemStackHandler(SLOT_COUNT);
        handler.deserializeNBT(root.m_128469_(TRINKET_INV));
        for (int i = 0; i < handler.getSlots(); i++) {
            ItemStack stack = handler.getStackInSlot(i);
            if (!stack.m_41619_()) {
                result.add(stack);
            }
        }
        return result;
    }

    public static void clear(Player player) {
        // Only the slots entry is removed and the root compound stays, so the next createHandler
        // starts with empty slots.
        root(player).m_128473_(TRINKET_INV);
    }

    public static void copyToNewPlayer(Player oldPlayer, Player newPlayer) {
        CompoundTag oldRoot = root(oldPlayer);
        if (!oldRoot.m_128425_(TRINKET_INV, Tag.TAG_COMPOUND)) {
            return;
        }
        // Only the slots entry is transferred; other keys under the old player's root are not
        // carried over.
        root(newPlayer).m_128365_(TRINKET_INV, oldRoot.m_128469_(TRINKET_INV).m_6426_());
    }

    /**
     * The compound is created on first access, so callers always get a tag they can read and
     * write. PlayerTrinketPanel uses the same root key.
     */
    private static CompoundTag root(Player player) {
        CompoundTag persistent = player.getPersistentData();
        if (!persistent.m_128425_(ROOT, Tag.TAG_COMPOUND)) {
            persistent.m_128365_(ROOT, new CompoundTag());
        }
        return persistent.m_128469_(ROOT);
    }
}
