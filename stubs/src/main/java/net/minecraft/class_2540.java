// Stand-in for Minecraft's PacketByteBuf (intermediary class_2540), for the stand-in host in stubs/.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

/** A growable big-endian byte buffer with separate write and read positions (netty's ByteBuf names where the real one inherits them). */
public class class_2540 {
    private static final int MAX_STRING_LENGTH = 32767;

    private byte[] bytes = new byte[64];
    private int writerIndex;
    private int readerIndex;

    /** Stub-only constructor: a fresh empty buffer (the real one wraps a netty ByteBuf). */
    public class_2540() {
    }

    public int readableBytes() {
        return writerIndex - readerIndex;
    }

    public class_2540 writeInt(int value) {
        for (int shift = 24; shift >= 0; shift -= 8) putByte(value >>> shift);
        return this;
    }

    public int readInt() {
        int value = 0;
        for (int i = 0; i < 4; i++) value = (value << 8) | (takeByte() & 0xFF);
        return value;
    }

    public class_2540 writeBoolean(boolean value) {
        putByte(value ? 1 : 0);
        return this;
    }

    public boolean readBoolean() {
        return takeByte() != 0;
    }

    /** writeVarInt: 7 bits a byte, low bits first */
    public class_2540 method_10804(int value) {
        while ((value & ~0x7F) != 0) {
            putByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        putByte(value);
        return this;
    }

    /** readVarInt */
    public int method_10816() {
        int value = 0;
        int size = 0;
        byte b;
        do {
            b = takeByte();
            value |= (b & 0x7F) << (size++ * 7);
            if (size > 5) throw new IllegalStateException("VarInt too big");
        } while ((b & 0x80) != 0);
        return value;
    }

    /** writeString: VarInt byte length, then UTF-8; at most 32767 characters */
    public class_2540 method_10814(String string) {
        // A string that is too long throws IllegalArgumentException here, where the game throws
        // netty's EncoderException.
        if (string.length() > MAX_STRING_LENGTH) {
            throw new IllegalArgumentException("String too big (was " + string.length() + " characters, max " + MAX_STRING_LENGTH + ")");
        }
        byte[] utf8 = string.getBytes(StandardCharsets.UTF_8);
        int maxBytes = MAX_STRING_LENGTH * 3;
        if (utf8.length > maxBytes) {
            throw new IllegalArgumentException("String too big (was " + utf8.length + " bytes encoded, max " + maxBytes + ")");
        }
        method_10804(utf8.length);
        ensure(utf8.length);
        System.arraycopy(utf8, 0, bytes, writerIndex, utf8.length);
        writerIndex += utf8.length;
        return this;
    }

    /** readString */
    public String method_19772() {
        int maxBytes = MAX_STRING_LENGTH * 3;
        int length = method_10816();
        // Each decode failure below throws IllegalStateException or IndexOutOfBoundsException
        // here, where the game's string decoder throws netty's DecoderException and words the
        // too-few-bytes case differently.
        if (length > maxBytes) {
            throw new IllegalStateException("The received encoded string buffer length is longer than maximum allowed (" + length + " > " + maxBytes + ")");
        }
        if (length < 0) throw new IllegalStateException("The received encoded string buffer length is less than zero! Weird string!");
        if (length > readableBytes()) {
            throw new IndexOutOfBoundsException("readerIndex(" + readerIndex + ") + length(" + length + ") exceeds writerIndex(" + writerIndex + ")");
        }
        String string = new String(bytes, readerIndex, length, StandardCharsets.UTF_8);
        readerIndex += length;
        if (string.length() > MAX_STRING_LENGTH) {
            throw new IllegalStateException("The received string length is longer than maximum allowed (" + string.length() + " > " + MAX_STRING_LENGTH + ")");
        }
        return string;
    }

    /** writeUuid: most then least significant bits */
    public class_2540 method_10797(UUID uuid) {
        putLong(uuid.getMostSignificantBits());
        putLong(uuid.getLeastSignificantBits());
        return this;
    }

    /** readUuid */
    public UUID method_10790() {
        long most = takeLong();
        return new UUID(most, takeLong());
    }

    private void putLong(long value) {
        for (int shift = 56; shift >= 0; shift -= 8) putByte((int) (value >>> shift));
    }

    private long takeLong() {
        long value = 0;
        for (int i = 0; i < 8; i++) value = (value << 8) | (takeByte() & 0xFF);
        return value;
    }

    private void putByte(int value) {
        ensure(1);
        bytes[writerIndex++] = (byte) value;
    }

    private byte takeByte() {
        if (readerIndex >= writerIndex) {
            throw new IndexOutOfBoundsException("readerIndex(" + readerIndex + ") + length(1) exceeds writerIndex(" + writerIndex + ")");
        }
        return bytes[readerIndex++];
    }

    private void ensure(int more) {
        if (writerIndex + more > bytes.length) bytes = Arrays.copyOf(bytes, Math.max(bytes.length * 2, writerIndex + more));
    }
}
