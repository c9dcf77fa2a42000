/*
 * Network payload that carries one dialogue state for an entity: the entity id, an observation
 * text, a speaking flag and a list of options, each with an id, a text and a percent. The
 * composite codecs write and read the fields in the order listed, and TYPE names the payload's
 * channel.
 */
package name.modid.human;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record DialoguePayload(int entityId, String observation, boolean speaking, List<Option> options)
        implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<DialoguePayload> TYPE =
            new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("hardcore-winter", "dialogue"));

    /**
     * The order of these pairs is the wire order, so reading and writing stay in step only while
     * it matches on both sides; options go through Option.CODEC once per element after a length
     * prefix.
     */
    public static final StreamCodec<ByteBuf, DialoguePayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, DialoguePayload::entityId,
            ByteBufCodecs.STRING_UTF8, DialoguePayload::observation,
            ByteBufCodecs.BOOL, DialoguePayload::speaking,
            Option.CODEC.apply(ByteBufCodecs.list()), DialoguePayload::options,
            DialoguePayload::new);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public record Option(int id, String text, int percent) {
        /**
         * Percent is written as a VAR_INT, which is compact for small non-negative values such as
         * 0 to 100.
         */
        public static final StreamCodec<ByteBuf, Option> CODEC = StreamCodec.composite(
                ByteBufCodecs.VAR_INT, Option::id,
                ByteBufCodecs.STRING_UTF8, Option::text,
                ByteBufCodecs.VAR_INT, Option::percent,
                Option::new);
    }
}
