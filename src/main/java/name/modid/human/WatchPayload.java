/*
 * A custom network payload naming an entity by id and a tick count, keyed by the
 * hardcore-winter:watch identifier. CODEC turns it to and from bytes, and type() returns TYPE so
 * the network layer can route it.
 */
package name.modid.human;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Which entity is being watched and for how many ticks. */
public record WatchPayload(int entityId, int ticks) implements CustomPacketPayload {
    public static final Type<WatchPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("hardcore-winter", "watch"));

    /**
     * Both fields are written as VarInts, in the order listed here. That order must match the
     * record's constructor.
     */
    public static final StreamCodec<ByteBuf, WatchPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, WatchPayload::entityId,
            ByteBufCodecs.VAR_INT, WatchPayload::ticks,
            WatchPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
