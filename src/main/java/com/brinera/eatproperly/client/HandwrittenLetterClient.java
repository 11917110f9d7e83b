/*
 * Opens a read-only book view for a stack, taking its pages from the "pages" string list in the
 * stack's tag. Each page is parsed as component JSON and falls back to literal text. A stack
 * without pages shows its display name as the only page.
 */
package com.brinera.eatproperly.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.BookViewScreen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.world.item.ItemStack;

public final class HandwrittenLetterClient {

    private HandwrittenLetterClient() {
    }

    public static void open(ItemStack stack) {
        Minecraft.m_91087_().m_91152_(new BookViewScreen(new PageAccess(readPages(stack))));
    }

    private static List<Component> readPages(ItemStack stack) {
        List<Component> pages = new ArrayList<>();
        CompoundTag tag = stack.m_41783_();
        if (tag != null && tag.m_128425_("pages", Tag.TAG_LIST)) {
            // Entries are read as strings; a list holding another element type reads as empty, so
            // the display-name fallback applies.
            ListTag list = tag.m_128437_("pages", Tag.TAG_STRING);
            for (int i = 0; i < list.size(); i++) {
                pages.add(parsePage(list.m_128778_(i)));
            }
        }
        if (pages.isEmpty()) {
            pages.add(stack.m_41786_());
        }
        return pages;
    }

    private static Component parsePage(String json) {
        try {
            Component component = Component.Serializer.m_130701_(json);
            if (component != null) {
                return component;
            }
        } catch (Exception ignored) {
        }
        // Parse errors and null results both keep the raw string as plain text.
        return Component.m_237113_(json);
    }

    private record PageAccess(List<Component> pages) implements BookViewScreen.BookAccess {

        @Override
        public int m_5732_() {
            return this.pages.size();
        }

        @Override
        public FormattedText m_7303_(int index) {
            // An out-of-range index gives empty text instead of throwing.
            return index >= 0 && index < this.pages.size() ? this.pages.get(index) : FormattedText.f_130760_;
        }
    }
}
