// Stand-in for Minecraft's NBT compound: named tags with typed getters that fall back to defaults.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CompoundTag implements Tag {
    /**
     * Keys iterate in insertion order here, unlike the game, whose compound keeps its tags in a
     * hash map with no set order.
     */
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    /** getAllKeys */
    public Set<String> m_128431_() {
        return tags.keySet();
    }

    /** put: stores the tag and returns the one it replaced. */
    public Tag m_128365_(String key, Tag tag) {
        if (tag == null) {
            throw new IllegalArgumentException("Invalid null NBT value with key " + key);
        }
        return tags.put(key, tag);
    }

    /** get */
    public Tag m_128423_(String key) {
        return tags.get(key);
    }

    /** getTagType: 0 when absent. */
    public byte m_128435_(String key) {
        Tag tag = tags.get(key);
        return tag == null ? TAG_END : tag.m_7060_();
    }

    /** contains */
    public boolean m_128441_(String key) {
        return tags.containsKey(key);
    }

    /** contains with a type id; 99 matches any number. */
    public boolean m_128425_(String key, int type) {
        int actual = m_128435_(key);
        return actual == type || type == TAG_ANY_NUMERIC && actual >= TAG_BYTE && actual <= TAG_DOUBLE;
    }

    /** remove */
    public void m_128473_(String key) {
        tags.remove(key);
    }

    /** putBoolean (stored as a byte) */
    public void m_128379_(String key, boolean value) {
        tags.put(key, ByteTag.m_128266_(value ? (byte) 1 : (byte) 0));
    }

    /** putInt */
    public void m_128405_(String key, int value) {
        tags.put(key, IntTag.m_128679_(value));
    }

    /** putLong */
    public void m_128356_(String key, long value) {
        tags.put(key, LongTag.m_128882_(value));
    }

    /** putFloat */
    public void m_128350_(String key, float value) {
        tags.put(key, FloatTag.m_128566_(value));
    }

    /** putDouble */
    public void m_128347_(String key, double value) {
        tags.put(key, DoubleTag.m_128500_(value));
    }

    /** putString */
    public void m_128359_(String key, String value) {
        tags.put(key, StringTag.m_129297_(value));
    }

    /** putUUID: stored as an int array of four. */
    public void m_128362_(String key, UUID uuid) {
        long most = uuid.getMostSignificantBits();
        long least = uuid.getLeastSignificantBits();
        tags.put(key, new IntArrayTag(new int[] {
                (int) (most >> 32), (int) most, (int) (least >> 32), (int) least}));
    }

    /** hasUUID */
    public boolean m_128403_(String key) {
        return tags.get(key) instanceof IntArrayTag t && t.m_128648_().length == 4;
    }

    /** getUUID */
    public UUID m_128342_(String key) {
        Tag tag = tags.get(key);
        if (!(tag instanceof IntArrayTag t) || t.m_128648_().length != 4) {
            throw new IllegalArgumentException("Expected UUID-Tag to be of type 11, but found " + tag);
        }
        int[] a = t.m_128648_();
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }

    private NumericTag number(String key) {
        return tags.get(key) instanceof NumericTag n ? n : null;
    }

    /** getBoolean */
    public boolean m_128471_(String key) {
        NumericTag n = number(key);
        return n != null && n.m_7063_() != 0;
    }

    /** getInt */
    public int m_128451_(String key) {
        NumericTag n = number(key);
        return n == null ? 0 : n.m_7047_();
    }

    /** getLong */
    public long m_128454_(String key) {
        NumericTag n = number(key);
        return n == null ? 0L : n.m_7046_();
    }

    /** getFloat */
    public float m_128457_(String key) {
        NumericTag n = number(key);
        return n == null ? 0F : n.m_7057_();
    }

    /** getDouble */
    public double m_128459_(String key) {
        NumericTag n = number(key);
        return n == null ? 0D : n.m_7061_();
    }

    /** getString: "" unless a string is stored. */
    public String m_128461_(String key) {
        return tags.get(key) instanceof StringTag s ? s.m_7916_() : "";
    }

    /** getIntArray: the live array, or a new empty one. */
    public int[] m_128465_(String key) {
        return tags.get(key) instanceof IntArrayTag t ? t.m_128648_() : new int[0];
    }

    /** getCompound: the stored compound (live), or a new empty one that is not stored. */
    public CompoundTag m_128469_(String key) {
        return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    /** getList: the stored list (live) when its elements have the type asked for, else a new empty list. */
    public ListTag m_128437_(String key, int elementType) {
        if (tags.get(key) instanceof ListTag list) {
            if (list.isEmpty() || list.m_7264_() == elementType) {
                return list;
            }
        }
        return new ListTag();
    }

    @Override
    public byte m_7060_() {
        return TAG_COMPOUND;
    }

    @Override
    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((k, v) -> copy.tags.put(k, v.m_6426_()));
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundTag c && c.tags.equals(tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }
}
