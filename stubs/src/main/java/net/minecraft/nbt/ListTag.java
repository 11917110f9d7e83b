// Stand-in for Minecraft's NBT list: a list of tags that all share one element type.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();
    private byte type = TAG_END;

    /** getElementType */
    public int m_7264_() {
        return type;
    }

    /** getCompound: the element if it is a compound, else a new empty compound. */
    public CompoundTag m_128728_(int index) {
        if (index >= 0 && index < list.size() && list.get(index) instanceof CompoundTag c) {
            return c;
        }
        return new CompoundTag();
    }

    /** getString: the string element, or "" when out of range or not a string. */
    public String m_128778_(int index) {
        // A non-string element gives "" in this stub; Minecraft returns that element's text form
        // instead.
        return index >= 0 && index < list.size() && list.get(index) instanceof StringTag s ? s.m_7916_() : "";
    }

    @Override
    public Tag get(int index) {
        return list.get(index);
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public Tag set(int index, Tag tag) {
        checkType(tag);
        return list.set(index, tag);
    }

    @Override
    public void add(int index, Tag tag) {
        checkType(tag);
        list.add(index, tag);
    }

    @Override
    public Tag remove(int index) {
        Tag old = list.remove(index);
        if (list.isEmpty()) {
            type = TAG_END;
        }
        return old;
    }

    @Override
    public void clear() {
        list.clear();
        type = TAG_END;
    }

    private void checkType(Tag tag) {
        if (tag.m_7060_() == TAG_END) {
            throw new UnsupportedOperationException("Trying to add tag of type 0 to list");
        }
        if (type == TAG_END) {
            type = tag.m_7060_();
        } else if (type != tag.m_7060_()) {
            throw new UnsupportedOperationException("Trying to add tag of type " + tag.m_7060_()
                    + " to list of " + type);
        }
    }

    @Override
    public byte m_7060_() {
        return TAG_LIST;
    }

    @Override
    public ListTag m_6426_() {
        ListTag copy = new ListTag();
        for (Tag tag : list) {
            copy.add(tag.m_6426_());
        }
        return copy;
    }
}
