// Stand-in for Minecraft's ByteBufCodecs: the basic codecs, encoding for real on a netty ByteBuf.
package net.minecraft.network.codec;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import io.netty.buffer.ByteBuf;

public final class ByteBufCodecs {
    private static final int MAX_STRING_LENGTH = 32767;

    private ByteBufCodecs() {}

    public static final StreamCodec<ByteBuf, Boolean> BOOL = StreamCodec.of(ByteBuf::writeBoolean, ByteBuf::readBoolean);

    // Seven bits a byte, low bits first, the high bit set while more bytes follow.
    public static final StreamCodec<ByteBuf, Integer> VAR_INT = StreamCodec.of(ByteBufCodecs::writeVarInt, ByteBufCodecs::readVarInt);

    // A var-int byte length, then the UTF-8 bytes.
    public static final StreamCodec<ByteBuf, String> STRING_UTF8 = StreamCodec.of((buf, value) -> {
        // The game throws netty's EncoderException for this, not IllegalArgumentException.
        if (value.length() > MAX_STRING_LENGTH) {
            throw new IllegalArgumentException("String too big (was " + value.length() + " characters, max " + MAX_STRING_LENGTH + ")");
        }
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        writeVarInt(buf, bytes.length);
        buf.writeBytes(bytes);
    }, buf -> {
        int length = readVarInt(buf);
        // The game throws netty's DecoderException instead, and after decoding it also rejects
        // strings over the character limit, which this stub lets through.
        if (length < 0 || length > MAX_STRING_LENGTH * 3 || length > buf.readableBytes()) {
            throw new IllegalStateException("String length " + length + " out of bounds");
        }
        byte[] bytes = new byte[length];
        buf.readBytes(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    });

    // A var-int count, then each element.
    public static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list() {
        return element -> StreamCodec.of((buf, values) -> {
            writeVarInt(buf, values.size());
            for (V v : values) element.encode(buf, v);
        }, buf -> {
            int count = readVarInt(buf);
            if (count < 0 || count > buf.readableBytes()) throw new IllegalStateException("List size " + count + " out of bounds");

            List<V> values = new ArrayList<>(count);
            for (int i = 0; i < count; i++) values.add(element.decode(buf));
            return values;
        });
    }

    private static void writeVarInt(ByteBuf buf, int value) {
        while ((value & ~0x7F) != 0) {
            buf.writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        buf.writeByte(value);
    }

    private static int readVarInt(ByteBuf buf) {
        int value = 0;
        int shift = 0;
        byte b;
        do {
            if (shift >= 35) throw new IllegalStateException("VarInt too big");
            b = buf.readByte();
            value |= (b & 0x7F) << shift;
            shift += 7;
        } while ((b & 0x80) != 0);
        return value;
    }
}
