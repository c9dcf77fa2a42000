// Stand-in for Minecraft's ServerPlayer: a player on the server, with a connection and a chat log.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import com.mojang.authlib.GameProfile;

import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.network.chat.Component;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final ServerGamePacketListenerImpl connection;
    // Host: the chat lines this player was shown, in order.
    public final List<Component> chatLog = new ArrayList<>();

    public ServerPlayer(ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.connection = new ServerGamePacketListenerImpl(this);
    }

    @Override public ServerLevel level() { return (ServerLevel) super.level(); }
    public void sendSystemMessage(Component message) { this.sendSystemMessage(message, false); }

    // Into the chat log (overlay messages show above the hotbar instead), and to the client playing as this player.
    public void sendSystemMessage(Component message, boolean overlay) {
        if (!overlay) this.chatLog.add(message);
        if (ClientPlayNetworking.connectedPlayer() == this) ClientReceiveMessageEvents.GAME.invoker().onReceiveGameMessage(message, overlay);
    }

    // Host: a player's chat line as everyone sees it.
    public void sendChatMessage(Component line) { this.chatLog.add(line); }
}
