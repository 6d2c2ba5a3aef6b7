// Stand-in for Minecraft's FriendlyByteBuf: bytes written, then read back in order.
package net.minecraft.network;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public class FriendlyByteBuf {
    private final ByteArrayOutputStream written = new ByteArrayOutputStream();
    private int readIndex;

    public FriendlyByteBuf writeByte(int value) {
        written.write(value);
        return this;
    }

    public byte readByte() {
        return written.toByteArray()[readIndex++];
    }

    /** Writes a string of at most {@code maxLength} characters behind its UTF-8 length. */
    public FriendlyByteBuf m_130072_(String text, int maxLength) {
        byte[] bytes = bounded(text, maxLength).getBytes(StandardCharsets.UTF_8);
        // The length is written as two bytes, high byte first, where Minecraft writes a VarInt.
        writeByte(bytes.length >> 8).writeByte(bytes.length);
        written.writeBytes(bytes);
        return this;
    }

    public String m_130136_(int maxLength) {
        int length = (readByte() & 0xFF) << 8 | readByte() & 0xFF;
        String text = new String(written.toByteArray(), readIndex, length, StandardCharsets.UTF_8);
        readIndex += length;
        return bounded(text, maxLength);
    }

    private static String bounded(String text, int maxLength) {
        // Minecraft throws EncoderException or DecoderException here instead.
        if (text.length() > maxLength) throw new IllegalArgumentException("String too big (was " + text.length() + " characters, max " + maxLength + ")");
        return text;
    }
}
