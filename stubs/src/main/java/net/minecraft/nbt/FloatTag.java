// Stand-in for Minecraft's NBT float tag.
package net.minecraft.nbt;

/**
 * The valueOf method here always makes a new tag, whereas Minecraft's reuses one for zero.
 */
public class FloatTag extends NumericTag {
    private final float value;

    private FloatTag(float value) {
        this.value = value;
    }

    /** valueOf */
    public static FloatTag m_128566_(float value) {
        return new FloatTag(value);
    }

    @Override
    public byte m_7060_() {
        return TAG_FLOAT;
    }

    @Override
    public Number m_8103_() {
        return value;
    }
}
