// Stand-in for Minecraft's FriendlyByteBuf (the host is not served here): real bytes in a growable array.
package net.minecraft.network;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import net.minecraft.core.BlockPos;

/** Writes append at the end, reads consume from the front; reading past the written bytes throws. */
public class FriendlyByteBuf {
    private static final int MAX_STRING = 32767;

    private byte[] data = new byte[32];
    private int writerIndex;
    private int readerIndex;

    public int readableBytes() {
        return writerIndex - readerIndex;
    }

    private void put(int b) {
        if (writerIndex == data.length) {
            data = Arrays.copyOf(data, data.length * 2);
        }
        data[writerIndex++] = (byte) b;
    }

    private byte get() {
        if (readerIndex >= writerIndex) {
            throw new IndexOutOfBoundsException("Read past the end of the buffer (" + writerIndex + " bytes)");
        }
        return data[readerIndex++];
    }

    public FriendlyByteBuf writeBoolean(boolean value) {
        put(value ? 1 : 0);
        return this;
    }

    public boolean readBoolean() {
        return get() != 0;
    }

    /** Seven bits per byte, low bits first; the high bit marks that more bytes follow. */
    public FriendlyByteBuf writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            put((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        put(value);
        return this;
    }

    public int readVarInt() {
        int value = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            byte b = get();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return value;
            }
        }
        throw new IllegalStateException("VarInt longer than 5 bytes");
    }

    /** Eight bytes, most significant first. */
    public FriendlyByteBuf writeLong(long value) {
        for (int shift = 56; shift >= 0; shift -= 8) {
            put((int) (value >>> shift));
        }
        return this;
    }

    public long readLong() {
        long value = 0;
        for (int i = 0; i < 8; i++) {
            value = (value << 8) | (get() & 0xFF);
        }
        return value;
    }

    /** VarInt byte length, then the UTF-8 bytes. */
    public FriendlyByteBuf writeUtf(String text) {
        if (text.length() > MAX_STRING) {
            throw new IllegalArgumentException("String too long to write (" + text.length() + " > " + MAX_STRING + ")");
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        writeVarInt(bytes.length);
        for (byte b : bytes) {
            put(b);
        }
        return this;
    }

    public String readUtf() {
        int length = readVarInt();
        if (length < 0 || length > readableBytes() || length > MAX_STRING * 3) {
            throw new IllegalStateException("Bad string length " + length + " with " + readableBytes() + " bytes left");
        }
        String text = new String(data, readerIndex, length, StandardCharsets.UTF_8);
        readerIndex += length;
        return text;
    }

    /** One long: x in the top 26 bits, z in the next 26, y in the low 12. */
    public FriendlyByteBuf writeBlockPos(BlockPos pos) {
        return writeLong(((long) (pos.getX() & 0x3FFFFFF) << 38) | ((long) (pos.getZ() & 0x3FFFFFF) << 12)
                | (pos.getY() & 0xFFF));
    }

    public BlockPos readBlockPos() {
        long packed = readLong();
        return new BlockPos((int) (packed >> 38), (int) (packed << 52 >> 52), (int) (packed << 26 >> 38));
    }
}
