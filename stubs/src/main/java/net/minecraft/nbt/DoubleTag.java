// Stand-in for Minecraft's NBT double tag.
package net.minecraft.nbt;

/**
 * The valueOf method here always makes a new tag, whereas Minecraft's reuses one for zero.
 */
public class DoubleTag extends NumericTag {
    private final double value;

    private DoubleTag(double value) {
        this.value = value;
    }

    /** valueOf */
    public static DoubleTag m_128500_(double value) {
        return new DoubleTag(value);
    }

    @Override
    public byte m_7060_() {
        return TAG_DOUBLE;
    }

    @Override
    public Number m_8103_() {
        return value;
    }
}
