// Stand-in for Fabric API's PayloadTypeRegistry: the codec of each payload type, one registry per direction.
package net.fabricmc.fabric.api.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public final class PayloadTypeRegistry<B extends ByteBuf> {
    private static final PayloadTypeRegistry<ByteBuf> PLAY_S2C = new PayloadTypeRegistry<>("play s2c");
    private static final PayloadTypeRegistry<ByteBuf> PLAY_C2S = new PayloadTypeRegistry<>("play c2s");

    private final String name;
    private final Map<Identifier, StreamCodec<? super B, ? extends CustomPacketPayload>> codecs = new ConcurrentHashMap<>();

    private PayloadTypeRegistry(String name) { this.name = name; }
    /**
     * Both play registries are typed over plain ByteBuf in this stub, whereas Fabric API types its
     * play registries over RegistryFriendlyByteBuf.
     */
    public static PayloadTypeRegistry<ByteBuf> playS2C() { return PLAY_S2C; }
    public static PayloadTypeRegistry<ByteBuf> playC2S() { return PLAY_C2S; }

    /**
     * Returns nothing in this stub, whereas Fabric API returns the type paired with its codec.
     */
    public <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type, StreamCodec<? super B, T> codec) {
        if (this.codecs.putIfAbsent(type.id(), codec) != null) {
            throw new IllegalArgumentException("Packet type " + type.id() + " is already registered in " + this.name + "!");
        }
    }

    // Host: writes the payload with its registered codec on a fresh buffer and reads back a copy, as the wire would.
    @SuppressWarnings("unchecked")
    public <T extends CustomPacketPayload> T roundTrip(T payload) {
        StreamCodec<ByteBuf, T> codec = (StreamCodec<ByteBuf, T>) this.codecs.get(payload.type().id());
        if (codec == null) throw new IllegalArgumentException("Payload " + payload.type().id() + " is not registered in " + this.name);
        ByteBuf buf = Unpooled.buffer();
        try {
            codec.encode(buf, payload);
            T copy = codec.decode(buf);
            if (buf.isReadable()) {
                throw new IllegalStateException("Payload " + payload.type().id() + " left " + buf.readableBytes() + " bytes unread");
            }
            return copy;
        } finally {
            buf.release();
        }
    }
}
