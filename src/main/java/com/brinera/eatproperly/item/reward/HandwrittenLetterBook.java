/*
 * Fills a stack's tag with written-book data: five pages whose text comes from loreKey translation
 * keys, with the last page signed with the maid's name, plus a fixed title and the author.
 * ensurePages writes only when no non-empty string page list is present, so pages written once are
 * kept.
 */
package com.brinera.eatproperly.item.reward;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/** Writes written-book NBT (pages, title, author) for a handwritten letter. */
final class HandwrittenLetterBook {
    static final String TAG_PAGES = "pages";
    static final String TAG_TITLE = "title";
    static final String TAG_AUTHOR = "author";

    private static final int LINE_COUNT = 5;
    private static final int SIGNATURE_LINE = LINE_COUNT - 1;

    private HandwrittenLetterBook() {
    }

    static void ensurePages(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        // The key must hold a list, and that list read as string entries must not be empty;
        // otherwise the pages are rebuilt.
        if (tag != null && tag.m_128425_(TAG_PAGES, Tag.TAG_LIST)
            && !tag.m_128437_(TAG_PAGES, Tag.TAG_STRING).isEmpty()) {
            return;
        }
        CompoundTag reward = stack.m_41737_(RewardTooltipText.REWARD_TAG);
        String name = reward == null ? "" : reward.m_128461_(RewardTooltipText.SOURCE_MAID_NAME);
        writePages(stack, name);
    }

    private static void writePages(ItemStack stack, String name) {
        String author = RewardTooltipText.displaySourceName(name);
        String descriptionId = stack.m_41720_().m_5524_();
        ListTag pages = new ListTag();
        for (int line = 0; line < LINE_COUNT; line++) {
            Component text = line == SIGNATURE_LINE
                ? Component.m_237110_(RewardTooltipText.loreKey(descriptionId, line), author)
                : Component.m_237115_(RewardTooltipText.loreKey(descriptionId, line));
            // Each component is serialized with Component.Serializer and stored as a string tag.
            pages.add(StringTag.m_129297_(Component.Serializer.m_130703_(text)));
        }
        CompoundTag tag = stack.m_41784_();
        tag.m_128365_(TAG_PAGES, pages);
        tag.m_128359_(TAG_TITLE, "Handwritten Letter");
        // The author falls back to "???" like the signature line, because both use
        // displaySourceName.
        tag.m_128359_(TAG_AUTHOR, author);
    }
}
