// Stand-in for Fabric API's ServerPlayNetworking: payloads to a player's client and the server's receivers.
package net.fabricmc.fabric.api.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class ServerPlayNetworking {
    private static final Map<Identifier, PlayPayloadHandler<?>> RECEIVERS = new ConcurrentHashMap<>();

    private ServerPlayNetworking() {}

    // False when the type already has a receiver.
    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type,
                                                                              PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type.id(), handler) == null;
    }

    // Encodes and decodes the payload as the wire would, records it on the player's connection and,
    // when the client is connected as this player, passes the copy to the client for its next tick.
    public static void send(ServerPlayer player, CustomPacketPayload payload) {
        CustomPacketPayload copy = PayloadTypeRegistry.playS2C().roundTrip(payload);
        player.connection.sendPayload(copy);
        if (ClientPlayNetworking.connectedPlayer() == player) Minecraft.getInstance().receivePayload(copy);
    }

    // Host: a payload that arrived from the client playing as this player (already decoded).
    @SuppressWarnings("unchecked")
    public static void receive(ServerPlayer player, CustomPacketPayload payload) {
        PlayPayloadHandler<CustomPacketPayload> handler =
                (PlayPayloadHandler<CustomPacketPayload>) RECEIVERS.get(payload.type().id());
        if (handler == null) return;
        MinecraftServer server = player.level().getServer();
        handler.receive(payload, new Context() {
            @Override public MinecraftServer server() { return server; }
            @Override public ServerPlayer player() { return player; }
        });
    }

    public interface PlayPayloadHandler<T extends CustomPacketPayload> { void receive(T payload, Context context); }

    public interface Context {
        MinecraftServer server();
        ServerPlayer player();
    }
}
