// Stand-in for Minecraft's NBT int tag.
package net.minecraft.nbt;

public class IntTag extends NumericTag {
    private final int value;

    private IntTag(int value) {
        this.value = value;
    }

    /** valueOf */
    public static IntTag m_128679_(int value) {
        // Always new; the game caches small values.
        return new IntTag(value);
    }

    @Override
    public byte m_7060_() {
        return TAG_INT;
    }

    @Override
    public Number m_8103_() {
        return value;
    }
}
