// Stand-in for Minecraft's MinecraftServer: one overworld, the player list, the tick loop, firing Fabric's server events.
package net.minecraft.server;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.message.v1.ServerMessageEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.chat.ChatType;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.PlayerChatMessage;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.LevelResource;

public class MinecraftServer {
    private final Path worldDir;
    private final ServerLevel overworld;
    private final PlayerList playerList = new PlayerList();
    private int tickCount;

    // An empty overworld (no blocks) saved under worldDir.
    public MinecraftServer(Path worldDir) {
        this.worldDir = worldDir;
        this.overworld = new ServerLevel(this, Level.OVERWORLD);
    }

    public ServerLevel overworld() { return this.overworld; }
    /**
     * Only the overworld here; the game also has the Nether and the End.
     */
    public Iterable<ServerLevel> getAllLevels() { return List.of(this.overworld); }
    public PlayerList getPlayerList() { return this.playerList; }
    public int getTickCount() { return this.tickCount; }
    public Path getWorldPath(LevelResource resource) { return this.worldDir.resolve(resource.id()).normalize(); }

    // Host: a player (offline-mode id from the name) joins, standing on the top of the column at 0, 0.
    public ServerPlayer addPlayer(String name) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ServerPlayer player = new ServerPlayer(this.overworld, new GameProfile(id, name));
        int y = this.overworld.getHeight(Heightmap.Types.MOTION_BLOCKING, 0, 0);
        player.snapTo(0.5, y, 0.5, 0.0F, 0.0F);
        this.overworld.addFreshEntity(player);
        this.playerList.addPlayer(player);
        return player;
    }

    /**
     * Only SERVER_STARTED fires here; SERVER_STARTING, which Fabric fires earlier in the game's
     * startup, never does.
     */
    public void startServer() { ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this); }

    // One server tick: the payloads the players' clients sent, START_SERVER_TICK, each level's tick, END_SERVER_TICK.
    public void tickServer() {
        for (ServerPlayer player : List.copyOf(this.playerList.getPlayers())) {
            List<CustomPacketPayload> arrived = List.copyOf(player.connection.received);
            player.connection.received.clear();
            for (CustomPacketPayload payload : arrived) ServerPlayNetworking.receive(player, payload);
        }
        ServerTickEvents.START_SERVER_TICK.invoker().onStartTick(this);
        this.tickCount++;
        for (ServerLevel level : this.getAllLevels()) level.tick();
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    /**
     * Only the two events fire here; the game's shutdown also saves the players and levels.
     */
    public void stopServer() {
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(this);
        ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(this);
    }

    // Host: the player says text in chat. Everyone sees "<Name> text", then CHAT_MESSAGE fires.
    public void chat(ServerPlayer sender, String text) {
        Component line = Component.literal("<" + sender.getGameProfile().name() + "> " + text);
        for (ServerPlayer p : List.copyOf(this.playerList.getPlayers())) p.sendChatMessage(line);
        ServerMessageEvents.CHAT_MESSAGE.invoker().onChatMessage(new PlayerChatMessage(sender.getUUID(), text), sender,
                ChatType.bind(ChatType.CHAT, sender.getDisplayName()));
    }
}
