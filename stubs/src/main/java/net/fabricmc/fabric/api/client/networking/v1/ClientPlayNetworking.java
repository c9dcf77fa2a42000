// Stand-in for Fabric API's ClientPlayNetworking: payloads to the server and the client's receivers.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

public final class ClientPlayNetworking {
    private static final Map<Identifier, PlayPayloadHandler<?>> RECEIVERS = new ConcurrentHashMap<>();

    private ClientPlayNetworking() {}

    // False when the type already has a receiver.
    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type,
                                                                              PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type.id(), handler) == null;
    }

    // Encodes and decodes the payload as the wire would and puts the copy on the connection of the player
    // this client plays as; the server's receiver gets it on the server's next tick.
    public static void send(CustomPacketPayload payload) {
        ServerPlayer player = connectedPlayer();
        if (player == null) throw new IllegalStateException("Cannot send packets when not in game!");
        player.connection.received.add(PayloadTypeRegistry.playC2S().roundTrip(payload));
    }

    // Host: the server player the client plays as (Minecraft.connect), or null.
    public static ServerPlayer connectedPlayer() { return Minecraft.getInstance().getConnectedPlayer(); }

    // Host: a payload that arrived from the server (already decoded).
    @SuppressWarnings("unchecked")
    public static void receive(CustomPacketPayload payload) {
        PlayPayloadHandler<CustomPacketPayload> handler =
                (PlayPayloadHandler<CustomPacketPayload>) RECEIVERS.get(payload.type().id());
        if (handler == null) return;
        Minecraft client = Minecraft.getInstance();
        handler.receive(payload, () -> client);
    }

    public interface PlayPayloadHandler<T extends CustomPacketPayload> { void receive(T payload, Context context); }
    public interface Context { Minecraft client(); }
}
