// Stand-in for Minecraft's PlayerList: the players on the server, and what is broadcast to them all.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();

    // Host: the player joins the server.
    public void addPlayer(ServerPlayer player) { this.players.add(player); }
    public List<ServerPlayer> getPlayers() { return this.players; }

    public ServerPlayer getPlayer(UUID id) {
        for (ServerPlayer p : this.players) {
            if (p.getUUID().equals(id)) return p;
        }
        return null;
    }

    public void broadcastSystemMessage(Component message, boolean overlay) {
        for (ServerPlayer p : List.copyOf(this.players)) p.sendSystemMessage(message, overlay);
    }
}
