// Stand-in for Minecraft's NBT long tag.
package net.minecraft.nbt;

public class LongTag extends NumericTag {
    private final long value;

    private LongTag(long value) {
        this.value = value;
    }

    /** valueOf */
    public static LongTag m_128882_(long value) {
        // Always new; the game caches small values.
        return new LongTag(value);
    }

    @Override
    public byte m_7060_() {
        return TAG_LONG;
    }

    @Override
    public Number m_8103_() {
        return value;
    }
}
