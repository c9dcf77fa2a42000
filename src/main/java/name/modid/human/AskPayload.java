/*
 * Network message naming a speaker entity and a question number, written as two variable-length
 * integers.
 */
package name.modid.human;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record AskPayload(int speakerId, int questionId) implements CustomPacketPayload {
    /**
     * The channel id shares the mod's hardcore-winter namespace.
     */
    public static final Type<AskPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("hardcore-winter", "ask"));

    /**
     * The field order here is the wire order: speakerId first, then questionId; both sides must
     * decode in the same order.
     */
    public static final StreamCodec<ByteBuf, AskPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, AskPayload::speakerId,
            ByteBufCodecs.VAR_INT, AskPayload::questionId,
            AskPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
