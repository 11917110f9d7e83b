// Stand-in for Minecraft's item stack: an item, a count and an optional NBT tag.
package net.minecraft.world.item;

import java.util.Objects;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.tags.TagRegistry;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.inventory.ClickAction;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStack {
    /** EMPTY */
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null, 0);

    @Nullable
    private final Item item;
    private int count;
    @Nullable
    private CompoundTag tag;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
    }

    /** of: reads a stack written by save ("id", "Count", "tag"); unknown ids give EMPTY. */
    public static ItemStack m_41712_(CompoundTag nbt) {
        ResourceLocation id = ResourceLocation.m_135820_(nbt.m_128461_("id"));
        Item item = id == null ? null : ForgeRegistries.ITEMS.getValue(id);
        if (item == null) {
            return f_41583_;
        }
        ItemStack stack = new ItemStack(item, nbt.m_128451_("Count"));
        if (nbt.m_128425_("tag", Tag.TAG_COMPOUND)) {
            stack.tag = nbt.m_128469_("tag").m_6426_();
        }
        return stack;
    }

    /** save: writes id, count and tag into the given compound and returns it. */
    public CompoundTag m_41739_(CompoundTag nbt) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(m_41720_());
        nbt.m_128359_("id", id == null ? "minecraft:air" : id.toString());
        nbt.m_128405_("Count", count);
        if (tag != null) {
            nbt.m_128365_("tag", tag.m_6426_());
        }
        return nbt;
    }

    /** isEmpty */
    public boolean m_41619_() {
        return this == f_41583_ || item == null || item == Items.AIR || count <= 0;
    }

    /** getItem: AIR when empty. */
    public Item m_41720_() {
        return m_41619_() ? Items.AIR : item;
    }

    /** getCount: 0 when empty. */
    public int m_41613_() {
        return m_41619_() ? 0 : count;
    }

    /** setCount */
    public void m_41764_(int count) {
        this.count = count;
    }

    /** grow */
    public void m_41769_(int amount) {
        m_41764_(count + amount);
    }

    /** shrink */
    public void m_41774_(int amount) {
        m_41769_(-amount);
    }

    /** split: takes up to amount off this stack into a new one. */
    public ItemStack m_41620_(int amount) {
        int taken = Math.min(amount, m_41613_());
        ItemStack result = m_255036_(taken);
        m_41774_(taken);
        return result;
    }

    /** copy */
    public ItemStack m_41777_() {
        return m_255036_(count);
    }

    /** copyWithCount */
    public ItemStack m_255036_(int newCount) {
        if (m_41619_()) {
            return f_41583_;
        }
        ItemStack copy = new ItemStack(item, newCount);
        if (tag != null) {
            copy.tag = tag.m_6426_();
        }
        return copy;
    }

    /** getMaxStackSize */
    public int m_41741_() {
        return m_41720_().m_41459_();
    }

    /** isStackable */
    public boolean m_41753_() {
        return m_41741_() > 1;
    }

    /** is */
    public boolean m_150930_(Item other) {
        return m_41720_() == other;
    }

    /** is: the item is a member of the item tag. */
    public boolean m_204117_(TagKey<Item> tagKey) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(m_41720_());
        return id != null && TagRegistry.contains(tagKey, id);
    }

    /** isSameItem */
    public static boolean m_41656_(ItemStack a, ItemStack b) {
        return a.m_150930_(b.m_41720_());
    }

    /** isSameItemSameTags */
    public static boolean m_150942_(ItemStack a, ItemStack b) {
        if (!a.m_150930_(b.m_41720_())) {
            return false;
        }
        if (a.m_41619_() && b.m_41619_()) {
            return true;
        }
        return Objects.equals(a.tag, b.tag);
    }

    /** isEdible */
    public boolean m_41614_() {
        return m_41720_().m_41472_();
    }

    /** Forge: the food properties as eaten by the entity, or null. */
    @Nullable
    public FoodProperties getFoodProperties(@Nullable LivingEntity entity) {
        return m_41720_().getFoodProperties(this, entity);
    }

    /** getUseAnimation */
    public UseAnim m_41780_() {
        return m_41720_().m_6164_(this);
    }

    /** getTag */
    @Nullable
    public CompoundTag m_41783_() {
        return tag;
    }

    /** getOrCreateTag */
    public CompoundTag m_41784_() {
        if (tag == null) {
            tag = new CompoundTag();
        }
        return tag;
    }

    /** setTag */
    public void m_41751_(@Nullable CompoundTag tag) {
        this.tag = tag;
    }

    /** getTagElement: the compound under key, or null. */
    @Nullable
    public CompoundTag m_41737_(String key) {
        return tag != null && tag.m_128425_(key, Tag.TAG_COMPOUND) ? tag.m_128469_(key) : null;
    }

    /** getOrCreateTagElement */
    public CompoundTag m_41698_(String key) {
        if (tag != null && tag.m_128425_(key, Tag.TAG_COMPOUND)) {
            return tag.m_128469_(key);
        }
        CompoundTag element = new CompoundTag();
        m_41700_(key, element);
        return element;
    }

    /** addTagElement */
    public void m_41700_(String key, Tag element) {
        m_41784_().m_128365_(key, element);
    }

    /** getHoverName: the custom name in display.Name (component JSON) if set, else the item's name. */
    public Component m_41786_() {
        CompoundTag display = m_41737_("display");
        if (display != null && display.m_128425_("Name", Tag.TAG_STRING)) {
            try {
                Component name = Component.Serializer.m_130701_(display.m_128461_("Name"));
                if (name != null) {
                    return name;
                }
            } catch (RuntimeException ignored) {
                // An unreadable name falls back to the item's name, as in the game.
            }
        }
        // A null or unreadable name is left in the tag here; the game removes display.Name before
        // falling back.
        return m_41720_().m_7626_(this);
    }

    /** overrideStackedOnOther */
    public boolean m_150926_(Slot slot, ClickAction action, Player player) {
        return m_41720_().m_142207_(this, slot, action, player);
    }

    /** overrideOtherStackedOnMe */
    public boolean m_150932_(ItemStack other, Slot slot, ClickAction action, Player player, SlotAccess access) {
        return m_41720_().m_142305_(this, other, slot, action, player, access);
    }

    @Override
    public String toString() {
        return m_41613_() + " " + m_41720_();
    }
}
