// Stand-in for Fabric API's ServerMessageEvents: a player's chat message, fired by MinecraftServer.chat once it is broadcast.
package net.fabricmc.fabric.api.message.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.network.chat.ChatType;
import net.minecraft.network.chat.PlayerChatMessage;
import net.minecraft.server.level.ServerPlayer;

public final class ServerMessageEvents {
    private ServerMessageEvents() {}

    public static final Event<ChatMessage> CHAT_MESSAGE = new Event<>(listeners -> (message, sender, params) -> {
        for (ChatMessage listener : listeners) listener.onChatMessage(message, sender, params);
    });

    public interface ChatMessage { void onChatMessage(PlayerChatMessage message, ServerPlayer sender, ChatType.Bound params); }
}
