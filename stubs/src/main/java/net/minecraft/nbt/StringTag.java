// Stand-in for Minecraft's NBT string tag.
package net.minecraft.nbt;

public class StringTag implements Tag {
    private final String value;

    private StringTag(String value) {
        this.value = value;
    }

    /** valueOf */
    public static StringTag m_129297_(String value) {
        if (value == null) {
            throw new NullPointerException("Null string not allowed");
        }
        return new StringTag(value);
    }

    @Override
    public byte m_7060_() {
        return TAG_STRING;
    }

    @Override
    public StringTag m_6426_() {
        return this;
    }

    /** getAsString */
    public String m_7916_() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StringTag s && s.value.equals(value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }
}
