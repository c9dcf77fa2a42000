// Stand-in for Minecraft's ServerGamePacketListenerImpl: a player's connection, recording what is sent down it.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;
    // Host: every packet and every mod payload sent to this player, in order.
    public final List<Packet<?>> sent = new ArrayList<>();
    public final List<CustomPacketPayload> sentPayloads = new ArrayList<>();
    // Host: mod payloads from the client, handled on the server's next tick in the order sent.
    public final List<CustomPacketPayload> received = new ArrayList<>();
    private int latency;

    public ServerGamePacketListenerImpl(ServerPlayer player) { this.player = player; }
    public void send(Packet<?> packet) { this.sent.add(packet); }
    // Host: a mod payload on its way to the client (what ServerPlayNetworking.send sends).
    public void sendPayload(CustomPacketPayload payload) { this.sentPayloads.add(payload); }
    // Round-trip time in milliseconds (none: client and server share one process).
    public int latency() { return this.latency; }
}
