// Stand-in for Minecraft's packet buffer: a self-contained growable byte buffer with the game's read/write helpers.
package net.minecraft.network;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.ByteTag;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.IntArrayTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.LongTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;

/**
 * Real Forge wraps a netty ByteBuf; this one owns its bytes. Write at the writer index, read at
 * the reader index; reading past the written bytes throws IndexOutOfBoundsException.
 */
public class FriendlyByteBuf {
    private byte[] data = new byte[64];
    private int readerIndex;
    private int writerIndex;

    private void ensureWritable(int length) {
        if (writerIndex + length > data.length) {
            data = Arrays.copyOf(data, Math.max(data.length * 2, writerIndex + length));
        }
    }

    private int take(int length) {
        if (readerIndex + length > writerIndex) {
            throw new IndexOutOfBoundsException("readerIndex(" + readerIndex + ") + length(" + length
                    + ") exceeds writerIndex(" + writerIndex + ")");
        }
        int at = readerIndex;
        readerIndex += length;
        return at;
    }

    public FriendlyByteBuf writeByte(int value) {
        ensureWritable(1);
        data[writerIndex++] = (byte) value;
        return this;
    }

    public byte readByte() {
        return data[take(1)];
    }

    public FriendlyByteBuf writeBytes(byte[] bytes) {
        ensureWritable(bytes.length);
        System.arraycopy(bytes, 0, data, writerIndex, bytes.length);
        writerIndex += bytes.length;
        return this;
    }

    public FriendlyByteBuf writeBoolean(boolean value) {
        return writeByte(value ? 1 : 0);
    }

    public boolean readBoolean() {
        return readByte() != 0;
    }

    public FriendlyByteBuf writeInt(int value) {
        writeByte(value >>> 24);
        writeByte(value >>> 16);
        writeByte(value >>> 8);
        return writeByte(value);
    }

    public int readInt() {
        int at = take(4);
        return (data[at] & 0xFF) << 24 | (data[at + 1] & 0xFF) << 16 | (data[at + 2] & 0xFF) << 8 | data[at + 3] & 0xFF;
    }

    public FriendlyByteBuf writeLong(long value) {
        writeInt((int) (value >>> 32));
        return writeInt((int) value);
    }

    public long readLong() {
        long high = readInt();
        return high << 32 | readInt() & 0xFFFFFFFFL;
    }

    public FriendlyByteBuf writeFloat(float value) {
        return writeInt(Float.floatToIntBits(value));
    }

    public float readFloat() {
        return Float.intBitsToFloat(readInt());
    }

    /** writeVarInt: 7 bits per byte, high bit set while more follow. */
    public FriendlyByteBuf m_130130_(int value) {
        while ((value & ~0x7F) != 0) {
            writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        return writeByte(value);
    }

    /** readVarInt */
    public int m_130242_() {
        int value = 0;
        int shift = 0;
        byte b;
        do {
            b = readByte();
            value |= (b & 0x7F) << shift;
            shift += 7;
            if (shift > 35) {
                throw new RuntimeException("VarInt too big");
            }
        } while ((b & 0x80) != 0);
        return value;
    }

    /** writeUtf: UTF-8 bytes prefixed by their count as a VarInt. */
    public FriendlyByteBuf m_130072_(String value, int maxLength) {
        if (value.length() > maxLength) {
            // The game throws netty's EncoderException here, not IllegalArgumentException.
            throw new IllegalArgumentException("String too big (was " + value.length()
                    + " characters, max " + maxLength + ")");
        }
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        m_130130_(bytes.length);
        return writeBytes(bytes);
    }

    /** readUtf */
    public String m_130136_(int maxLength) {
        int length = m_130242_();
        if (length > maxLength * 3 || length < 0) {
            // The game throws netty's DecoderException for this and the check below, not
            // IllegalStateException.
            throw new IllegalStateException("The received encoded string buffer length is wrong");
        }
        String value = new String(data, take(length), length, StandardCharsets.UTF_8);
        if (value.length() > maxLength) {
            throw new IllegalStateException("The received string length is longer than maximum allowed ("
                    + value.length() + " > " + maxLength + ")");
        }
        return value;
    }

    /** writeEnum: the ordinal as a VarInt. */
    public FriendlyByteBuf m_130068_(Enum<?> value) {
        return m_130130_(value.ordinal());
    }

    /** readEnum */
    public <T extends Enum<T>> T m_130066_(Class<T> type) {
        return type.getEnumConstants()[m_130242_()];
    }

    /** writeBlockPos: the packed long. */
    public FriendlyByteBuf m_130064_(BlockPos pos) {
        return writeLong(pos.m_121878_());
    }

    /** readBlockPos */
    public BlockPos m_130135_() {
        return BlockPos.m_122022_(readLong());
    }

    /** writeNbt: a presence byte, then the compound. */
    public FriendlyByteBuf m_130079_(@Nullable CompoundTag tag) {
        if (tag == null) {
            return writeByte(Tag.TAG_END);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            out.writeByte(Tag.TAG_COMPOUND);
            writeTag(out, tag);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return writeBytes(bytes.toByteArray());
    }

    /** readNbt: null when none was written. */
    @Nullable
    public CompoundTag m_130260_() {
        int start = readerIndex;
        byte type = readByte();
        if (type == Tag.TAG_END) {
            return null;
        }
        readerIndex = start;
        ByteArrayInputStream in = new ByteArrayInputStream(data, start, writerIndex - start);
        try {
            DataInputStream din = new DataInputStream(in);
            din.readByte();
            // No size limit applies here; the game reads network NBT through an accounter that
            // rejects compounds above 2 MiB.
            CompoundTag tag = (CompoundTag) readTag(din, Tag.TAG_COMPOUND);
            readerIndex = writerIndex - in.available();
            return tag;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** writeItem: a presence flag, then the stack as saved NBT. */
    public FriendlyByteBuf m_130055_(ItemStack stack) {
        if (stack.m_41619_()) {
            return writeBoolean(false);
        }
        // The game sends the item's registry id, a count byte and only the item's share tag; here
        // the full saved stack goes as one compound, so the bytes differ from the game's.
        writeBoolean(true);
        return m_130079_(stack.m_41739_(new CompoundTag()));
    }

    /** readItem */
    public ItemStack m_130267_() {
        if (!readBoolean()) {
            return ItemStack.f_41583_;
        }
        CompoundTag tag = m_130260_();
        return tag == null ? ItemStack.f_41583_ : ItemStack.m_41712_(tag);
    }

    private static void writeTag(DataOutput out, Tag tag) throws IOException {
        switch (tag.m_7060_()) {
            case Tag.TAG_BYTE -> out.writeByte(((NumericTag) tag).m_7063_());
            case Tag.TAG_INT -> out.writeInt(((NumericTag) tag).m_7047_());
            case Tag.TAG_LONG -> out.writeLong(((NumericTag) tag).m_7046_());
            case Tag.TAG_FLOAT -> out.writeFloat(((NumericTag) tag).m_7057_());
            case Tag.TAG_DOUBLE -> out.writeDouble(((NumericTag) tag).m_7061_());
            case Tag.TAG_STRING -> out.writeUTF(((StringTag) tag).m_7916_());
            case Tag.TAG_INT_ARRAY -> {
                int[] values = ((IntArrayTag) tag).m_128648_();
                out.writeInt(values.length);
                for (int v : values) {
                    out.writeInt(v);
                }
            }
            case Tag.TAG_LIST -> {
                ListTag list = (ListTag) tag;
                out.writeByte(list.m_7264_());
                out.writeInt(list.size());
                for (Tag element : list) {
                    writeTag(out, element);
                }
            }
            case Tag.TAG_COMPOUND -> {
                CompoundTag compound = (CompoundTag) tag;
                for (String key : compound.m_128431_()) {
                    Tag element = compound.m_128423_(key);
                    out.writeByte(element.m_7060_());
                    out.writeUTF(key);
                    writeTag(out, element);
                }
                out.writeByte(Tag.TAG_END);
            }
            // Short, byte-array and long-array tags throw here, though the game writes all of
            // them.
            default -> throw new IllegalArgumentException("Unsupported tag type " + tag.m_7060_());
        }
    }

    private static Tag readTag(DataInput in, byte type) throws IOException {
        switch (type) {
            case Tag.TAG_BYTE:
                return ByteTag.m_128266_(in.readByte());
            case Tag.TAG_INT:
                return IntTag.m_128679_(in.readInt());
            case Tag.TAG_LONG:
                return LongTag.m_128882_(in.readLong());
            case Tag.TAG_FLOAT:
                return FloatTag.m_128566_(in.readFloat());
            case Tag.TAG_DOUBLE:
                return DoubleTag.m_128500_(in.readDouble());
            case Tag.TAG_STRING:
                return StringTag.m_129297_(in.readUTF());
            case Tag.TAG_INT_ARRAY: {
                int[] values = new int[in.readInt()];
                for (int i = 0; i < values.length; i++) {
                    values[i] = in.readInt();
                }
                return new IntArrayTag(values);
            }
            case Tag.TAG_LIST: {
                byte elementType = in.readByte();
                int size = in.readInt();
                ListTag list = new ListTag();
                for (int i = 0; i < size; i++) {
                    list.add(readTag(in, elementType));
                }
                return list;
            }
            case Tag.TAG_COMPOUND: {
                CompoundTag compound = new CompoundTag();
                byte elementType;
                while ((elementType = in.readByte()) != Tag.TAG_END) {
                    String key = in.readUTF();
                    compound.m_128365_(key, readTag(in, elementType));
                }
                return compound;
            }
            default:
                // Likewise short, byte-array and long-array tags, which the game reads, fail here.
                throw new IOException("Unsupported tag type " + type);
        }
    }
}
