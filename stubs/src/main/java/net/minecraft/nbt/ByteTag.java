// Stand-in for Minecraft's NBT byte tag.
package net.minecraft.nbt;

/**
 * Each valueOf here gives a new tag, whereas Minecraft's reuses cached ones.
 */
public class ByteTag extends NumericTag {
    private final byte value;

    private ByteTag(byte value) {
        this.value = value;
    }

    /** valueOf */
    public static ByteTag m_128266_(byte value) {
        return new ByteTag(value);
    }

    @Override
    public byte m_7060_() {
        return TAG_BYTE;
    }

    @Override
    public Number m_8103_() {
        return value;
    }
}
