// Stand-in for Minecraft's creative mode tab: a title, an icon and a generator of the listed items.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    private final Component displayName;
    private final DisplayItemsGenerator displayItemsGenerator;
    private final List<ItemStack> displayItems = new ArrayList<>();

    CreativeModeTab(Builder builder) {
        this.displayName = builder.displayName;
        this.displayItemsGenerator = builder.displayItemsGenerator;
    }

    /** Forge's plain name for the builder. */
    public static Builder builder() {
        return new Builder();
    }

    /** getDisplayName */
    public Component m_40786_() {
        return displayName;
    }

    /** buildContents: runs the generator and keeps the stacks it lists. */
    public void m_269498_(ItemDisplayParameters parameters) {
        displayItems.clear();
        // Stacks are kept as given. The game throws when a stack's count is not 1 or the same
        // stack is added twice.
        displayItemsGenerator.m_257865_(parameters, (stack, visibility) -> displayItems.add(stack));
    }

    /** getDisplayItems */
    public Collection<ItemStack> m_261235_() {
        return displayItems;
    }

    /** Stand-in of the game's parameters; only the permission flag is kept. */
    public record ItemDisplayParameters(boolean hasPermissions) {
    }

    public enum TabVisibility {
        PARENT_AND_SEARCH_TABS
    }

    @FunctionalInterface
    public interface Output {
        /** accept */
        void m_246267_(ItemStack stack, TabVisibility visibility);

        /** accept */
        default void m_246326_(ItemLike item) {
            m_246267_(new ItemStack(item), TabVisibility.PARENT_AND_SEARCH_TABS);
        }
    }

    @FunctionalInterface
    public interface DisplayItemsGenerator {
        /** accept */
        void m_257865_(ItemDisplayParameters parameters, Output output);
    }

    public static class Builder {
        private Component displayName = Component.m_237119_();
        private DisplayItemsGenerator displayItemsGenerator = (parameters, output) -> {
        };

        /** title */
        public Builder m_257941_(Component title) {
            this.displayName = title;
            return this;
        }

        /** icon: no tab is drawn in the stand-in, so the icon is not kept. */
        public Builder m_257737_(Supplier<ItemStack> icon) {
            return this;
        }

        /** displayItems */
        public Builder m_257501_(DisplayItemsGenerator generator) {
            this.displayItemsGenerator = generator;
            return this;
        }

        /** build */
        public CreativeModeTab m_257652_() {
            return new CreativeModeTab(this);
        }
    }
}
